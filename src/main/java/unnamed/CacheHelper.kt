package unnamed

import android.content.Context
import java.io.File

// The media manager's own cache folder.
object CacheHelper {
    fun clearCache(ctx: Context) {
        File(ctx.cacheDir, "media_manager").deleteRecursively()
    }
}
