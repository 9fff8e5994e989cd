package unnamed

import android.util.ArrayMap

// The support library's small array-backed map
typealias CompactMap = ArrayMap<Any?, Any?>
