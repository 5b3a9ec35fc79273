/*
 * Builds a fixed lookup of every product the app sells, keyed by product id, and answers lookups
 * by id.
 */
package com.game.paint.iab

import app.billing.BillingConstants

/** The store's catalogue: every product the app sells, by product id. */
object MerchandiseRegistry {
    /**
     * associateBy keeps the last product for a repeated id. The unlimited, ad-removal and
     * subscription products keep the default hintCount of 0.
     */
    private val merchandises: Map<String, Merchandise> = listOf(
        Merchandise(IabSkuRegistry.SKU_12_HINTS, BillingConstants.ProductTypes.inApp, true, 12),
        Merchandise(IabSkuRegistry.SKU_100_HINTS, BillingConstants.ProductTypes.inApp, true, 100),
        Merchandise(IabSkuRegistry.SKU_UNLIMITED_HINTS, BillingConstants.ProductTypes.inApp, false),
        Merchandise(IabSkuRegistry.SKU_REMOVE_ADS, BillingConstants.ProductTypes.inApp, false),
        Merchandise(IabSkuRegistry.SKU_MONTHLY, BillingConstants.ProductTypes.subs, false),
        Merchandise(IabSkuRegistry.SKU_YEARLY, BillingConstants.ProductTypes.subs, false)
    ).associateBy { it.sku }

    /**
     * Unknown ids give null.
     */
    operator fun get(sku: String): Merchandise? = merchandises[sku]
}
