package com.game.paint.iab

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.billing.Purchase2
import com.game.paint.manager.HintManager
import com.game.paint.manager.PaintingTaskHelper

/**
 * The product ids the app sells and what this device owns of them. Ownership is the IabInfo table
 * (PaintingTaskHelper.disburse stores each acknowledged purchase there, grant marks template
 * purchases): purchase state 1 is owned, 2 is pending.
 */
object IabSkuRegistry {
    const val SKU_12_HINTS = "0.99_12_hints_iap"
    const val SKU_100_HINTS = "5.99_100_hints_iap"
    const val SKU_UNLIMITED_HINTS = "9.99_unlimited_hints_iap"
    const val SKU_REMOVE_ADS = "6.99_remove_ads_iap"
    const val SKU_MONTHLY = "9.99_monthly_sub"
    const val SKU_YEARLY = "39.99_yearly_freetrial_sub"

    private val purchasesLive = MutableLiveData<List<Purchase2>>()

    fun getConsumableSkus(): List<String> = listOf(SKU_12_HINTS, SKU_100_HINTS)

    fun getNonConsumableSkus(): List<String> = listOf(SKU_UNLIMITED_HINTS, SKU_REMOVE_ADS)

    fun getSubscriptionSkus(): List<String> = listOf(SKU_MONTHLY, SKU_YEARLY)

    fun removeAdsSku(): String = SKU_REMOVE_ADS

    fun isUnlimitedHintSku(sku: String): Boolean = sku == SKU_UNLIMITED_HINTS

    fun isYearlySku(sku: String): Boolean = sku == SKU_YEARLY

    /** The stored purchases, one per product. */
    fun getPurchases(): List<Purchase2> = try {
        PaintingTaskHelper.getIabInfos().orEmpty().map {
            Purchase2(listOf(it.id), it.purchaseToken, it.autoRenewing == 1, it.purchaseState, 1, it.orderId)
        }
    } catch (e: Exception) {
        emptyList()
    }

    /** The stored purchases, published again after each change (refresh). */
    fun purchasesLiveData(): LiveData<List<Purchase2>> {
        if (purchasesLive.value == null) purchasesLive.value = getPurchases()
        return purchasesLive
    }

    fun isPurchased(sku: String): Boolean =
        getPurchases().any { it.purchaseState == Purchase2.PurchaseStates.purchasedState && sku in it.skus }

    fun isPendingPurchase(sku: String): Boolean =
        getPurchases().any { it.purchaseState == Purchase2.PurchaseStates.pendingState && sku in it.skus }

    /** Publishes the stored purchases again; called after ownership was stored. */
    fun refresh() {
        val purchases = getPurchases()
        if (Looper.myLooper() == Looper.getMainLooper()) purchasesLive.value = purchases
        else purchasesLive.postValue(purchases)
    }

    /** A consumed hint pack: its hints are added, once per unit bought. */
    fun recordConsumption(sku: String, quantity: Int) {
        val hintCount = MerchandiseRegistry[sku]?.hintCount ?: 0
        HintManager.addHints(hintCount * quantity)
    }
}
