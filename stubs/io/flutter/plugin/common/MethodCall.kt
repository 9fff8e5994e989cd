// Stand-in for Flutter's io.flutter.plugin.common.MethodCall: a call's method name and arguments.
package io.flutter.plugin.common

class MethodCall(@JvmField val method: String, @JvmField val arguments: Any?)
