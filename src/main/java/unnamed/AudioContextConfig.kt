/*
 * Holds a player's audio settings. buildAttributes turns usage and content type into
 * AudioAttributes, and copyOf gives a separate data-class copy, so changing one leaves the other
 * as it was.
 */
package unnamed

import android.media.AudioAttributes
import android.media.AudioManager

/** Audio settings of a player; audioFocus 0 asks for no focus. */
data class AudioContextConfig(
    var audioFocus: Int = AudioManager.AUDIOFOCUS_GAIN,
    var audioMode: Int = AudioManager.MODE_NORMAL,
    var speakerphoneOn: Boolean = false,
    var stayAwake: Boolean = false,
    var usage: Int = AudioAttributes.USAGE_MEDIA,
    var contentType: Int = AudioAttributes.CONTENT_TYPE_MUSIC,
) {
    fun buildAttributes(): AudioAttributes =
        AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build()

    companion object {
        @JvmStatic
        fun copyOf(ctx: AudioContextConfig) = ctx.copy()
    }
}
