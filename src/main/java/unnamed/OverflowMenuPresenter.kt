package unnamed

import android.view.View

// Presents a menu's overflow items: the menu, the view showing it and the overflow popup once open.
class OverflowMenuPresenter {
    @JvmField
    var menu: CompatMenu? = null
    @JvmField
    var menuView: View? = null
    @JvmField
    var overflowPopup: OverflowPopup? = null
    // The pending runnable that opens the popup, cleared once it has run
    @JvmField
    var postedOpenRunnable: Runnable? = null
}
