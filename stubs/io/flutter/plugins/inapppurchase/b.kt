// Stand-in for the in_app_purchase plugin's billing listener `b`: each method answers the Flutter call.
package io.flutter.plugins.inapppurchase

import io.flutter.plugin.common.MethodChannel
import unnamed.BillingOutcome

class b(private val result: MethodChannel.Result) {
    fun a(outcome: BillingOutcome) =
        result.success(mapOf("responseCode" to outcome.responseCode, "debugMessage" to outcome.debugMessage))

    fun e(outcome: BillingOutcome, token: String?) = a(outcome)

    fun g(outcome: BillingOutcome, details: List<Any>?) = a(outcome)

    fun h(outcome: BillingOutcome, purchases: List<Any>) = a(outcome)
}
