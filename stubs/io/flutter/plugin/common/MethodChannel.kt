// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel: only the reply side, Result, that
// the project answers Flutter calls through.
package io.flutter.plugin.common

class MethodChannel {
    interface Result {
        fun success(result: Any?)
        fun error(errorCode: String, errorMessage: String?, errorDetails: Any?)
    }
}
