package unnamed

import android.net.Uri

// A picked file in the form Flutter gets it: a map of its path, name, uri, size and bytes.
class PickedFile(path: String?, name: String?, uri: Uri, size: Long, bytes: ByteArray?) :
    HashMap<String, Any?>(mapOf("path" to path, "name" to name, "uri" to uri.toString(), "size" to size, "bytes" to bytes))
