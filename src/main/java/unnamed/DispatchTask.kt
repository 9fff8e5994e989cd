package unnamed

import io.flutter.plugin.common.MethodChannel

// Posted by ReplyOnce.reply: kind 23 hands the value to the result's success.
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val result: MethodChannel.Result?,
    @JvmField val value: Any?
) : Runnable {
    override fun run() {
        result?.success(value)
    }
}
