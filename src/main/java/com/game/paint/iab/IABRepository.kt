/*
 * Connects the app to a billing manager. It owns the BillingManager, answers its delegate queries
 * about which SKUs are consumable, non-consumable or subscriptions, and turns its callbacks into
 * LiveData, saved price caches, revenue reports and granted content. Product details arrive
 * through onSkuDetailsResponse and are kept per product type; purchase() only works after they
 * have arrived. A caller waiting on a purchase registers a weakly held SkuCallback keyed by SKU,
 * which is removed and fired on the first success or failure reported for that SKU. Prices and
 * currencies come from live details first, then from the saved JSON.
 */
package com.game.paint.iab

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.BillingConstants
import app.billing.BillingDelegate
import app.billing.BillingManager
import app.billing.BillingOutcome
import app.billing.ProductDetails2
import app.billing.Purchase2
import com.game.paint.GameApplication
import com.game.paint.manager.HintManager
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.LogUtils
import com.google.gson.Gson
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The Repository gets in charge of getting key app data, in this case, the SKUs we interact against.
 */
class IABRepository private constructor(private val context: Context) : BillingDelegate {

    private val purchaseLiveData = MutableLiveData<Purchase2?>(null)
    private val pendingPurchaseLiveData = MutableLiveData<Purchase2?>(null)
    /**
     * Posted by onConsumeResponse once for each SKU of a consumed purchase, after its consumption
     * is recorded.
     */
    private val consumedPurchaseEvent = SingleLiveEvent<Purchase2>()
    /**
     * Holds at most one callback per SKU, so a second purchase of the same SKU replaces the first.
     * Each entry is removed when it fires, so a callback is called at most once. Because the
     * reference is weak, a collected callback is silently skipped.
     */
    private val skuCallbacks = HashMap<String, WeakReference<SkuCallback>>()

    /**
     * Maps product id to details and is replaced as a whole by each non-empty OK response. It is
     * set with postValue, so .value shows a new map only after the main thread has run the update.
     */
    private val inAppSkuDetails = MutableLiveData<HashMap<String, ProductDetails2>>()
    private val subsSkuDetails = MutableLiveData<HashMap<String, ProductDetails2>>()

    private val connected = MutableLiveData<Boolean>().apply { postValue(false) }
    private val ready = MutableLiveData<Boolean>().apply { postValue(false) }

    /**
     * Passes this repository as the delegate, so every callback below is driven by this manager.
     */
    private val billingClient = BillingManager(this)

    val inAppSkuDetailsLiveData: LiveData<HashMap<String, ProductDetails2>>
        get() = inAppSkuDetails

    val subsSkuDetailsLiveData: LiveData<HashMap<String, ProductDetails2>>
        get() = subsSkuDetails

    val purchase: LiveData<Purchase2?>
        get() = purchaseLiveData

    val consumedPurchase: SingleLiveEvent<Purchase2>
        get() = consumedPurchaseEvent

    fun getConnected(): LiveData<Boolean> = connected

    fun getReady(): LiveData<Boolean> = ready

    fun connect() {
        billingClient.connect(context)
    }

    fun disconnect() {
        billingClient.disconnect()
    }

    /**
     * Looks up the details in the map that matches type, and any other type yields null. Missing
     * details, or details without their additional object, fail at once with "No skuDetail." and
     * no purchase flow is launched.
     */
    fun purchase(activity: Activity, sku: String, type: String, callback: SkuCallback? = null) {
        val productDetails = when (type) {
            BillingConstants.ProductTypes.inApp -> {
                inAppSkuDetails.value?.get(sku)
            }

            BillingConstants.ProductTypes.subs -> {
                subsSkuDetails.value?.get(sku)
            }

            else -> null
        }
        val skuDetails = productDetails?.additional
        if (productDetails != null && skuDetails != null) {
            if (callback != null) {
                // Keyed by productId, which equals sku because the map is keyed that way. This is
                // the key that the success and failure paths remove.
                skuCallbacks[productDetails.productId] = WeakReference(callback)
            }
            billingClient.launchPurchaseFlow(activity, skuDetails)
        } else {
            callback?.onFailed(sku, "No skuDetail.")
        }
    }

    fun queryPurchases(productType: String, listener: (Boolean, List<String>) -> Unit) {
        billingClient.queryPurchases(productType, listener)
    }

    /**
     * Removes each SKU's callback before calling it, so a later outcome for the same SKU finds
     * nothing to notify.
     */
    override fun onSkusFailed(skuList: List<String>, msg: String) {
        for (sku in skuList) {
            val weakRef = skuCallbacks.remove(sku)
            weakRef?.get()?.onFailed(sku, msg)
        }
    }

