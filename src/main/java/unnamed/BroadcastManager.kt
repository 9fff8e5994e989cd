package unnamed

/** Hands purchase updates to the listener the app set, if any. */
class BroadcastManager {
    var purchasesUpdatedListener: PurchasesUpdatedListener? = null
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(outcome: BillingOutcome, purchases: List<Any>?)
}
