package com.game.paint.iab

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.billing.ProductDetails2
import app.billing.Purchase2

/**
 * The screens' view of billing: product details and ownership as LiveData, and purchases started
 * through IABRepository. Creating the first one connects billing, which then loads the catalogue
 * and restores the owned purchases.
 */
class BillingViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = IABRepository.getInstance(application)

    init {
        connectOnce(repository)
    }

    fun inAppSkuDetails(): LiveData<HashMap<String, ProductDetails2>> = repository.inAppSkuDetailsLiveData

    fun subSkuDetails(): LiveData<HashMap<String, ProductDetails2>> = repository.subsSkuDetailsLiveData

    /** The owned subscription purchase, or null. */
    fun subscribedPurchase(): LiveData<Purchase2?> =
        IabSkuRegistry.purchasesLiveData().map { purchases ->
            purchases.firstOrNull { purchase ->
                purchase.purchaseState == Purchase2.PurchaseStates.purchasedState &&
                    purchase.skus.any { it in IabSkuRegistry.getSubscriptionSkus() }
            }
        }

    fun subscriptionStatus(): LiveData<Boolean> = IabSkuRegistry.purchasesLiveData().map { isSubscribed() }

    fun unlimitedHintStatus(): LiveData<Boolean> = IabSkuRegistry.purchasesLiveData().map { hasUnlimitedHints() }

    fun removeAdStatus(): LiveData<Boolean> = IabSkuRegistry.purchasesLiveData().map { hasRemoveAdsOnce() }

    fun consumablePurchase(): LiveData<Purchase2> = repository.consumedPurchase

    fun isSubscribed(): Boolean = IabSkuRegistry.getSubscriptionSkus().any { IabSkuRegistry.isPurchased(it) }

    fun hasUnlimitedHints(): Boolean = IabSkuRegistry.isPurchased(IabSkuRegistry.SKU_UNLIMITED_HINTS)

    /** No ads: a subscription or the remove-ads purchase. */
    fun hasRemoveAd(): Boolean = isSubscribed() || hasRemoveAdsOnce()

    /** The one-time remove-ads purchase. */
    fun hasRemoveAdsOnce(): Boolean = IabSkuRegistry.isPurchased(IabSkuRegistry.removeAdsSku())

    /**
     * Starts the purchase of [sku]; [callback] gets (true, sku) on success or (false, message) on
     * failure, e.g. "No skuDetail." while the product details are not loaded.
     */
    fun purchase(activity: Activity, sku: String, type: String, callback: (Boolean, String) -> Unit) {
        val skuCallback = object : IABRepository.SkuCallback {
            override fun onFailed(sku: String, msg: String) = callback(false, msg)
            override fun onSuccess(sku: String) = callback(true, sku)
        }
        // The repository keeps callbacks weakly; this one lives as long as the view model.
        pendingCallbacks[sku] = skuCallback
        repository.purchase(activity, sku, type, skuCallback)
    }

    private val pendingCallbacks = HashMap<String, IABRepository.SkuCallback>()

    companion object {
        @Volatile
        private var connected = false

        private fun connectOnce(repository: IABRepository) {
            if (connected) return
            synchronized(this) {
                if (connected) return
                connected = true
            }
            repository.connect()
        }
    }
}
