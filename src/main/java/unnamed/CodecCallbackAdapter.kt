package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import java.nio.ByteBuffer

class CodecCallbackAdapter(@JvmField val decoder: MediaCodecEncoderThread) :
    MediaCodec.Callback() {

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        decoder.reportError(e)
    }

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        decoder.inputBufferIndex = index
        decoder.feedInput()
    }

    override fun onOutputBufferAvailable(
        codec: MediaCodec,
        index: Int,
        info: MediaCodec.BufferInfo
    ) {
        try {
            val buf: ByteBuffer? = codec.getOutputBuffer(index)
            if (buf != null) {
                decoder.encoder?.let {
                    if (it.needsBuffering()) {
                        // The buffer is released right after this, so while the muxer is buffering
                        // the sample is copied and kept.
                        decoder.pendingSamples.add(it.copySample(decoder.trackIndex, buf, info))
                    } else it.writeSample(decoder.trackIndex, buf, info)
                }
            }
            // Released on every non-throwing path, even with no muxer or a null buffer.
            codec.releaseOutputBuffer(index, false)
            // End of stream is checked only after the last buffer is released.
            if ((info.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) decoder.finish()
        } catch (e: Exception) {
            decoder.reportError(e)
        }
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        // Without a muxer the track index becomes -1. The muxer starts once its track is added.
        decoder.trackIndex = decoder.encoder?.addTrack(format) ?: -1
        decoder.encoder?.start()
        // Samples copied while the writer buffered go in first.
        decoder.pendingSamples.forEach { decoder.encoder?.writeSample(decoder.trackIndex, it.first, it.second) }
        decoder.pendingSamples.clear()
    }
}
