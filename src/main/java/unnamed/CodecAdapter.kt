/*
 * Drives a MediaCodec in asynchronous mode. configure starts the callback thread, binds this
 * adapter as callback on its looper, configures the codec, starts the enqueuer, then starts the
 * codec. Callbacks queue free input and output indices, and keep the latest output format and last
 * error. release stops the enqueuer and thread, then releases the codec.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.Handler
import android.os.HandlerThread
import android.view.Surface
import java.util.concurrent.LinkedBlockingQueue

// Runs a codec in asynchronous mode: its callbacks arrive on callbackThread
class CodecAdapter(val codec: MediaCodec, val callbackThread: HandlerThread, val enqueuer: BufferEnqueuer) : MediaCodec.Callback() {
    val inputIndexes = LinkedBlockingQueue<Int>()
    val outputIndexes = LinkedBlockingQueue<Int>()
    var outputFormat: MediaFormat? = null
    var error: MediaCodec.CodecException? = null

    override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
        inputIndexes.add(index)
    }

    override fun onOutputBufferAvailable(codec: MediaCodec, index: Int, info: MediaCodec.BufferInfo) {
        outputIndexes.add(index)
    }

    override fun onOutputFormatChanged(codec: MediaCodec, format: MediaFormat) {
        outputFormat = format
    }

    override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
        error = e
    }

    fun release() {
        try {
            enqueuer.shutdown()
            callbackThread.quit()
        } finally {
            codec.release()
        }
    }

    companion object {
        @JvmStatic
        fun configure(adapter: CodecAdapter, mediaFormat: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
            adapter.callbackThread.start()
            // For asynchronous mode, setCallback comes before configure. The looper exists only
            // once the thread has started.
            adapter.codec.setCallback(adapter, Handler(adapter.callbackThread.looper))
            adapter.codec.configure(mediaFormat, surface, crypto, flags)
            adapter.enqueuer.start()
            adapter.codec.start()
        }
    }
}
