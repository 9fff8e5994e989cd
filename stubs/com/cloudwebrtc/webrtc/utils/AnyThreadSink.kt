// Stand-in for flutter-webrtc's AnyThreadSink: static `b` hands an error to the wrapped event sink.
package com.cloudwebrtc.webrtc.utils

import io.flutter.plugin.common.EventChannel

class AnyThreadSink(private val sink: EventChannel.EventSink) {
    companion object {
        @JvmStatic
        fun b(s: AnyThreadSink?, code: String?, message: String?, details: Any?) =
            s!!.sink.error(code!!, message, details)
    }
}
