package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

// Ends the fade-out of a finished action mode: hides its view and popup and drops the fade.
// holder is the action mode holder whose second value is the ActivityDelegate.
class FadeListener(@JvmField val holder: TaggedHolder, @JvmField val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val delegate = holder.second as ActivityDelegate
        delegate.actionModeView?.visibility = View.GONE
        delegate.actionModePopup?.dismiss()
        delegate.fadeAnimation?.setListener(null)
        delegate.fadeAnimation = null
    }
}
