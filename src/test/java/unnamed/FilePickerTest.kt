/*
 * Tests how the file picker handles a pick result. pick runs a TaskRunnable around a
 * PickerDelegate for the given intent and captures what reaches its MethodChannel.Result: a
 * success as its value, an error as "code: message". Content URIs are served from in-memory bytes
 * by the shadow content resolver, so each test controls both file names and contents. One test
 * checks the delivered file maps, the other the error messages.
 */
package unnamed

import android.app.Activity
import android.content.*
import android.graphics.Bitmap
import android.net.Uri
import android.os.*
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import io.flutter.plugin.common.MethodChannel
import java.io.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.StorageVolumeBuilder

@RunWith(RobolectricTestRunner::class)
class FilePickerTest {
  private val activity = Robolectric.buildActivity(Activity::class.java).get()

  private fun pick(data: Intent?, type: String = "*/*"): Any? {
    var answer: Any? = null
    TaskRunnable(8, data, PickerDelegate(activity, object : MethodChannel.Result {
      override fun success(v: Any?) { answer = v }
      override fun error(c: String, m: String?, d: Any?) { answer = "$c: $m" }
    }, type, true, 50, true)).run()
    // answer stays null unless delivery happens during run, so callers depend on the result
    // arriving synchronously.
    return answer
  }

  /**
   * Returns the name of the first picked file. If the pick reported an error string, the cast to a
   * list fails.
   */
  private fun name(data: Intent, type: String = "*/*") = (pick(data, type) as List<Map<*, *>>)[0]["name"].toString()

  private fun file(name: String, body: ByteArray) = Uri.parse("content://docs/$name")
    .also { shadowOf(activity.contentResolver).registerInputStreamSupplier(it) { body.inputStream() } }

  @Test
  fun deliversPickedFiles() {
    val a = file("a.txt", "hi".toByteArray())
    val b = file("b.txt", "you".toByteArray())
    val clip = ClipData.newRawUri(null, a).apply { addItem(ClipData.Item(b)) }
    // With two clip items, the second map is expected to hold the name and a size of 3 for "you".
    // It should also hold the same bytes and a path to a file with the same text.
    val (_, second) = pick(Intent().apply { clipData = clip }) as List<Map<*, *>>
    assertEquals(listOf("b.txt", 3L, "you", "you"),
      listOf(second["name"], second["size"], String(second["bytes"] as ByteArray), File(second["path"] as String).readText()))
    assertEquals("a.txt", name(Intent().setData(a)))
    assertEquals("b.txt", name(Intent().putParcelableArrayListExtra("selectedItems", arrayListOf<Parcelable>(b))))
    val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 9, it) }
    assertTrue(name(Intent().setData(file("c.png", png.toByteArray())), "image/*").endsWith(".jpg"))
    // A primary volume at /storage/emulated/0 is registered so that the tree document id
    // primary:Music can be expected to resolve to /storage/emulated/0/Music.
    shadowOf(activity.getSystemService(StorageManager::class.java)).addStorageVolume(
      StorageVolumeBuilder("primary", File("/storage/emulated/0"), "", Process.myUserHandle(), "mounted").setIsPrimary(true).build())
    val tree = DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", "primary:Music")
    assertEquals("/storage/emulated/0/Music", pick(Intent().setData(tree), "dir"))
  }

  @Test
  fun reportsErrors() {
    val e = "unknown_activity: Unknown activity error, please fill an issue."
    // Results pair by position. A null intent and an empty intent give the activity error, and an
    // unregistered content URI gives the path error. An intent with only an unrelated extra gives
    // the bundle error.
    assertEquals(listOf(e, "unknown_path: Failed to retrieve path.", e,
      "unknown_path: Failed to retrieve path from bundle."),
      listOf(null, Intent().setData(Uri.parse("content://docs/none")), Intent(), Intent().putExtra("x", 1)).map { pick(it) })
  }
}
