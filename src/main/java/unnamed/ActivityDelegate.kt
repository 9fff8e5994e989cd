package unnamed

import android.view.View
import android.view.ViewPropertyAnimator
import android.view.Window
import android.widget.PopupWindow

// An activity's compat delegate: its window, the sub-decor view and the action mode it shows.
class ActivityDelegate(@JvmField val window: Window, @JvmField val subDecor: View) {
    @JvmField
    var actionMode: CompatActionMode? = null
    @JvmField
    var actionModeView: View? = null
    @JvmField
    var actionModePopup: PopupWindow? = null
    @JvmField
    var showPopupRunnable: Runnable? = null
    // The running fade of the action mode view
    @JvmField
    var fadeAnimation: ViewPropertyAnimator? = null
}
