/*
 * Wraps a MPEG-4 MediaMuxer. Tracks are added first, then start sets started. Until then, callers
 * see needsBuffering true and hold samples made with copySample, writing them later through
 * writeSample. stop acts only on a started muxer.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import android.media.MediaMuxer
import java.nio.ByteBuffer

/** The container writer over MediaMuxer: samples must wait (be copied) until its track starts. */
class AudioEncoder(path: String) {
  private val muxer = MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
  private var started = false

  fun addTrack(format: MediaFormat) = muxer.addTrack(format)

  fun start() {
    muxer.start()
    started = true
  }

  fun needsBuffering() = !started

  fun copySample(trackIndex: Int, buf: ByteBuffer, info: MediaCodec.BufferInfo): Pair<ByteBuffer, MediaCodec.BufferInfo> {
    val copy = ByteBuffer.allocate(info.size)
    // Limit is set before position so the window stays valid. For example, offset 4 and size 10
    // copies bytes 4 to 13 and leaves buf's position at 14.
    buf.limit(info.offset + info.size).position(info.offset)
    copy.put(buf).rewind()
    val copyInfo = MediaCodec.BufferInfo()
    copyInfo.set(0, info.size, info.presentationTimeUs, info.flags)
    return copy to copyInfo
  }

  fun writeSample(trackIndex: Int, buf: ByteBuffer, info: MediaCodec.BufferInfo) = muxer.writeSampleData(trackIndex, buf, info)

  fun stop() {
    if (started) muxer.stop()
  }

  fun release() = muxer.release()
}
