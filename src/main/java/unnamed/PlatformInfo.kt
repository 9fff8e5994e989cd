/*
 * Exposes the running device's SDK level, read afresh on every access.
 */
package unnamed

import android.os.Build

object PlatformInfo {
    val sdkInt: Int
        get() = Build.VERSION.SDK_INT
}
