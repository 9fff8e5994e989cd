package unnamed

import android.media.MediaCodec
import android.os.HandlerThread

// Queues through its own thread, which runs from start to shutdown
class ThreadedBufferEnqueuer(val codec: MediaCodec, val thread: HandlerThread) : BufferEnqueuer {
    override fun start() = thread.start()

    override fun shutdown() {
        thread.quitSafely()
    }
}
