/*
 * Lets a framework ActionMode.Callback work with support action modes. wrapperFor returns the
 * cached ModeWrapper for a CompatActionMode, matched by identity, or creates and caches a new one,
 * so the callback always sees the same framework object for a given mode. ModeWrapper forwards
 * each ActionMode call to the support mode.
 */
package unnamed

import android.content.Context
import android.view.ActionMode
import android.view.Menu
import android.view.View

// Hands support action modes and menus to a framework ActionMode.Callback, wrapping each once.
class ActionModeCallbackAdapter(@JvmField val context: Context, @JvmField val callback: ActionMode.Callback) {
    // Framework menu wrappers by support menu
    @JvmField
    val menus = CompactMap()
    /**
     * Wrappers made so far. wrapperFor only appends to this list and searches it linearly by
     * reference.
     */
    private val modes = ArrayList<ModeWrapper>()

    fun wrapperFor(mode: CompatActionMode): ActionMode =
        modes.firstOrNull { it.mode === mode } ?: ModeWrapper(context, mode).also { modes.add(it) }

    // A framework ActionMode that forwards to the support one
    class ModeWrapper(private val context: Context, @JvmField val mode: CompatActionMode) : ActionMode() {
        override fun setTitle(title: CharSequence?) { mode.title = title }
        /**
         * Resolves the resource to text, then stores it through the CharSequence overload.
         */
        override fun setTitle(resId: Int) = setTitle(context.getString(resId))
        override fun setSubtitle(subtitle: CharSequence?) { mode.subtitle = subtitle }
        override fun setSubtitle(resId: Int) = setSubtitle(context.getString(resId))
        override fun setCustomView(view: View?) { mode.customView = view }
        override fun invalidate() = mode.invalidate()
        override fun finish() = mode.finish()
        override fun getMenu(): Menu = mode.menu
        override fun getTitle() = mode.title
        override fun getSubtitle() = mode.subtitle
        override fun getCustomView() = mode.customView
        override fun getMenuInflater() = mode.menuInflater
    }
}
