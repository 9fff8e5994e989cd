/*
 * Helpers for picked content. openFile copies a content Uri into the cache's file_picker folder,
 * under the name getFileName finds, and describes the copy. compressImage writes a JPEG into a new
 * temp cache file. getVolumePath reads a storage volume's path by reflection, choosing the method
 * by SDK level.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import java.io.File

object AppUtils {
    // Copies the file into the app's cache; null when it cannot be read.
    @JvmStatic
    fun openFile(context: Context, uri: Uri, withData: Boolean): PickedFile? = try {
        val name = getFileName(context, uri)
        // A null name yields a file literally named null. Slashes in the name make subfolders,
        // which mkdirs creates.
        val file = File(context.cacheDir, "file_picker/$name")
        file.parentFile!!.mkdirs()
        // A null stream throws inside the try, so openFile returns null instead of failing.
        context.contentResolver.openInputStream(uri)!!.use { i -> file.outputStream().use { i.copyTo(it) } }
        PickedFile(file.path, name, uri, file.length(), if (withData) file.readBytes() else null)
    } catch (e: Exception) {
        null
    }

    // Re-encodes the image as a JPEG of that quality in the app's cache.
    @JvmStatic
    fun compressImage(uri: Uri, quality: Int, context: Context): Uri {
        val bitmap = context.contentResolver.openInputStream(uri).use { BitmapFactory.decodeStream(it) }
        val file = File.createTempFile("IMG_", ".jpg", context.cacheDir)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return Uri.fromFile(file)
    }

    /**
     * Takes the display name first. Falls back to the Uri's last path segment when there is no
     * cursor or no row.
     */
    @JvmStatic
    fun getFileName(context: Context, uri: Uri): String? =
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment

    @JvmStatic
    fun getVolumePath(volume: Any?, volumeClass: Class<*>): String? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) (volumeClass.getMethod("getDirectory").invoke(volume) as File?)?.path
        else volumeClass.getMethod("getPath").invoke(volume) as String?

    @JvmStatic
    fun generationalId(spec: WorkSpecification): GenerationalWorkId = GenerationalWorkId(spec.id, spec.generation)
}
