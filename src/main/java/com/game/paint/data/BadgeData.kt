/*
 * Holds one optional badge, read from and written under the JSON key "badge".
 */
package com.game.paint.data

data class BadgeData(
    var badge: Badge? = null
)
