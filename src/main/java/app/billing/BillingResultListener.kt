/*
 * Callback for dispatched outcomes; the default body does nothing, so implementers override it
 * only when needed.
 */
package app.billing

interface BillingResultListener {
    fun onBillingResult(billingResult: BillingOutcome) {}
}
