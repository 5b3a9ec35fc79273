/*
 * Holds one purchase's product ids, token, renewal flag, state, quantity and optional order id,
 * plus a source-only annotation whose companion names the three purchase state numbers.
 */
package app.billing

data class Purchase2(
    val skus: List<String>,
    val purchaseToken: String,
    val isAutoRenewing: Boolean,
    val purchaseState: Int,
    val quantity: Int,
    val orderId: String?,
) {
    @Retention(AnnotationRetention.SOURCE)
    annotation class PurchaseStates {
        companion object PurchaseStateValues {
            var unspecifiedState = 0
            var purchasedState = 1
            var pendingState = 2
        }
    }

    /**
     * Labels the output "Purchase" rather than the class name, replacing the data class's
     * generated text.
     */
    override fun toString(): String =
        "Purchase(skus=$skus, purchaseToken=$purchaseToken, isAutoRenewing=$isAutoRenewing, " +
            "purchaseState=$purchaseState, quantity=$quantity, orderId=$orderId)"
}
