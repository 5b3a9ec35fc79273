/*
 * Declares the two store subscription plans, each pairing a registry SKU with the subscription
 * product type.
 */
package com.game.paint.activity

import app.billing.BillingConstants
import com.game.paint.iab.IabSkuRegistry

/** The subscription plans the store sells. */
enum class PromotionPlans(val sku: String, val type: String) {
    YEARLY(IabSkuRegistry.SKU_YEARLY, BillingConstants.ProductTypes.subs),
    MONTHLY(IabSkuRegistry.SKU_MONTHLY, BillingConstants.ProductTypes.subs)
}
