/*
 * Holds a SKU, a type string and a Merchandise, and toString prints all three fields.
 */
package com.game.paint.activity

import com.game.paint.iab.Merchandise

data class AppPurchase(val sku: String, val type: String, val merchandise: Merchandise) {
    override fun toString(): String {
        return "AppPurchase(sku='$sku', type='$type', merchandise=$merchandise)"
    }
}
