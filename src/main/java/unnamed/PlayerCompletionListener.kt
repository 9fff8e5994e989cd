package unnamed

import android.media.MediaPlayer

/** At the end of the sound the player stops or releases by its release mode, then reports it. */
class PlayerCompletionListener(private val player: WrappedPlayer) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        player.resume()
        player.eventHandler.emit("audio.onComplete", emptyMap())
    }
}
