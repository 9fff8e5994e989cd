/*
 * Encodes raw audio bytes with a MediaCodec on its own handler thread. startEncoding must come
 * first: it starts the thread and posts a start message that computes the byte rate and creates
 * the codec and the output encoder. queueSamples then posts each byte array to the thread, where
 * it waits in sampleQueue until an input buffer index is held and feedInput copies in as much as
 * fits. stopBlocking posts a stop message carrying a semaphore, then waits until releaseCodecs
 * releases that semaphore.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import java.nio.ByteBuffer
import java.util.LinkedList
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

class MediaCodecEncoderThread(
  val config: EncoderConfig,
  val encoderFactory: EncoderFactory,
  val mediaFormat: MediaFormat,
  val listener: EncoderListener,
  val codecName: String
) : HandlerThread("MediaCodecEncoder Thread"), SampleSink, Handler.Callback {

  var handler: Handler? = null
  var codec: MediaCodec? = null
  var encoder: AudioEncoder? = null
  val sampleQueue = LinkedList<Sample>()
  /**
   * Input bytes per microsecond, set by the start message; a presentation time is bytesWritten
   * divided by this.
   */
  var bytesPerUs = 0f
  var bytesWritten = 0L
  /**
   * -1 means no codec input buffer is held; feedInput writes only into a held index and resets it
   * to -1 after queuing.
   */
  var inputBufferIndex: Int = -1
  val stopped = AtomicBoolean(false)
  var pendingCount = 0
  /**
   * Non-null once stop is requested; an empty queue in feedInput then sends end of stream, and
   * releaseCodecs releases it to wake stopBlocking.
   */
  var stopSignal: Semaphore? = null
  val pendingSamples = ArrayList<Pair<ByteBuffer, MediaCodec.BufferInfo>>()
  var trackIndex = -1

  override fun queueSamples(bytes: ByteArray) {
    // After a stop or an error, new samples are dropped.
    if (stopped.get()) return

    val sample = Sample()
    sample.bytes = bytes

    // hand the sample over to the encoder thread
    handler?.obtainMessage(101, sample)?.sendToTarget()
  }

  override fun startEncoding() {
    // The thread must be started before looper is read, because looper is null for a thread that
    // has not started.
    start()
    val handler = Handler(looper, this)
    this.handler = handler
    handler.obtainMessage(100).sendToTarget()
  }

  @Throws(InterruptedException::class)
  override fun stopBlocking() {
    // Only the first call sends the stop message; later calls, or a call after an error, only
    // end the thread.
    if (stopped.get()) {
      quitSafely()
      return
    }
    stopped.set(true)

    val semaphore = Semaphore(0)
    handler?.obtainMessage(999, semaphore)?.sendToTarget()

    try {
      semaphore.acquire()
    } finally {
      quitSafely()
    }
  }

  fun reportError(e: Exception) {
    stopped.set(true)
    releaseCodecs()
    listener.errorHandler.handle(e)
  }

  fun feedInput() {
    val c = codec ?: return

    try {
      // A sample stays at the head until it is fully written, so one sample can span several input
      // buffers.
      val sample = sampleQueue.peekFirst()
      if (sample == null) {
        // With an empty queue and a stop pending, an empty buffer flagged end of stream is queued,
        // timed at the total bytes written so far.
        if (stopSignal != null) {
          // Send final buffer with EOS flag
          c.queueInputBuffer(
            inputBufferIndex,
            0,
            0,
            (bytesWritten / bytesPerUs).toLong(),
            MediaCodec.BUFFER_FLAG_END_OF_STREAM
          )
          inputBufferIndex = -1
        }
        return
      }

      val buffer = c.getInputBuffer(inputBufferIndex)!!
      val capacity = buffer.capacity()
      val remaining = sample.bytes.size - sample.offset
      // E.g. a 10000-byte sample with 4096-byte buffers is written as 4096, 4096, then 1808 bytes,
      // and is popped after the third.
      val bytesToWrite = minOf(capacity, remaining)

      val presentationTimeUs = (bytesWritten / bytesPerUs).toLong()

      buffer.put(sample.bytes, sample.offset, bytesToWrite)
      c.queueInputBuffer(
        inputBufferIndex,
        0,
        bytesToWrite,
        presentationTimeUs,
        0
      )

      bytesWritten += bytesToWrite
      sample.offset += bytesToWrite

      if (sample.offset >= sample.bytes.size) {
        sampleQueue.pop()
      }

      // The buffer now belongs to the codec, so another index must be held before feedInput can
      // write again.
      inputBufferIndex = -1
    } catch (e: Exception) {
      reportError(e)
    }
  }

  /**
   * Each codec is nulled after release, so a second call skips it, and any stopBlocking waiter is
   * woken in every case.
   */
  fun releaseCodecs() {
    val c = codec
    if (c != null) {
      c.stop()
      c.release()
      codec = null
    }

    val enc = encoder
    if (enc != null) {
      enc.stop()
      enc.release()
      encoder = null
    }

    stopSignal?.release()
    stopSignal = null
  }

  // End of stream came out of the codec: everything is written.
  fun finish() = releaseCodecs()

  override fun handleMessage(msg: Message): Boolean {
    when (msg.what) {
      100 -> {
        // START
        bytesPerUs = 16f
        bytesPerUs *= mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE).toFloat()
        // E.g. 44100 Hz stereo gives 16*44100*2*1e-6/8 = 0.1764 bytes/us, so 176400 bytes written
        // maps to 1000000 us.
        bytesPerUs = bytesPerUs * mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT).toFloat() * 1e-6f / 8f

        try {
          val c = MediaCodec.createByCodecName(codecName)
          codec = c
          // Codec callbacks run on this thread's own looper, so they are ordered with the messages
          // handled here.
          c.setCallback(CodecCallbackAdapter(this), Handler(looper))
          c.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
          c.start()
        } catch (e: Exception) {
          // configure or start can fail after the codec exists, so the partly set-up codec is
          // released here.
          codec?.release()
          codec = null
          reportError(e)
          return true
        }

        try {
          encoder = encoderFactory.createEncoder(config.output)
        } catch (e: Exception) {
          reportError(e)
          return true
        }
      }
      999 -> {
        // STOP_BLOCKING
        stopSignal = msg.obj as Semaphore

        // If a buffer is held, feed at once; otherwise the end-of-stream buffer waits until
        // feedInput next runs on an empty queue.
        if (inputBufferIndex >= 0) {
          feedInput()
        }
      }
      101 -> {
        // QUEUE_SAMPLES
        sampleQueue.add(msg.obj as Sample)

        if (inputBufferIndex >= 0) {
          feedInput()
        }
      }
    }

    return true
  }
}
