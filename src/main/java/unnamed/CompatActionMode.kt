package unnamed

import android.view.Menu
import android.view.MenuInflater
import android.view.View

// The support library's action mode: it keeps title, subtitle and custom view; subclasses give the
// menu and do the mode's work. ActionModeCallbackAdapter wraps it into a framework ActionMode.
abstract class CompatActionMode {
    @JvmField
    var title: CharSequence? = null
    @JvmField
    var subtitle: CharSequence? = null
    @JvmField
    var customView: View? = null
    abstract val menu: Menu
    abstract val menuInflater: MenuInflater
    abstract fun invalidate()
    abstract fun finish()
}
