package unnamed

import android.os.HandlerThread

// Gives a new, not yet started thread named by track type and role (0 callback, 1 queueing)
class HandlerThreadSupplier(val trackType: Int, val role: Int) {
    fun get(): HandlerThread {
        val track = when (trackType) {
            1 -> "Audio"
            2 -> "Video"
            else -> "Track$trackType"
        }
        return HandlerThread("Codec:$track:" + if (role == 0) "Callback" else "Queueing")
    }
}
