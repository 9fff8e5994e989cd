/*
 * Holds a Flutter method-channel result and replies to it at most once. The first reply clears the
 * result and posts the value to the main thread, and later calls return without doing anything.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel
import java.io.Serializable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class ReplyOnce(
  var result: MethodChannel.Result?,
) {

  var replied = false


  fun reply(value: Serializable?) {
    if (replied) return
    replied = true
    val r = result
    result = null
    // deliver reply on main thread
    mainHandler.post(DispatchTask(23, r, value))
  }


  companion object {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    val executor: ExecutorService = Executors.newFixedThreadPool(8)
  }
}
