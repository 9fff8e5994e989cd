// Stand-in for the in_app_purchase plugin's list listener `a`: answers the Flutter call.
package io.flutter.plugins.inapppurchase

import io.flutter.plugin.common.MethodChannel
import unnamed.BillingOutcome

class a(private val result: MethodChannel.Result) {
    fun a(outcome: BillingOutcome, list: List<Any>) = b(result).a(outcome)
}
