/*
 * Checks replies sent back over Flutter channels. rec is both a MethodChannel.Result and an
 * EventChannel.EventSink. It appends each success value to got, or a [code, message, details] list
 * for an error. run builds a CallDispatcher of the given kind around a MethodCallDelegate and a
 * ResultHandler for call "m" with argument 2. Replies are expected on the main looper, so tests
 * idle it before asserting.
 */
package unnamed

import android.content.*
import android.provider.MediaStore.*
import com.cloudwebrtc.webrtc.utils.*
import dev.fluttercommunity.plus.share.*
import io.flutter.plugin.common.*
import java.util.concurrent.atomic.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class MethodReplyTest {
  val got = ArrayList<Any?>()
  private val rec = object : MethodChannel.Result, EventChannel.EventSink {
    override fun success(v: Any?) { got += v }
    override fun error(c: String, m: String?, d: Any?) { got.add(listOf(c, m, d)) }
    override fun endOfStream() {}
  }
  val ctx = RuntimeEnvironment.getApplication()
  private fun run(kind: Int, c: Context = ctx) = CallDispatcher(kind, MethodCallDelegate(c), ResultHandler(rec, MethodCall("m", 2)))

  @Test
  fun clearsCaches() {
    val files = listOf("image_manager_disk_cache", "media_manager")
      .map { ctx.cacheDir.resolve("$it/a").apply { parentFile!!.mkdirs(); writeText("x") } }
    val clear = run(0)
    // Invoking on the test thread is expected to throw IllegalArgumentException. It is then
    // invoked twice on a background thread.
    assertThrows(IllegalArgumentException::class.java, clear::invoke)
    Thread { clear.invoke(); clear.invoke() }.apply { start(); join() }
    // No reply is expected until the main looper is idled.
    assertTrue(got.isEmpty())
    ShadowLooper.idleMainLooper()
    // Two invocations are expected to give a single reply of 1 and to delete both cache files.
    assertEquals(listOf(1, false, false), got + files.map { it.exists() })
  }

  @Test
  fun queriesMedia() {
    for ((u, n) in listOf(Images.Media.EXTERNAL_CONTENT_URI to "a.jpg", Audio.Media.EXTERNAL_CONTENT_URI to "b.mp3"))
      ctx.contentResolver.insert(u, ContentValues().apply { put("_display_name", n) })
    run(1).invoke()
    // getContentResolver throws SecurityException, which makes this second query end in an error
    // reply.
    run(1, object : ContextWrapper(ctx) { override fun getContentResolver() = throw SecurityException("denied") }).invoke()
    ShadowLooper.idleMainLooper()
    // Only the image name is expected, although an audio row was inserted too.
    assertEquals(listOf("a.jpg"), (got[0] as List<Map<*, *>>).map { it["name"] })
    // slice(0..2 step 2) picks the code and the details. The code carries the exception message in
    // the call's format, and the details are the call argument 2.
    assertEquals(listOf("The m method has an error: denied", 2), (got[1] as List<*>).slice(0..2 step 2))
  }

  @Test
  fun sharesOnce() {
    SharePlusPendingIntent.a = "app"
    val l = SharePlusResultListener().apply { completed = AtomicBoolean(); result = rec }
    // Request code 1 is expected to return false. Both calls with 22643 return true, but only one
    // success, the value set above, reaches got.
    assertEquals(listOf(false, true, true, "app"), listOf(1, 22643, 22643).map { l.onActivityResult(it, 0, null) } + got)
  }

  @Test
  fun webRtcErrors() {
    DispatchTask2(0, AnyThreadResult(rec), "c", "m", 1).run()
    DispatchTask2(1, AnyThreadSink(rec), "c", "m", 1).run()
    // Each wrapper is expected to forward its error once, with code, message and details
    // unchanged.
    assertEquals(List(2) { listOf("c", "m", 1) }, got)
  }
}
