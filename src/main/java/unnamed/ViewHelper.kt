/*
 * Returns the view's animator; a null view throws NullPointerException.
 */
package unnamed

import android.view.View
import android.view.ViewPropertyAnimator

// View animation helper.
object ViewHelper {
    @JvmStatic
    fun animate(view: View?): ViewPropertyAnimator = view!!.animate()
}
