/*
 * Lists the playback operations an engine supplies. PooledSoundPlayer implements them over
 * SoundPool, returning null durations and positions and ignoring seeks.
 */
package unnamed

interface PlayerEngine {
    fun prepare()
    fun setLooping(loop: Boolean)
    fun configure(attrs: AudioContextConfig)
    fun seekTo(position: Int)
    fun setSource(source: PlaybackSource)
    fun getDuration(): Int?
    fun setVolume(left: Float, right: Float)
    fun isDurationZero(): Boolean
    fun setPlaybackRate(rate: Float)
    fun getCurrentPosition(): Int?
    fun pause()
    fun release()
    fun reset()
    fun start()
    fun stop()
}
