/*
 * Shared outcomes: serviceTimeout carries response code -3 and its message.
 */
package unnamed

object BillingOutcomes {
    val serviceTimeout = BillingOutcome(-3, "Timeout communicating with service.")
}
