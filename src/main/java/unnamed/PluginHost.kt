/*
 * Holds the plugin's Context and looks up the AudioManager system service from it.
 */
package unnamed

import android.content.Context
import android.media.AudioManager

class PluginHost(@JvmField val context: Context) {
    fun audioManager() = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
}
