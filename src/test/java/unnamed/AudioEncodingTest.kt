/*
 * Tests MediaCodecEncoderThread against Robolectric's shadow codecs. encoder registers a named
 * fake AAC encoder and returns a thread that writes to a temp file and reports errors to a queue.
 * One test feeds 150 bytes in two pieces and expects every byte halved in the file. The other
 * makes configuration throw and waits for the error.
 */
package unnamed

import android.media.MediaFormat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AudioEncodingTest {
    /**
     * Thread-safe, because the listener may add errors from the encoder's thread.
     */
    private val errors = LinkedBlockingQueue<Exception>()
    private val out = File.createTempFile("audio", ".m4a")

    // The device's encoder: 64-byte buffers, each byte "encoded" as its half.
    private fun encoder(name: String, codec: ShadowMediaCodec.CodecConfig.Codec): MediaCodecEncoderThread {
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true).build())
        ShadowMediaCodec.addEncoder(name, ShadowMediaCodec.CodecConfig(64, 64, codec))
        val format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 8000, 1)
        return MediaCodecEncoderThread(EncoderConfig(out.path), EncoderFactory(), format, EncoderListener { errors.add(it) }, name)
    }

    @Test
    fun encodesQueuedSamplesIntoTheFileAndDropsLaterOnes() {
        // Halving divides signed bytes and truncates. For example, byte 149 is -107 as a signed
        // byte and becomes -53.
        val sink: SampleSink = encoder("fake.aac") { i, o -> while (i.hasRemaining()) o.put((i.get() / 2).toByte()) }
        val pcm = ByteArray(150) { it.toByte() }
        sink.startEncoding()
        sink.queueSamples(pcm.copyOf(100))
        sink.queueSamples(pcm.copyOfRange(100, 150))
        // The file must hold exactly the 150 halved bytes, so the queueSamples call after
        // stopBlocking must add nothing.
        sink.stopBlocking()
        sink.queueSamples(pcm)
        assertArrayEquals(ByteArray(150) { (pcm[it] / 2).toByte() }, out.readBytes())
        assertNull(errors.poll())
    }

    @Test
    fun refusedCodecReachesTheErrorHandler() {
        // Robolectric makes a codec of any name; a device refuses it, as this one does.
        val thread = encoder("no.such.codec", object : ShadowMediaCodec.CodecConfig.Codec {
            override fun process(i: java.nio.ByteBuffer, o: java.nio.ByteBuffer) {}
            override fun onConfigured(f: MediaFormat, s: android.view.Surface?, c: android.media.MediaCrypto?, flags: Int) =
                throw IllegalArgumentException("no.such.codec")
        })
        thread.startEncoding()
        // The error comes from the encoder's own thread, hence the wait of up to five seconds.
        assertNotNull(errors.poll(5, TimeUnit.SECONDS))
        thread.stopBlocking()
    }
}