    override fun onSkusSucceeded(skuList: List<String>) {
        for (sku in skuList) {
            val weakRef = skuCallbacks.remove(sku)
            weakRef?.get()?.onSuccess(sku)
        }
    }

    override fun getConsumableSkus(): List<String> {
        return IabSkuRegistry.getConsumableSkus()
    }

    override fun getSubscriptionSkus(): List<String> {
        return IabSkuRegistry.getSubscriptionSkus()
    }

    override fun getNonConsumableSkus(): List<String> {
        return IabSkuRegistry.getNonConsumableSkus()
    }

    /**
     * Runs on the application scope. A template SKU is granted only when it appears in an owned
     * non-consumable and the registry shows it as neither purchased nor pending. Any exception is
     * logged and ends the whole pass.
     */
    override fun notifyNonConsumableUpdated(nonConsumables: List<Purchase2>) {
        GameApplication.applicationScope.launch {
            try {
                val oshTemplateSkus = PaintingTaskHelper.getIabInfos()?.mapNotNull { it.id } ?: emptyList()
                if (nonConsumables.isNotEmpty()) {
                    val inNonConsumableSkus = nonConsumables.flatMap { it.skus }
                    for (iabSku in oshTemplateSkus) {
                        if (inNonConsumableSkus.contains(iabSku) && !IabSkuRegistry.isPurchased(iabSku) && !IabSkuRegistry.isPendingPurchase(iabSku)) {
                            PaintingTaskHelper.grant(iabSku)
                            // Refreshes after each grant so the next isPurchased check sees the
                            // updated state.
                            IabSkuRegistry.refresh()
                        }
                    }
                }
            } catch (e: Exception) {
                LogUtils.warn("IAB", "notifyNonConsumableUpdated failed: $e")
            }
        }
    }

    /**
     * A failed response only logs its message. An OK response with a null or empty list returns
     * early, so earlier maps and caches stay as they were.
     */
    override fun onSkuDetailsResponse(productType: String, billingResult: BillingOutcome, skuDetailsList: List<ProductDetails2>?) {
        LogUtils.debug(TAG, "onSkuDetailsResponse productType=$productType, billingResult=$billingResult")
        if (billingResult.responseCode == BillingConstants.ResponseCodes.ok) {
            if ((skuDetailsList ?: emptyList()).isEmpty()) return
            val skuDetailsMap = HashMap<String, ProductDetails2>()
            val priceInfoList = PriceInfoList()
            skuDetailsList?.forEach {
                LogUtils.debug(TAG, "onSkuDetailsResponse skuDetails=$it")
                skuDetailsMap[it.productId] = it
                // Micros convert to currency units, so 1990000 becomes 1.99. A missing amount
                // becomes 0.0. A duplicated productId overwrites its map entry but adds a second
                // price entry, and cache lookups return the first one.
                val priceAmount = (it.priceAmountMicros ?: 0L) / 1000000.0
                val priceCurrencyCode = it.priceCurrencyCode
                priceInfoList.priceInfos.add(PriceInfo(it.productId, priceAmount, priceCurrencyCode))
            }

            // Any product type other than in-app goes to the subscription map and its cache key.
            if (productType == BillingConstants.ProductTypes.inApp) {
                inAppSkuDetails.postValue(skuDetailsMap)
                PalGamesPrefs.putString("PalGames_prefIabInAppPriceInfo", Gson().toJson(priceInfoList))
            } else {
                subsSkuDetails.postValue(skuDetailsMap)
                PalGamesPrefs.putString("PalGames_prefIabSubsPriceInfo", Gson().toJson(priceInfoList))
            }
        } else {
            LogUtils.error(TAG, billingResult.debugMessage)
        }
    }

