package unnamed

import android.os.Build

object IoSupport {
    // The platform's API level
    @JvmField
    val level = Build.VERSION.SDK_INT
}
