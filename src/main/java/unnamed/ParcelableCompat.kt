/*
 * Reads the Parcelable list stored under "selectedItems" from a Bundle, using the class-typed
 * getter.
 */
package unnamed

import android.os.Bundle
import android.os.Parcelable

object ParcelableCompat {
    // API 33+: the typed getter.
    @JvmStatic
    fun getSelectedItems(bundle: Bundle) = bundle.getParcelableArrayList("selectedItems", Parcelable::class.java)
}
