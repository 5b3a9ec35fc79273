package com.game.paint.iab

import java.io.Serializable

/**
 * One product of the store: its id, its product type ("inapp"/"subs"), whether it is used up on
 * purchase, and how many hints it gives. Travels as an activity-result extra, so Serializable.
 */
data class Merchandise(
    val sku: String,
    val type: String,
    val consumable: Boolean,
    val hintCount: Int = 0,
    val available: Boolean = true
) : Serializable {
    /** Whether the product may be bought from this app. */
    fun isAvailable(): Boolean = available
}
