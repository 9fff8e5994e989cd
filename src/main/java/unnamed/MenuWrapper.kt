package unnamed

import android.content.Context
import android.view.Menu

// Shows a support menu to framework callers as a plain Menu.
class MenuWrapper(@JvmField val context: Context, @JvmField val menu: CompatMenu) : Menu by menu
