package unnamed

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

// Answers one method call once, with a value (reply) or an error (replyError), on the main thread.
class ResultHandler(result: MethodChannel.Result?, @JvmField val call: MethodCall) : ReplyOnce(result) {
    fun replyError(code: String, message: String?, details: Any?) {
        if (replied) return
        replied = true
        val r = result
        result = null
        mainHandler.post(DispatchTask2(7, r, code, message, details))
    }
}
