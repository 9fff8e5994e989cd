/*
 * Reports billing failures. Each of the three error entry points logs the reason and outcome under
 * the BillingClient tag, then hands the outcome and token to the listener's e.
 */
package unnamed

import com.google.android.gms.internal.play_billing.zze
import io.flutter.plugins.inapppurchase.b

/** The billing client's side that logs failures and answers the waiting listeners. */
class BillingClientCore {
    val broadcasts = BroadcastManager()

    fun logBillingFailure(reason: Int, operation: Int, outcome: BillingOutcome) = zze.zzl(
        "BillingClient",
        "Failure $reason in operation $operation: ${outcome.responseCode} ${outcome.debugMessage}"
    )

    fun respondWithError(listener: b, outcome: BillingOutcome, reason: Int, token: String?) {
        // On these paths the operation is always logged as 0.
        logBillingFailure(reason, 0, outcome)
        listener.e(outcome, token)
    }

    fun deliverError(listener: b, outcome: BillingOutcome, reason: Int, token: String?) =
        respondWithError(listener, outcome, reason, token)

    fun reportError(listener: b, outcome: BillingOutcome, reason: Int, token: String?) =
        respondWithError(listener, outcome, reason, token)
}
