package unnamed

import android.media.MediaPlayer

/** Marks the player prepared, seeks to a position kept from the previous engine and starts if playing. */
class PlayerPreparedListener(private val player: WrappedPlayer) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer?) {
        player.setPrepared(true)
        if (player.pendingPosition >= 0) {
            player.player?.seekTo(player.pendingPosition)
            player.pendingPosition = -1
        }
        if (player.playing) player.player?.start()
    }
}
