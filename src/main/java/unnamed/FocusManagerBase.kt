package unnamed

import android.media.AudioManager
import android.util.Log

/** Audio focus of one player: runs the granted action on a gain, the loss action on a loss. */
abstract class FocusManagerBase(
    private val player: WrappedPlayer,
    private val onGranted: () -> Unit,
    private val onLoss: () -> Unit,
) {
    private var context: AudioContextConfig? = null

    fun owner() = player

    fun grantedAction() = onGranted

    fun currentContext() = context

    fun setCurrentContext(ctx: AudioContextConfig) {
        context = ctx
    }

    fun onFocusChange(change: Int) {
        if (change == AudioManager.AUDIOFOCUS_GAIN) onGranted() else if (change < 0) onLoss()
    }

    abstract fun rebuildRequest()

    abstract fun hasFocusRequest(): Boolean

    abstract fun requestFocus()

    abstract fun abandonFocus()

    companion object {
        @JvmStatic
        fun logWarning(message: String) {
            Log.w("WrappedPlayer", message)
        }
    }
}
