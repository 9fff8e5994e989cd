/*
 * Asks the framework to dispatch window insets to the view again.
 */
package unnamed

import android.view.View

// Window insets helper.
object InsetsHelper {
    @JvmStatic
    fun requestApplyInsets(view: View) = view.requestApplyInsets()
}
