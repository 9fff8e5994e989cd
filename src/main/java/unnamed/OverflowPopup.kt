/*
 * Each showPopup call builds a new ListPopupWindow from the menu's current items, anchors it,
 * applies offsets if asked and shows it. The last window is kept so that isShowing can ask it.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListPopupWindow

// The overflow popup: lists the titles of the menu's visible items below the anchor view.
class OverflowPopup(private val context: Context, private val menu: CompatMenu, @JvmField var anchorView: View?) {
    private var popup: ListPopupWindow? = null

    /**
     * False until showPopup has run once.
     */
    fun isShowing(): Boolean = popup?.isShowing == true

    fun showPopup(xOffset: Int, yOffset: Int, useOffsets: Boolean, showTitle: Boolean) {
        val titles = (0 until menu.size()).map { menu.getItem(it) }.filter { it.isVisible }.map { it.title }
        val window = ListPopupWindow(context)
        window.anchorView = anchorView
        window.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, titles))
        // Without useOffsets the window keeps its default offsets.
        if (useOffsets) {
            window.horizontalOffset = xOffset
            window.verticalOffset = yOffset
        }
        window.show()
        popup = window
    }
}
