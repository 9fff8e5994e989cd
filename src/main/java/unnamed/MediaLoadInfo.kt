package unnamed

import android.net.Uri

// What a load read: its uri and byte count
class MediaLoadInfo(val uri: Uri, val bytesLoaded: Long)
