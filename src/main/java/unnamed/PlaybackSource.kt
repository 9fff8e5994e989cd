package unnamed

import android.media.MediaPlayer
import java.io.File

/** A URL or path, or the bytes of a sound, which play from a temporary file. */
class PlaybackSource(@JvmField val url: String?, @JvmField val bytes: ByteArray? = null) {
    private val file by lazy {
        File.createTempFile("sound", null).apply { writeBytes(bytes!!); deleteOnExit() }
    }

    fun path(): String = url ?: file.path

    fun applyTo(mediaPlayer: MediaPlayer) = mediaPlayer.setDataSource(path())

    override fun equals(other: Any?) =
        other is PlaybackSource && url == other.url && bytes.contentEquals(other.bytes)

    override fun hashCode() = 31 * url.hashCode() + bytes.contentHashCode()
}
