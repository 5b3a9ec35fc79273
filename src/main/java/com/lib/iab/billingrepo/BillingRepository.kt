/*
 * Wraps the Google Play Billing client as a single shared repository that connects, queries
 * product details and purchases, and routes every purchase to consume or acknowledge. Setup starts
 * with initializeBillingClient, and onBillingSetupFinished then queries in-app details,
 * subscription details and owned purchases. Purchases from that query or from onPurchasesUpdated
 * go through processPurchases, which keeps only signature-verified PURCHASED items. It splits them
 * by the configured consumable ids into consumePurchases and acknowledgePurchases, whose outcomes
 * arrive through PurchaseListener callbacks. The lateinit billingClient must be built by
 * initializeBillingClient before any other method that uses it.
 */
package com.lib.iab.billingrepo

import com.game.paint.tracking.AnalyticsTracker
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import app.billing.BillingLogTag
import app.billing.BillingOutcome
import app.billing.BillingResultDispatcher
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.game.paint.utils.LogUtils

/**
 * Flow:
 * - initializeBillingClient -> onBillingSetupFinished
 *   -> querySkuDetailsAsync IN APP
 *   -> querySkuDetailsAsync SUBS
 *   -> queryPurchasesAsync -> processPurchases({INAPPs+SUBs})
 *
 * - launchBillingFlow(activity) -> onPurchasesUpdated -> processPurchasesAsync({NEW PURCHASE})
 */
