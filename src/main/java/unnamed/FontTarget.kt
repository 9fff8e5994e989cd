package unnamed

import android.graphics.Typeface

// Receives a font once it has been loaded.
fun interface FontTarget {
    fun onFontRetrieved(typeface: Typeface)
}
