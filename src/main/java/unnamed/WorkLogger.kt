package unnamed

import android.util.Log

object WorkLogger {
    fun get(): WorkLogger = this

    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }
}
