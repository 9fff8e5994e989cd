/*
 * Plays a PlaybackSource through a SoundPool taken from SoundPoolRegistry. prepare loads the file,
 * the registry later calls onLoaded, and start plays the loaded sound. Volume, looping and rate
 * reach a live stream at once, and volume and looping are also kept for the next play.
 */
package unnamed

import android.media.SoundPool

/** SoundPool engine: plays a whole sound, with no duration, position or seeking. */
class PooledSoundPlayer(
    private val wrappedPlayer: WrappedPlayer,
    private val registry: SoundPoolRegistry,
) : PlayerEngine {
    /**
     * Replaced by configure; a pool is shared with other players that have equal attributes.
     */
    private var pool: SoundPool = registry.poolFor(wrappedPlayer.audioContext)
    private var source: PlaybackSource? = null
    private var soundId: Int? = null
    private var streamId: Int? = null
    private var left = 1f
    private var right = 1f
    private var loop = false

    fun onLoaded(ok: Boolean) {
        if (ok) PlayerPreparedListener(wrappedPlayer).onPrepared(null)
        else PlayerErrorListener(wrappedPlayer).onError(null, 1, 0)
    }

    override fun prepare() {
        // Unloads any earlier sound first, so one player holds at most one loaded sound.
        reset()
        soundId = registry.load(this, pool, source!!.path())
    }

    override fun setLooping(loop: Boolean) {
        this.loop = loop
        streamId?.let { pool.setLoop(it, if (loop) -1 else 0) }
    }

    override fun configure(attrs: AudioContextConfig) {
        // The old sound was loaded into the old pool, so it is unloaded before the pool is
        // switched.
        reset()
        pool = registry.poolFor(attrs)
    }

    override fun seekTo(position: Int) {}

    override fun setSource(source: PlaybackSource) {
        this.source = source
    }

    override fun getDuration(): Int? = null

    override fun setVolume(left: Float, right: Float) {
        this.left = left
        this.right = right
        streamId?.let { pool.setVolume(it, left, right) }
    }

    override fun isDurationZero() = true

    override fun setPlaybackRate(rate: Float) {
        streamId?.let { pool.setRate(it, rate) }
    }

    override fun getCurrentPosition(): Int? = null

    override fun pause() {
        streamId?.let { pool.pause(it) }
    }

    override fun release() = reset()

    override fun reset() {
        stop()
        soundId?.let { pool.unload(it) }
        soundId = null
    }

    /**
     * An existing stream resumes. Otherwise the sound plays with the kept volume and looping (-1
     * repeats forever) at the player's rate.
     */
    override fun start() {
        val stream = streamId
        if (stream != null) pool.resume(stream)
        else streamId = pool.play(soundId!!, left, right, 0, if (loop) -1 else 0, wrappedPlayer.rate)
    }

    override fun stop() {
        streamId?.let { pool.stop(it) }
        streamId = null
    }
}
