package app.billing

/**
 * What BillingManager asks of its owner (IABRepository): the product ids to query, the key that
 * purchase signatures are checked against, and where query, consume and acknowledge results go.
 */
interface BillingDelegate {
    fun getSubscriptionSkus(): List<String>
    fun getNonConsumableSkus(): List<String>
    fun getConsumableSkus(): List<String>
    val publicKey: String
    fun notifyNonConsumableUpdated(nonConsumables: List<Purchase2>)
    fun onSkuDetailsResponse(productType: String, billingResult: BillingOutcome, skuDetailsList: List<ProductDetails2>?)
    fun onSkusFailed(skuList: List<String>, msg: String)
    fun onSkusSucceeded(skuList: List<String>)
    fun onAcknowledgeResponse(billingResult: BillingOutcome, purchase: Purchase2)
    fun disburseNonConsumableEntitlement(purchase: Purchase2)
    fun onConsumeResponse(purchase: Purchase2)
}
