/*
 * Tests several media pieces, each through TaggedHolder, DispatchTask2 or a related type, on real
 * or Robolectric-provided Android objects. The behaviors checked are codec adapter choice by SDK
 * level and event serialization. The rest are caption track setup and routing by type, manifest
 * filtering by keys, reading of the window index when a task runs, and surface processor setup
 * with picture capture. createsCodecAdapter writes the static Build.VERSION.SDK_INT through
 * reflection.
 */
package unnamed

import android.media.MediaFormat
import android.net.Uri
import android.os.Build
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.Executor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class MediaPartsTest {
    @Test
    fun createsCodecAdapter() {
        val m = "audio/raw"
        val c = CodecConfiguration(MediaCodecInfoBuilder.newBuilder().setName("c").build(), TrackFormat(sampleMimeType = m),
            MediaFormat.createAudioFormat(m, 44100, 2), null, null)
        // Before SDK_INT is changed, the adapter is expected to use a DirectBufferEnqueuer.
        val direct = TaggedHolder(1).createCodec(c)
        assertTrue(direct.enqueuer is DirectBufferEnqueuer)
        direct.release()
        // SDK_INT is 34 only while the second adapter is created, and that adapter is expected to
        // use the threaded enqueuer. It is set to 35 right after.
        setStaticField(Build.VERSION::class.java, "SDK_INT", 34)
        val threaded = TaggedHolder(1).createCodec(c)
        setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        assertTrue(threaded.enqueuer is ThreadedBufferEnqueuer)
        threaded.release()
    }

    @Test
    fun serializesEventAfterReset() {
        val h = TaggedHolder(7, 0)
        // The first result is ignored. The expected bytes of the second call show that nothing
        // from the first carries over.
        h.serializeEvent(EventRecord("x", "y", 1, 1, byteArrayOf(5)))
        // The expected 21 bytes are the bytes of "ab" and two zero bytes, then 1000 and 7 as
        // 8-byte big-endian longs, then the payload byte 9. That is 4 + 8 + 8 + 1 = 21.
        val b = ByteBuffer.allocate(21).put(byteArrayOf(97, 98, 0, 0)).putLong(1000).putLong(7).put(9)
        assertArrayEquals(b.array(), h.serializeEvent(EventRecord("ab", null, 1000, 7, byteArrayOf(9))))
    }

    @Test
    fun opensCaptionTracksAndRoutesByType() {
        val sinks = HashMap<Int, SampleBuffer>()
        val out = ExtractorSink { id, _ -> SampleBuffer().also { sinks[id] = it } }
        val cea = listOf(TrackFormat(sampleMimeType = "application/cea-608"), TrackFormat("c", "application/cea-708"))
        val g = TrackIdGenerator("1/", 1, 2)
        TaggedHolder(cea).configureCaptionTracks(out, g)
        // The CEA-608 format, which had no first field, is expected to get "1/1" and go to the
        // sink for id 1. The CEA-708 format stays unchanged and is expected at id 3.
        assertEquals(listOf(TrackFormat("1/1", "application/cea-608"), cea[1]), listOf(sinks[1]!!.format, sinks[3]!!.format))
        // Any mime type other than the two caption types is expected to be rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) {
            TaggedHolder(listOf(TrackFormat(sampleMimeType = "text/vtt"))).configureCaptionTracks(out, g)
        }
        // Types 1 and 3 are listed with buffers in the same order. So type 3 resolves to sinks[3],
        // and the unlisted type 2 gets a DiscardingTrackSink.
        val h = TaggedHolder(intArrayOf(1, 3), arrayOf(SampleBuffer(), sinks[3]), 0, false)
        assertSame(sinks[3], h.getTrackOfType(3))
        assertTrue(h.getTrackOfType(2) is DiscardingTrackSink)
    }

    @Test
    fun parsesManifestAndFiltersByKeys() {
        // The input has four lines, the second one empty. Keys 0 and 2 are expected to keep "a"
        // and "c", and null keys keep every non-empty line.
        fun load(keys: List<Int>?) = (TaggedHolder(PlainManifestParser(), keys, 0, false)
            .loadSource(Uri.EMPTY, SourceStream("a\n\nb\nc".byteInputStream())) as ParsedManifest).streams
        assertEquals(listOf("a", "c"), load(listOf(0, 2)))
        assertEquals(listOf("a", "b", "c"), load(null))
    }

    @Test
    fun dispatchesLoadEvent() {
        val d = MediaEventDispatcher(1)
        var got = 0
        val task = DispatchTask2(d, { i, _, _ -> got = i }, MediaPeriodKey("p"), null)
        // The index is set after the task is built but before it runs. The callback seeing 4 shows
        // that the index is read at run time.
        d.windowIndex = 4
        task.run()
        assertEquals(4, got)
    }

    @Test
    fun setsUpProcessorsAndTakesPicture() {
        // For both 3 and 4, the processor is expected to get bit depth 10. The completer is
        // expected to be completed with null, so getNow does not fall back to 1.
        for (k in 3..4) {
            val p = DualSurfaceProcessor()
            val done = FutureCompleter()
            DispatchTask2(k, p, DynamicRange(3, 10), null, done).run()
            assertTrue(done.getNow(1) == null && p.dynamicRange!!.bitDepth == 10)
        }
        val f = File.createTempFile("pic", ".jpg")
        var saved: File? = null
        // The executor runs callbacks inline, so saved is already set when run returns. The
        // picture file must also be non-empty.
        DispatchTask2(5, ImageCapture(), ImageCapture.OutputFileOptions(f), Executor { it.run() }, object : ImageCapture.OnImageSavedCallback {
            override fun onImageSaved(file: File) { saved = file }
            override fun onError(e: Exception) {}
        }).run()
        assertTrue(saved === f && f.length() > 0)
    }
}