    override fun onAcknowledgeResponse(billingResult: BillingOutcome, purchase: Purchase2) {
        if (billingResult.responseCode == BillingConstants.ResponseCodes.ok) {
            LogUtils.debug(TAG, "Acknowledge non-consumable purchases async success: $purchase ${billingResult.debugMessage}")
            // Runs before the trial token is saved below, so the token-match branch in
            // disburseNonConsumableEntitlement cannot match this same call's purchase.
            disburseNonConsumableEntitlement(purchase)

            for (sku in purchase.skus) {
                // A trial offer is recognised by "trial" in its offer id
                val isTrialPurchase = subsSkuDetails.value?.get(sku)?.subscriptionOfferDetails?.any { it.offerId?.contains("trial") == true }
                    ?: false

                // A quantity of 0 or 1 counts as one unit, and a quantity of 3 at 1.99 gives 5.97.
                // A SKU with no known price gives 0.0, which skips reporting.
                val realRevenue = getPriceAmount(sku) * if (purchase.quantity > 1) purchase.quantity else 1
                if (realRevenue > 0) {
                    if (isTrialPurchase) {
                        // Revenue for a trial is deferred. The token is saved so that a later
                        // disbursement of the same purchase can report it.
                        PalGamesPrefs.putString("PalGames_prefPendingReportPurchaseToken", purchase.purchaseToken)
                    } else {
                        val currency = getCurrencyCode(sku)
                        ReportHelper.report(ReportHelper.ReportContent.TokenIab, realRevenue, currency, purchase.orderId)
                        ReportHelper.report(ReportHelper.ReportContent.TokenIab2, realRevenue, currency, purchase.orderId)
                    }
                }

                val weakRef = skuCallbacks.remove(sku)
                weakRef?.get()?.onSuccess(sku)
            }
        } else {
            LogUtils.debug(TAG, "Acknowledge non-consumable purchases async fail: $purchase ${billingResult.debugMessage}")
            for (sku in purchase.skus) {
                val weakRef = skuCallbacks.remove(sku)
                weakRef?.get()?.onFailed(sku, billingResult.debugMessage)
            }
        }
    }

    /**
     * Reports deferred trial revenue when it applies. It then grants the purchase off the calling
     * thread and sets the unlimited-hint and subscription flags from the refreshed registry.
     */
    override fun disburseNonConsumableEntitlement(purchase: Purchase2) {
        val preToken = PalGamesPrefs.getString("PalGames_prefPendingReportPurchaseToken")
        // Matches only a token saved by the trial branch of onAcknowledgeResponse. The report is
        // made and the key cleared only once the SKU no longer reads as a trial and has a positive
        // price.
        if (purchase.purchaseToken == preToken) {
            for (sku in purchase.skus) {
                val isTrialPurchase = subsSkuDetails.getValue()?.get(sku)?.subscriptionOfferDetails?.any { it.offerId?.contains("trial") == true }
                    ?: false

                val realRevenue = getPriceAmount(sku) * if (purchase.quantity > 1) purchase.quantity else 1
                if (realRevenue > 0 && !isTrialPurchase) {
                    val currency = getCurrencyCode(sku)
                    PalGamesPrefs.removeKey("PalGames_prefPendingReportPurchaseToken")
                    ReportHelper.report(ReportHelper.ReportContent.TokenIab, realRevenue, currency, purchase.orderId)
                    ReportHelper.report(ReportHelper.ReportContent.TokenIab2, realRevenue, currency, purchase.orderId)
                }
            }
        }
        // Disbursement and the flag checks run on the IO dispatcher. The refresh comes first so
        // that isPurchased reflects this purchase.
        CoroutineScope(Job()).launch(Dispatchers.IO) {
            PaintingTaskHelper.disburse(purchase)
            IabSkuRegistry.refresh()
            // Owned unlimited hints turn the hint flag on at once, not only when the store is open.
            if (purchase.skus.any { IabSkuRegistry.isUnlimitedHintSku(it) } &&
                IabSkuRegistry.isPurchased(IabSkuRegistry.SKU_UNLIMITED_HINTS)
            ) {
                HintManager.setUnlimitedHints(context, true)
            }
            // An owned subscription makes the player VIP at once, as the store does when it is open.
            if (purchase.skus.any { it in IabSkuRegistry.getSubscriptionSkus() } &&
                IabSkuRegistry.getSubscriptionSkus().any { IabSkuRegistry.isPurchased(it) }
            ) {
                PaintingTaskHelper.updateSubscriptionState(true, context)
            }
        }
    }

    override val publicKey: String
        get() = BILLING_PUBLIC_KEY

    /**
     * Unlike the acknowledge path, this uses quantity directly, so a quantity of 0 gives revenue 0
     * and skips reporting.
     */
    override fun onConsumeResponse(purchase: Purchase2) {
        for (sku in purchase.skus) {
            val realRevenue = getPriceAmount(sku) * purchase.quantity
            if (realRevenue > 0) {
                val currency = getCurrencyCode(sku)
                ReportHelper.report(ReportHelper.ReportContent.TokenIab, realRevenue, currency, purchase.orderId)
                ReportHelper.report(ReportHelper.ReportContent.TokenIab2, realRevenue, currency, purchase.orderId)
            }

            // Records consumption even when no price is known, so a grant does not depend on price
            // data.
            IabSkuRegistry.recordConsumption(sku, purchase.quantity)

            consumedPurchaseEvent.postValue(purchase)

            LogUtils.debug(TAG, "Consume purchases async response ok, sku: $sku, token: ${purchase.purchaseToken}, quantity: ${purchase.quantity}")
            val weakRef = skuCallbacks.remove(sku)
            weakRef?.get()?.onSuccess(sku)
        }
    }

