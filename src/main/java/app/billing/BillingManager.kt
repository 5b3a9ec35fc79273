package app.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lib.iab.billingrepo.BillingRepository
import app.logging.AppLogger

class BillingManager(private val delegate: BillingDelegate) {

    /**
     * Assigned only in connect, so calling disconnect, launchPurchaseFlow or queryPurchases before
     * connect throws UninitializedPropertyAccessException.
     */
    private lateinit var billingRepository: BillingRepository

    /**
     * Reached from the repository's onConsumablesRequested callback; each library Purchase is
     * converted before the list goes to the delegate.
     */
    fun handleNonConsumables(nonConsumables: List<Purchase>) {
        val converted = nonConsumables.map { toPurchase(it) }
        delegate.onNonConsumables(converted)
    }

    fun onSkuDetailsResponse(
        type: String,
        result: BillingResult,
        details: MutableList<ProductDetails>?
    ) {
        AppLogger.log(BillingLogTag.TAG, "callOnSkuDetailsResponse $type, $result, $details")
        // A null details list becomes an empty list, so the delegate never receives null.
        val mapped = details?.map { toProductDetails(it) }.orEmpty()
        delegate.onProductDetails(type, toBillingOutcome(result), mapped)
    }

    fun connect(context: Context) {
        // The config and listener call the delegate on each request, so SKU lists and the public
        // key are read when the repository asks, not captured at connect time.
        billingRepository = BillingRepository.getInstance(
            context = context,
            billingConfig = object : BillingRepository.BillingConfig {
                override fun getSubscriptionSkus() = delegate.getSubscriptionSkus()
                override fun getInAppSkus() = delegate.getInAppSkus()
                override fun getConsumableSkus() = delegate.getConsumableSkus()
                override fun getPublicKey() = delegate.getPublicKey()
            },
            purchaseListener = object : BillingRepository.PurchaseListener {
                override fun onConsumeFailed(skuList: MutableList<String>, msg: String) =
                    delegate.onConsumeFailed(skuList, msg)

                override fun onAlreadyAcknowledged(skuList: MutableList<String>) =
                    delegate.onAlreadyAcknowledged(skuList)

                override fun onConsumablesRequested(nonConsumables: MutableList<Purchase>) =
                    handleNonConsumables(nonConsumables)

                override fun onAcknowledgeResult(result: BillingResult, purchase: Purchase) =
                    delegate.onAcknowledgeResult(toBillingOutcome(result), toPurchase(purchase))

                override fun onProductDetails(
                    type: String,
                    result: BillingResult,
                    details: MutableList<ProductDetails>?
                ) = onSkuDetailsResponse(type, result, details)

                override fun onPurchaseAcknowledged(purchase: Purchase) =
                    delegate.onPurchaseAcknowledged(toPurchase(purchase))

                override fun onPurchaseConsumed(purchase: Purchase) =
                    delegate.onPurchaseConsumed(toPurchase(purchase))
            }
        )
        // Connections start only after the repository and all callbacks are in place.
        billingRepository.startDataSourceConnections()
    }

    fun disconnect() {
        billingRepository.endDataSourceConnections()
    }

    fun launchPurchaseFlow(activity: Activity, productDetail: Any) {
        // productDetail must be a library ProductDetails, such as the productDetail kept by
        // toProductDetails; any other type throws ClassCastException here.
        billingRepository.launchBillingFlow(activity, productDetail as ProductDetails)
    }

    /**
     * productType is expected to be one of the ProductTypes values, inApp or subs.
     */
    fun queryPurchases(
        @BillingConstants.ProductTypes productType: String,
        listener: (Boolean, MutableList<String>) -> Unit
    ) {
        billingRepository.queryPurchaseHistory(productType, listener)
    }

    private fun toBillingOutcome(result: BillingResult): BillingOutcome =
        BillingOutcome(result.responseCode, result.debugMessage)

    /**
     * Prices stay in micros: 1,990,000 micros is 1.99 in priceCurrencyCode.
     */
    private fun toOneTimeOffer(
        details: ProductDetails.OneTimePurchaseOfferDetails
    ): app.billing.ProductDetails.OneTimePurchaseOfferDetails =
        app.billing.ProductDetails.OneTimePurchaseOfferDetails(
            details.formattedPrice,
            details.priceAmountMicros,
            details.priceCurrencyCode
        )

    private fun toPricingPhase(
        phase: ProductDetails.PricingPhase
    ): app.billing.ProductDetails.PricingPhase =
        app.billing.ProductDetails.PricingPhase(
            phase.billingCycleCount,
            phase.billingPeriod,
            phase.formattedPrice,
            phase.priceAmountMicros,
            phase.priceCurrencyCode,
            phase.recurrenceMode
        )

    private fun toPricingPhases(
        phases: ProductDetails.PricingPhases
    ): app.billing.ProductDetails.PricingPhases =
        app.billing.ProductDetails.PricingPhases(
            phases.pricingPhaseList.map { toPricingPhase(it) }
        )

    private fun toSubscriptionOffer(
        details: ProductDetails.SubscriptionOfferDetails
    ): app.billing.ProductDetails.SubscriptionOfferDetails =
        app.billing.ProductDetails.SubscriptionOfferDetails(
            details.basePlanId,
            details.offerId,
            details.offerTags,
            details.offerToken,
            toPricingPhases(details.pricingPhases)
        )

    /**
     * Optional offer fields stay null when the library gives null; productDetail keeps the library
     * object for launchPurchaseFlow.
     */
    private fun toProductDetails(details: ProductDetails):
            app.billing.ProductDetails =
        app.billing.ProductDetails(
            productId = details.productId,
            name = details.name,
            description = details.description,
            productType = details.productType,
            title = details.title,
            oneTimePurchaseOfferDetails = details.oneTimePurchaseOfferDetails?.let { toOneTimeOffer(it) },
            subscriptionOfferDetails = details.subscriptionOfferDetails?.map { toSubscriptionOffer(it) },
            productDetail = details
        )

    /**
     * Only these six fields are copied into Purchase2; other Purchase data is not carried over.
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
