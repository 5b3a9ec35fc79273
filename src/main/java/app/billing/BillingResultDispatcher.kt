/*
 * Process-wide registry that passes each BillingOutcome to every registered listener in
 * registration order. addListener skips a listener already present, and dispatch iterates a
 * snapshot of the list.
 */
package app.billing

import java.util.concurrent.CopyOnWriteArrayList

object BillingResultDispatcher {
    private val listeners = CopyOnWriteArrayList<BillingResultListener>()
    fun addListener(listener: BillingResultListener) {
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }
    fun dispatchResult(billingResult: BillingOutcome) {
        // Because the list is copy-on-write, a listener may add or remove listeners during its
        // callback without breaking this loop.
        for (listener in listeners) {
            listener.onBillingResult(billingResult)
        }
    }
    fun removeListener(listener: BillingResultListener) {
        listeners.remove(listener)
    }
}
