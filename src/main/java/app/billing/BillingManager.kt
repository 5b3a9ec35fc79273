/*
 * Adapts a billing repository to the app's BillingDelegate. connect builds the repository from SKU
 * lists and a public key read from the delegate, plus a listener that forwards each library
 * callback to the delegate. Library BillingResult, Purchase and ProductDetails values are copied
 * into BillingOutcome, Purchase2 and ProductDetails2 before they reach the delegate. The one
 * library object passed on is the ProductDetails kept in the additional field. connect must run
 * before disconnect, launchPurchaseFlow or queryPurchases, because all three read the lateinit
 * repository.
 */
package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lib.iab.billingrepo.BillingRepository
import com.game.paint.utils.LogUtils

class BillingManager(private val delegate: BillingDelegate) {

    /**
     * Assigned only in connect; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var billingRepository: BillingRepository

    /**
     * Converts each purchase and hands the whole list to the delegate in one call; an empty list
     * is still forwarded.
     */
    fun handleNonConsumables(nonConsumables: List<Purchase>) {
        val converted = nonConsumables.map { toPurchase(it) }
        delegate.notifyNonConsumableUpdated(converted)
    }

    fun onSkuDetailsResponse(
        type: String,
        result: BillingResult,
        details: List<ProductDetails>?
    ) {
        LogUtils.log(BillingLogTag.TAG, "callOnSkuDetailsResponse $type, $result, $details")
        // A null list from the library becomes an empty list, so the delegate never receives null
        // details.
        val mapped = details?.map { toProductDetails(it) }.orEmpty()
        delegate.onSkuDetailsResponse(type, toBillingOutcome(result), mapped)
    }

    fun connect(context: Context) {
        billingRepository = BillingRepository.getOrCreate(
            context = context,
            config = object : BillingRepository.BillingConfig {
                override fun getSubscriptionSkus() = delegate.getSubscriptionSkus()
                // In-app SKUs are the consumable list followed by the non-consumable list, with no
                // duplicate removal; for example [a] and [b, a] give [a, b, a].
                override fun getInAppSkus() = delegate.getConsumableSkus() + delegate.getNonConsumableSkus()
                override fun getConsumableSkus() = delegate.getConsumableSkus()
                override fun getPublicKey() = delegate.publicKey
            },
            listener = object : BillingRepository.PurchaseListener {
                override fun onConsumeFailed(skuList: List<String>, msg: String) =
                    delegate.onSkusFailed(skuList, msg)

                // A purchase that was already acknowledged is reported to the delegate as success
                // for those SKUs.
                override fun onAlreadyAcknowledged(skuList: List<String>) =
                    delegate.onSkusSucceeded(skuList)

                // Routed through handleNonConsumables so the purchases get the same conversion
                // before the delegate sees them.
                override fun onConsumablesRequested(nonConsumables: List<Purchase>) =
                    handleNonConsumables(nonConsumables)

                override fun onAcknowledgeResult(result: BillingResult, purchase: Purchase) =
                    delegate.onAcknowledgeResponse(toBillingOutcome(result), toPurchase(purchase))

                // Goes through onSkuDetailsResponse so the logging and mapping match direct calls.
                override fun onProductDetails(
                    type: String,
                    result: BillingResult,
                    details: List<ProductDetails>
                ) = onSkuDetailsResponse(type, result, details)

                // An acknowledged purchase grants the delegate's non-consumable entitlement, while
                // a consumed one goes to onConsumeResponse.
                override fun onPurchaseAcknowledged(purchase: Purchase) =
                    delegate.disburseNonConsumableEntitlement(toPurchase(purchase))

                override fun onPurchaseConsumed(purchase: Purchase) =
                    delegate.onConsumeResponse(toPurchase(purchase))
            }
        )
        billingRepository.startDataSourceConnections()
    }

    fun disconnect() {
        // Throws if connect has never run.
        billingRepository.endDataSourceConnections()
    }

    fun launchPurchaseFlow(activity: Activity, productDetail: Any) {
        // productDetail must be a library ProductDetails, such as the additional field kept by
        // toProductDetails; any other type throws ClassCastException here.
        billingRepository.launchBillingFlow(activity, productDetail as ProductDetails)
    }

    fun queryPurchases(
        @BillingConstants.ProductTypes productType: String,
        listener: (Boolean, List<String>) -> Unit
    ) {
        // The Boolean flag is forwarded unchanged; a null SKU list from the repository reaches the
        // listener as an empty list.
        billingRepository.queryPurchasedSkuHistory(productType) { ok, skus -> listener(ok, skus.orEmpty()) }
    }

    private fun toBillingOutcome(result: BillingResult): BillingOutcome =
        BillingOutcome(result.responseCode, result.debugMessage)

    private fun toOneTimeOffer(
        details: ProductDetails.OneTimePurchaseOfferDetails
    ): ProductDetails2.OneTimePurchaseOfferDetails =
        ProductDetails2.OneTimePurchaseOfferDetails(
            details.formattedPrice,
            details.priceAmountMicros,
            details.priceCurrencyCode
        )

    private fun toPricingPhase(
        phase: ProductDetails.PricingPhase
    ): ProductDetails2.PricingPhase =
        ProductDetails2.PricingPhase(
            phase.billingCycleCount,
            phase.billingPeriod,
            phase.formattedPrice,
            phase.priceAmountMicros,
            phase.priceCurrencyCode,
            phase.recurrenceMode
        )

    /**
     * Maps every phase in list order, so the converted phases keep the library's sequence.
     */
    private fun toPricingPhases(
        phases: ProductDetails.PricingPhases
    ): ProductDetails2.PricingPhases =
        ProductDetails2.PricingPhases(
            phases.pricingPhaseList.map { toPricingPhase(it) }
        )

    private fun toSubscriptionOffer(
        details: ProductDetails.SubscriptionOfferDetails
    ): ProductDetails2.SubscriptionOfferDetails =
        ProductDetails2.SubscriptionOfferDetails(
            details.basePlanId,
            details.offerId,
            details.offerTags,
            details.offerToken,
            toPricingPhases(details.pricingPhases)
        )

    /**
     * Optional offer fields stay null when the library gives null; productDetail keeps the library
     * object (additional) for launchPurchaseFlow.
     */
    private fun toProductDetails(details: ProductDetails):
            ProductDetails2 =
        ProductDetails2(
            productId = details.productId,
            name = details.name,
            description = details.description,
            productType = details.productType,
            title = details.title,
            oneTimePurchaseOfferDetails = details.oneTimePurchaseOfferDetails?.let { toOneTimeOffer(it) },
            subscriptionOfferDetails = details.subscriptionOfferDetails?.map { toSubscriptionOffer(it) },
            additional = details
        )

    /**
     * Copies the purchase field by field, so the delegate gets values rather than the library
     * Purchase object.
     */
    private fun toPurchase(purchase: Purchase): Purchase2 =
        Purchase2(
            purchase.skus,
            purchase.purchaseToken,
            purchase.isAutoRenewing,
            purchase.purchaseState,
            purchase.quantity,
            purchase.orderId
        )
}
