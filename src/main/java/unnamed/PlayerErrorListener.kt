package unnamed

import android.media.MediaPlayer

/** Reports an engine error to Flutter and leaves the player unprepared. */
class PlayerErrorListener(private val player: WrappedPlayer) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        player.setPrepared(false)
        player.eventHandler.error("AndroidAudioError", "Player error: what $what, extra $extra", null)
        return true
    }
}
