/*
 * Keeps one SoundPool of up to 32 streams per attribute set. load records the PooledSoundPlayer
 * behind each load, keyed by pool and sound id, so the pool's completion listener tells that
 * player once and then drops the entry.
 */
package unnamed

import android.media.AudioAttributes
import android.media.SoundPool

/** SoundPools shared by the players of equal audio attributes; tells each player when its sound loaded. */
class SoundPoolRegistry {
    private val pools = HashMap<AudioAttributes, SoundPool>()
    private val loading = HashMap<Pair<SoundPool, Int>, PooledSoundPlayer>()

    fun poolFor(ctx: AudioContextConfig): SoundPool {
        val attrs = ctx.buildAttributes()
        return pools.getOrPut(attrs) {
            SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(32).build().apply {
                // A status of 0 counts as success.
                setOnLoadCompleteListener { pool, soundId, status ->
                    loading.remove(pool to soundId)?.onLoaded(status == 0)
                }
            }
        }
    }

    fun load(player: PooledSoundPlayer, pool: SoundPool, path: String): Int =
        pool.load(path, 1).also { loading[pool to it] = player }
}
