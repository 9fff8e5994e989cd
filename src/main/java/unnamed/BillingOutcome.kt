package unnamed

/** What a billing request came to: a response code and a debug message. */
class BillingOutcome(val responseCode: Int, val debugMessage: String)
