package unnamed

import android.media.MediaCodec

// Queues on the calling thread, so there is nothing to start or shut down
class DirectBufferEnqueuer(val codec: MediaCodec) : BufferEnqueuer
