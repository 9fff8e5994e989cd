/*
 * Requests and abandons audio focus through AudioManager. rebuildRequest builds an
 * AudioFocusRequest, and requestFocus and abandonFocus use it when it exists. While it is null,
 * both take the listener-based stream calls instead. The outcome of a request and any later focus
 * change both go to onFocusChange.
 */
package unnamed

import android.media.AudioFocusRequest
import android.media.AudioManager

/** apiLevelSelector 1 uses AudioFocusRequest (API 26), 0 the older stream focus calls. */
class PlatformFocusManager(
    player: WrappedPlayer,
    onGranted: () -> Unit,
    onLoss: () -> Unit,
    private val apiLevelSelector: Int,
) : FocusManagerBase(player, onGranted, onLoss) {
    private val listener = AudioManager.OnAudioFocusChangeListener { onFocusChange(it) }
    private var request: AudioFocusRequest? = null

    override fun rebuildRequest() {
        val ctx = currentContext()!!
        // Null when the selector is 0 or audioFocus is 0, which sends both later calls down the
        // listener path.
        request = if (apiLevelSelector == 0 || ctx.audioFocus == 0) null else
            AudioFocusRequest.Builder(ctx.audioFocus).setAudioAttributes(ctx.buildAttributes())
                .setOnAudioFocusChangeListener(listener).build()
    }

    override fun hasFocusRequest() = (currentContext()?.audioFocus ?: 0) != 0

    override fun requestFocus() {
        val manager = owner().ref.audioManager()
        val result = request?.let { manager.requestAudioFocus(it) }
            ?: manager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, currentContext()!!.audioFocus)
        // A granted request is reported as AUDIOFOCUS_GAIN, and any other result as 0.
        onFocusChange(if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) AudioManager.AUDIOFOCUS_GAIN else 0)
    }

    override fun abandonFocus() {
        val manager = owner().ref.audioManager()
        request?.let { manager.abandonAudioFocusRequest(it) } ?: manager.abandonAudioFocus(listener)
    }
}
