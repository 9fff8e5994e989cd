/*
 * Holds the context; cacheHelper returns the shared CacheHelper object.
 */
package unnamed

import android.content.Context

class MediaManager(@JvmField val context: Context) {
    fun cacheHelper() = CacheHelper
}
