/*
 * Completes a Flutter result when an activity result arrives for request code 22643. The reply
 * sends the value of SharePlusPendingIntent.a, and the completed flag lets only the first matching
 * call reply.
 */
package unnamed

import android.content.Intent
import dev.fluttercommunity.plus.share.SharePlusPendingIntent
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.atomic.AtomicBoolean

class SharePlusResultListener : PluginRegistry.ActivityResultListener {
    /**
     * Must be assigned before a result for 22643 arrives; otherwise reading it throws.
     */
    lateinit var completed: AtomicBoolean
    var result: MethodChannel.Result? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == 22643) {
            val selection = SharePlusPendingIntent.a
            // guard against multiple calls
            if (completed.compareAndSet(false, true)) {
                result?.success(selection)
                result = null
            }
            // The matching request code is reported as handled even when the reply was already
            // sent.
            return true
        } else {
            // our request code is not being used
            return false
        }
    }
}
