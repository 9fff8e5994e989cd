/*
 * Reports each finished MediaPlayer seek to Flutter as an empty "audio.onSeekComplete" event.
 */
package unnamed

import android.media.MediaPlayer

class PlayerSeekListener(private val player: WrappedPlayer) : MediaPlayer.OnSeekCompleteListener {
    override fun onSeekComplete(mp: MediaPlayer?) {
        player.eventHandler.emit("audio.onSeekComplete", emptyMap())
    }
}
