// Stand-in for Flutter's io.flutter.plugin.common.EventChannel: the sink through which events
// stream to the Flutter side.
package io.flutter.plugin.common

class EventChannel {
    interface EventSink {
        fun success(event: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
        fun endOfStream()
    }
}
