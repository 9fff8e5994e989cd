package unnamed

import android.view.Menu

// The support library's menu builder: a Menu that tells its callback when its presentation mode changes.
abstract class CompatMenu : Menu {
    @JvmField
    var callback: Callback? = null

    fun interface Callback {
        fun onMenuModeChange(menu: CompatMenu)
    }
}