    /**
     * Only a false argument has any effect. It writes false to one preference key when a second,
     * differently named key is not set.
     */
    fun updateUnlimitedProps(isUnlimited: Boolean) {
        if (!isUnlimited) {
            if (!PalGamesPrefs.getBoolean("PalGames_prefInAppUnlimitedPropsCount", false)) {
                PalGamesPrefs.putBoolean("PalGames_prefIsUnlimitedPropsCount", false)
            }
        }
    }

    /**
     * Falls back in this order: in-app one-time offer, then first pricing phase of the first
     * subscription offer, then the saved cache, then "USD".
     */
    fun getCurrencyCode(sku: String): String {
        var currency: String?
        // Load from SkuDetail
        currency = inAppSkuDetails.value?.get(sku)?.oneTimePurchaseOfferDetails?.priceCurrencyCode
        if (currency != null) return currency

        currency = subsSkuDetails.value?.get(sku)?.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceCurrencyCode
        if (currency != null) return currency

        //Load from cache
        currency = getCurrencyFromCache(sku)
        if (currency != null) return currency

        return "USD"
    }

    fun getCurrencyFromCache(sku: String): String? {
        val priceInfo = findPriceInfo(sku)
        if (priceInfo != null) return priceInfo.currency
        return null
    }

    /**
     * Uses the same fallback order as getCurrencyCode, but ends at 0.0. Callers treat that 0.0 as
     * no revenue.
     */
    fun getPriceAmount(sku: String): Double {
        // Load from SkuDetail
        inAppSkuDetails.value?.get(sku)?.oneTimePurchaseOfferDetails?.priceAmountMicros?.also { return it / 1000000.0 }

        subsSkuDetails.value?.get(sku)?.subscriptionOfferDetails?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)?.priceAmountMicros?.also { return it / 1000000.0 }

        //Load from cache
        val lastPriceAmount = getPriceAmountFromCache(sku)
        if (lastPriceAmount != null) return lastPriceAmount

        return 0.0
    }

    fun getPriceAmountFromCache(sku: String): Double? {
        val priceInfo = findPriceInfo(sku)
        if (priceInfo != null) return priceInfo.amount
        return null
    }

    /**
     * In-app details win when a SKU is present in both maps.
     */
    fun getSkuDetails(sku: String): ProductDetails2? {
        return inAppSkuDetails.value?.get(sku) ?: subsSkuDetails.value?.get(sku)
    }

    // Looks up the cached price info, subscriptions first, then in-app products
    fun findPriceInfo(sku: String): PriceInfo? {
        // A missing key or bad JSON throws inside the try and is swallowed, and an absent SKU
        // falls through, so in either case the in-app cache is tried next.
        try {
            val strSubs = PalGamesPrefs.getString("PalGames_prefIabSubsPriceInfo")
            val priceInfos = Gson().fromJson(strSubs, PriceInfoList::class.java)
            val priceInfo = priceInfos.priceInfos.firstOrNull { it.productId == sku }
            if (priceInfo != null) return priceInfo

        } catch (e: Exception) {
        }
        try {
            val strInApp = PalGamesPrefs.getString("PalGames_prefIabInAppPriceInfo")
            val priceInfos = Gson().fromJson(strInApp, PriceInfoList::class.java)
            val priceInfo = priceInfos.priceInfos.firstOrNull { it.productId == sku }
            // Returns null when the in-app list has no entry for the SKU.
            return priceInfo
        } catch (e: Exception) {
        }
        return null
    }

    companion object {
        const val TAG = "IABRepository"

        const val BILLING_PUBLIC_KEY = "YOUR_BASE64_ENCODED_PUBLIC_KEY"

        @Volatile
        private var INSTANCE: IABRepository? = null

        /**
         * Uses double-checked locking on the volatile field, so only one instance is built. It
         * keeps the context passed by the first caller.
         */
        fun getInstance(context: Context): IABRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: IABRepository(context).also { INSTANCE = it }
            }
    }

    /**
     * Fired by the consume, acknowledge and failure callbacks for the SKU it was registered under.
     */
    interface SkuCallback {
        fun onFailed(sku: String, msg: String)

        fun onSuccess(sku: String)
    }
}
