// Stand-in for flutter-webrtc's AnyThreadResult: static `a` hands an error to the wrapped result.
package com.cloudwebrtc.webrtc.utils

import io.flutter.plugin.common.MethodChannel

class AnyThreadResult(private val result: MethodChannel.Result) {
    companion object {
        @JvmStatic
        fun a(r: AnyThreadResult?, code: String?, message: String?, details: Any?) =
            r!!.result.error(code!!, message, details)
    }
}
