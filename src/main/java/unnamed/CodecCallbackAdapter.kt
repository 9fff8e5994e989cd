/*
 * Forwards the asynchronous callbacks of a MediaCodec to the encoder thread. Encoded output is
 * written straight to the thread's encoder when that encoder accepts samples, or copied into
 * pendingSamples while it needs buffering. onOutputFormatChanged then adds the track, starts the
 * encoder and drains that queue in arrival order. Codec errors and failures on the output path
 * both end up in reportError.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

class CodecCallbackAdapter(@JvmField val encoderThread: MediaCodecEncoderThread) :
    MediaCodec.Callback() {

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        encoderThread.reportError(e)
    }

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        encoderThread.inputBufferIndex = index
        encoderThread.feedInput()
    }

    override fun onOutputBufferAvailable(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
    ) {
        try {
            // A null buffer skips writing, but the index is still released below.
            val buf: ByteBuffer? = codec.getOutputBuffer(index)
            if (buf != null) {
                encoderThread.encoder?.let {
                    if (it.needsBuffering()) {
                        encoderThread.pendingSamples.add(it.copySample(encoderThread.trackIndex, buf, info))
                    } else it.writeSample(encoderThread.trackIndex, buf, info)
                }
            }
            // The buffer goes back to the codec before finish runs on end of stream, whether or
            // not a sample was written.
            codec.releaseOutputBuffer(index, false)
            if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) encoderThread.finish()
        } catch (e: Exception) {
            encoderThread.reportError(e)
        }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        // With no encoder the track index becomes -1.
        encoderThread.trackIndex = encoderThread.encoder?.addTrack(format) ?: -1
        encoderThread.encoder?.start()
        // Samples copied while the writer buffered go in first.
        encoderThread.pendingSamples.forEach { encoderThread.encoder?.writeSample(encoderThread.trackIndex, it.first, it.second) }
        encoderThread.pendingSamples.clear()
    }
}