class BillingRepository private constructor(
    private val context: Context,
    private val config: BillingConfig,
    private val listener: PurchaseListener
) : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Supplies the product ids to query and to classify, plus the key that verifyPurchase checks
     * signatures against; getConsumableSkus is read again for every purchase in processPurchases.
     */
    interface BillingConfig {
        fun getInAppSkus(): List<String>
        fun getSubscriptionSkus(): List<String>
        fun getConsumableSkus(): List<String>
        fun getPublicKey(): String
    }

    /**
     * Receives results from the asynchronous billing calls; most methods are called from Billing
     * Library callbacks, so the thread depends on that library.
     */
    interface PurchaseListener {
        fun onProductDetails(productType: String, billingResult: BillingResult, productDetails: List<ProductDetails>)
        fun onConsumablesRequested(purchases: List<Purchase>)
        fun onPurchaseConsumed(purchase: Purchase)
        fun onPurchaseAcknowledged(purchase: Purchase)
        fun onAlreadyAcknowledged(purchases: List<String>)
        fun onConsumeFailed(skus: List<String>, message: String)
        fun onAcknowledgeResult(billingResult: BillingResult, purchase: Purchase)
    }

    /**
     * Replaced by a new client whenever initializeBillingClient finds it missing or not ready;
     * accessing it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    companion object {
        @Volatile private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking, so every later call returns the first instance and ignores the
         * context, config and listener passed to it.
         */
        fun getOrCreate(context: Context, config: BillingConfig, listener: PurchaseListener): BillingRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(context, config, listener).also {
                    INSTANCE = it
                }
            }
        }
    }

    //region Connections
    /**
     * Creates the billing client if needed and connects it to Google Play.
     */
    fun startDataSourceConnections() {
        LogUtils.debug(BillingLogTag.TAG, "startDataSourceConnections")
        initializeBillingClient()
    }

    /**
     * Processes the given purchases on a background coroutine.
     */
    fun processPurchasesAsync(purchasesResult: Set<Purchase>) = CoroutineScope(Job() + Dispatchers.IO).launch {
        processPurchases(purchasesResult)
    }

    override fun onBillingServiceDisconnected() {
        LogUtils.debug(BillingLogTag.TAG, "onBillingServiceDisconnected")
    }

    /**
     * Starts a connection to Google Play Billing if the client is not ready.
     * Returns true if a connection was started.
     */
    fun connectToPlayBillingService(): Boolean {
        LogUtils.debug(BillingLogTag.TAG, "connectToPlayBillingService")
        // A client that is already ready is left alone, so repeated calls do not open a second
        // connection; the result arrives later in onBillingSetupFinished.
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * Standard shutdown operation. Terminates connection to BillingClient.
     */
    fun endDataSourceConnections() {
        billingClient.endConnection()
        LogUtils.debug(BillingLogTag.TAG, "endDataSourceConnections")
    }
    //endregion

    /**
     * Consumes each purchase asynchronously and reports the result to the listener.
     */
    fun consumePurchases(purchases: List<Purchase>) {
        LogUtils.debug(BillingLogTag.TAG, "handleConsumablePurchasesAsync called")
        // Each purchase gets its own consumeAsync call, so callbacks may arrive in any order and
        // one failure does not stop the others.
        purchases.forEach { purchase ->
            LogUtils.debug(BillingLogTag.TAG, "handleConsumablePurchasesAsync foreach it is $purchase")
            val consumeParams =
                ConsumeParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken)
                    .build()
            billingClient.consumeAsync(consumeParams) { billingResult, _ ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK){
                    listener.onPurchaseConsumed(purchase)
                } else {
                    LogUtils.warn(BillingLogTag.TAG, "Consume purchases async fail: ${billingResult.debugMessage}")
                    listener.onConsumeFailed(purchase.skus, billingResult.debugMessage)
                }
            }
        }
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     *
     * Note: It's strongly recommended to perform such check on your backend since hackers can
     * replace this method with "constant true" if they decompile/rebuild your app.
     */
    fun verifyPurchase(purchase: Purchase): Boolean {
        // The check runs on the device against the key from config; a false result makes
        // processPurchases drop the purchase silently.
        return SignatureVerifier.verify(
            config.getPublicKey(),
            purchase.originalJson,
            purchase.signature
        )
    }

    /**
     * Checks the response code for the [BillingResult] and dispatches or handles based on that
     * response code.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        LogUtils.debug(BillingLogTag.TAG, "onBillingSetupFinished billingResult:$billingResult")
        // Any non-OK setup result is sent to analytics with the response code under "c" and the
        // debug message under "m" before the when below handles it.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            AnalyticsTracker.logEvent(
                "iab_gp_setup_err",
                Bundle().apply {
                    putInt("c", billingResult.responseCode)
                    putString("m", billingResult.debugMessage)
                }
            )
        }

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                LogUtils.debug(BillingLogTag.TAG, "onBillingSetupFinished successfully")
                // The three queries start together without waiting on each other, so product
                // details and processed purchases can reach the listener in either order.
                querySkuDetailsAsync(BillingClient.ProductType.INAPP, config.getInAppSkus())
                querySkuDetailsAsync(BillingClient.ProductType.SUBS, config.getSubscriptionSkus())
                queryPurchasesAsync()
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                LogUtils.debug(BillingLogTag.TAG, billingResult.debugMessage)
            }
            else -> {
                LogUtils.debug(BillingLogTag.TAG, billingResult.debugMessage)
            }
        }
    }

    /**
     * Initialize the billing client, unless it is already initialized and ready.
     */
    fun initializeBillingClient() {
        // Returns early only when the existing client is connected; an existing but disconnected
        // client is discarded and a fresh one is built and connected.
        if (this::billingClient.isInitialized && billingClient.isReady) return
        billingClient = BillingClient.newBuilder(context.applicationContext)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToPlayBillingService()
    }

    /** Called by the Billing Library when new purchases are detected. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        LogUtils.debug(BillingLogTag.TAG, "onPurchasesUpdated billingResult responseCode ${billingResult.responseCode}")
        LogUtils.debug(BillingLogTag.TAG, "onPurchasesUpdated purchases  $purchases")
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null purchase list with OK is ignored; duplicates collapse in the set before
                // background processing.
                purchases?.toSet()?.let { processPurchasesAsync(it) }
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                LogUtils.debug(BillingLogTag.TAG, billingResult.debugMessage)
                // Refreshing owned purchases lets an item the user already owns be consumed or
                // acknowledged through the normal processPurchases path.
                queryPurchasesAsync()
            }
            else -> {
                LogUtils.error(BillingLogTag.TAG, billingResult.debugMessage)
            }
        }

        // Runs after the when for every response code, including OK, so observers of the
        // dispatcher see cancellations and errors as well as successes.
        BillingResultDispatcher.dispatchResult(BillingOutcome(billingResult.responseCode, billingResult.debugMessage))
    }

    /**
     * Acknowledges the purchases that are not acknowledged yet; purchases that already are
     * acknowledged are reported to the listener.
     */
    fun acknowledgePurchases(purchases: List<Purchase>) {
        // Called with the whole list before anything is acknowledged, even when the list is empty.
        listener.onConsumablesRequested(purchases)
        for (purchase in purchases) {
            if (!purchase.isAcknowledged) {
                val acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()
                // The listener gets the raw result, so it must check the response code itself;
                // nothing here retries a failed acknowledgement.
                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    listener.onAcknowledgeResult(billingResult, purchase)
                }
            } else {
                LogUtils.debug(BillingLogTag.TAG, "Already acknowledge: $purchase.")
                // An already acknowledged purchase triggers two callbacks, the per-purchase one
                // and the one carrying its product ids.
                listener.onPurchaseAcknowledged(purchase)
                listener.onAlreadyAcknowledged(purchase.skus)
            }
        }
    }

    /**
     * Holds a shared attempt counter for the whole process, so connection retries spent by one
     * caller count against every other caller until resetAttemptCounter runs.
     */
    object RetryPolicies {
        private const val INITIAL_DELAY_MS = 500
        private const val MAX_RETRIES = 5
        private const val TASK_DELAY_MS = 2000L
        private val attemptCounter = AtomicInteger(1)
        fun resetAttemptCounter() { attemptCounter.set(1) }
        /**
         * When the client is not ready, a connection is started and the task runs after a fixed
         * two-second wait whether or not the connection succeeded by then.
         */
        fun taskExecutionRetryPolicy(billingClient: BillingClient, listener: BillingRepository, taskToExecute: () -> Unit) {
            CoroutineScope(Job() + Dispatchers.Main).launch {
                if (!billingClient.isReady) {
                    LogUtils.debug(BillingLogTag.TAG, "taskExecutionRetryPolicy billing not ready")
                    billingClient.startConnection(listener)
                    delay(TASK_DELAY_MS)
                }
                taskToExecute()
            }
        }
        fun connectionRetryPolicy(taskToExecute: () -> Unit) {
            LogUtils.debug(BillingLogTag.TAG, "connectionRetryPolicy")
            CoroutineScope(Job() + Dispatchers.Main).launch {
                // The counter starts at 1, so successive calls wait 500·2^n ms: 1000, 2000, 4000
                // and 8000 ms; the fifth call reads 5, fails the check and does nothing.
                val retryStrategyAttemptCounter = attemptCounter.getAndIncrement()
                if (retryStrategyAttemptCounter < MAX_RETRIES) {
                    // exponential backoff
                    delay((INITIAL_DELAY_MS*2.0.pow(retryStrategyAttemptCounter.toDouble())).toLong())
                    taskToExecute()
                }
            }
        }
    }

    /**
     * Queries in-app and subscription purchases from Google Play Billing and processes them together.
     */
    fun queryPurchasesAsync() {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            LogUtils.debug(BillingLogTag.TAG, "queryPurchasesAsync called")
            // Both query callbacks add into this one set, and the latch lets processing start only
            // after each product type has reported.
            val purchasesResult = HashSet<Purchase>()
            // Counts one slot for INAPP and one for SUBS; the SUBS slot is released right away
            // when subscriptions are unsupported, so await never waits for a query that was not
            // made.
            val latch = CountDownLatch(2)

            // INAPP purchases
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            ) { billingResult, purchases ->
                LogUtils.debug(
                    BillingLogTag.TAG,
                    "queryPurchasesAsync INAPP results: ${purchases.size} " +
                            "(${billingResult.responseCode}/${billingResult.debugMessage})"
                )
                // Purchases are added whatever the response code, so a failed query contributes
                // its returned list, possibly empty.
                purchasesResult.addAll(purchases)
                latch.countDown()
            }

            // SUBS purchases
            if (isSubscriptionSupported()) {
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                ) { billingResult, purchases ->
                    LogUtils.debug(
                        BillingLogTag.TAG,
                        "queryPurchasesAsync SUBS results: ${purchases.size} " +
                                "(${billingResult.responseCode}/${billingResult.debugMessage})"
                    )
                    purchasesResult.addAll(purchases)
                    latch.countDown()
                }
            } else {
                latch.countDown()
            }

            try {
                // here we wait the latch down and then process all cached purchases in memory
                withContext(Dispatchers.IO) {
                    // Blocks an IO thread until both callbacks have counted down; if a callback
                    // never arrives, this coroutine stays blocked.
                    latch.await()
                }
                processPurchases(purchasesResult)
            } catch (e: InterruptedException) {
                // interrupted while waiting: the collected purchases are not processed
            }
        }
    }

    private fun isSubscriptionSupported(): Boolean {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        var succeeded = false
        when (billingResult.responseCode) {
            // On disconnect a reconnection is started, but false is still returned, so this
            // purchase query skips subscriptions.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else -> {
                LogUtils.warn(
                    BillingLogTag.TAG, "isSubscriptionSupported() error: ${billingResult.debugMessage}"
                )
            }
        }
        return succeeded
    }

    private fun processPurchases(purchases: Set<Purchase>) {
        LogUtils.debug(BillingLogTag.TAG, "processPurchases called")
        // Only PURCHASED items whose signature verifies enter this set; PENDING and
        // UNSPECIFIED_STATE items are logged and left out.
        val validPurchases = HashSet<Purchase>(purchases.size)
        LogUtils.debug(BillingLogTag.TAG, "processPurchases newBatch content $purchases")
        /*
         * Here is the place you could check this purchase with your backend service
         */
        purchases.forEach { purchase ->
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PURCHASED -> {
                    if (verifyPurchase(purchase)) {
                        validPurchases.add(purchase)
                    }
                }
                Purchase.PurchaseState.PENDING -> {
                    LogUtils.debug(BillingLogTag.TAG, "Received a pending purchase of SKU: ${purchase.skus}")
                    // handle pending purchases, e.g. confirm with users about the pending
                    // purchases, prompt them to complete it, etc
                }
                Purchase.PurchaseState.UNSPECIFIED_STATE -> {
                    LogUtils.debug(BillingLogTag.TAG, "Received a unspecified purchase of SKU: ${purchase.skus}")
                }
            }
        }

        // A purchase is consumable only if every one of its ids is listed: ids [a] with
        // consumables [a, b] is consumable, [a, c] is not; an empty id list counts as consumable
        // because containsAll on an empty list is true.
        val (consumables, nonConsumables) = validPurchases.partition {
            config.getConsumableSkus().containsAll(it.skus)
        }
        LogUtils.debug(BillingLogTag.TAG, "processPurchases consumables content $consumables")
        LogUtils.debug(BillingLogTag.TAG, "processPurchases non-consumables content $nonConsumables")

        // Both calls run even for empty lists, so acknowledgePurchases always invokes
        // onConsumablesRequested.
        consumePurchases(consumables)
        acknowledgePurchases(nonConsumables)
    }

    private fun onProductDetailsResult(productType: String, billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>) {
        listener.onProductDetails(productType, billingResult, productDetailsList)
    }

    /**
     * Queries the purchase history for [productType] and passes the purchased product ids to
     * [listener], or false and null on failure.
     */
    fun queryPurchasedSkuHistory(productType: String, listener: (Boolean, List<String>?) -> Unit) {
        LogUtils.debug(BillingLogTag.TAG, "queryPurchasedSkuHistory for $productType")
        billingClient.queryPurchaseHistoryAsync(
            QueryPurchaseHistoryParams.newBuilder().setProductType(productType).build()
        ) { billingResult, purchaseHistoryRecords ->
            onPurchaseHistoryResult(listener, billingResult, purchaseHistoryRecords)
        }
    }

    /**
     * On OK, the products of all records are flattened into one list, for example records with [a]
     * and [b, c] give [a, b, c]; a null record list with OK gives true and null.
     */
    private fun onPurchaseHistoryResult(listener: (Boolean, List<String>?) -> Unit, billingResult: BillingResult, purchaseHistoryRecords: List<PurchaseHistoryRecord>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                listener(
                    true,
                    purchaseHistoryRecords?.let { list -> ArrayList<String>().apply { list.map { addAll(it.products) } } }
                )
            }
            else -> {
                // Handle any other error codes.
                listener(false, null)
            }
        }
    }

    /** In order to make purchases, you need the [ProductDetails] for the item or subscription. */
    fun querySkuDetailsAsync(productType: String, skuList: List<String>) {
        LogUtils.debug(BillingLogTag.TAG, "querySkuDetailsAsync for $productType, $skuList")
        // Returns without querying when no id is non-empty; otherwise a Product is built below for
        // every entry of skuList as given.
        with(skuList.filter { s -> !TextUtils.isEmpty(s) }) { if (isEmpty()) return }
        val productList = ArrayList<QueryProductDetailsParams.Product>(skuList.size).apply {
            skuList.forEach {
                add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(productType)
                        .build()
                )
            }
        }
        // The listener is called with the result and list as delivered, including on failure, so
        // callers must check the response code.
        billingClient.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        ) { billingResult: BillingResult, productDetailsList: MutableList<ProductDetails> ->
            onProductDetailsResult(productType, billingResult, productDetailsList)
        }
    }

    /**
     * Launches the billing flow for the given product. For subscriptions the token of the
     * first offer is used.
     */
    fun launchBillingFlow(activity: Activity, productDetails: ProductDetails) {
        LogUtils.debug(BillingLogTag.TAG, "launchBillingFlow productDetails=$productDetails")
        // In-app products have no subscription offers, so the token stays null; for subscriptions,
        // get(0) requires at least one offer to be present.
        val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken

        val productDetailsParamsBuilder =
            BillingFlowParams.ProductDetailsParams.newBuilder()
                // retrieve a value for "productDetails" by calling querySkuDetailsAsync()
                .setProductDetails(productDetails)
        // The offer token is set only for subscriptions; in-app products are launched with product
        // details alone.
        if (offerToken != null) {
            productDetailsParamsBuilder.setOfferToken(offerToken)
        }
        val productDetailsParamsList = listOf(productDetailsParamsBuilder.build())

        // Exactly one product is launched; the purchase outcome comes back through
        // onPurchasesUpdated, not from this call.
        val billingFlowParams =
            BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).build()

        // Launch the billing flow
        billingClient.launchBillingFlow(activity, billingFlowParams)
    }
}
