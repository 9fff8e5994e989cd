package unnamed

import io.flutter.plugin.common.EventChannel

/** Hands player events to the Flutter side, each as a map with its name under "event". */
class PlayerEventEmitter(private val sink: EventChannel.EventSink) {
    fun emit(method: String, args: Map<String, Any>) {
        sink.success(args + ("event" to method))
    }

    fun error(code: String, message: String?, details: Any?) {
        sink.error(code, message, details)
    }
}
