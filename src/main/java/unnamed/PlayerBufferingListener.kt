/*
 * Forwards MediaPlayer buffering progress to Flutter as an "audio.onBuffering" event whose value
 * is the percent.
 */
package unnamed

import android.media.MediaPlayer

class PlayerBufferingListener(private val player: WrappedPlayer) : MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(mp: MediaPlayer?, percent: Int) {
        player.eventHandler.emit("audio.onBuffering", hashMapOf("value" to percent))
    }
}
