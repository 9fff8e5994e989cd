package unnamed

import android.content.Context
import java.io.Serializable

// The media manager plug-in's call handler: its manager, its media helper and the app context.
class MethodCallDelegate(@JvmField val applicationContext: Context) {
    @JvmField
    val manager = MediaManager(applicationContext)
    @JvmField
    val helper = MediaHelper()

    companion object {
        @JvmStatic
        fun handleResult(owner: MethodCallDelegate, handler: ResultHandler, result: Serializable?) =
            handler.reply(result)
    }
}
