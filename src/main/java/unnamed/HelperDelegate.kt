/*
 * Queries external MediaStore files whose MIME type starts with image/ or video/. Returns one map
 * per row with id, name, path and mimeType, read by column position.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore.Files
import android.provider.MediaStore.MediaColumns

// Reads the device's images and videos from the media store.
class HelperDelegate {
    fun query(context: Context): ArrayList<HashMap<String, Any?>> {
        val list = ArrayList<HashMap<String, Any?>>()
        context.contentResolver.query(
            Files.getContentUri("external"),
            arrayOf(MediaColumns._ID, MediaColumns.DISPLAY_NAME, MediaColumns.DATA, MediaColumns.MIME_TYPE),
            "${MediaColumns.MIME_TYPE} LIKE ? OR ${MediaColumns.MIME_TYPE} LIKE ?", arrayOf("image/%", "video/%"), null
        )!!.use {
            // Indices 0 to 3 follow the projection array's order, so reordering it would mismatch
            // the keys.
            while (it.moveToNext()) list.add(hashMapOf(
                "id" to it.getLong(0),
                "name" to it.getString(1),
                "path" to it.getString(2),
                "mimeType" to it.getString(3)
            ))
        }
        return list
    }
}
