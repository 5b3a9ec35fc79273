/*
 * Holds the badges read from the JSON key "badge_list", and is empty by default.
 */
package com.game.paint.data

data class BadgeList(
    var badgeList: List<Badge> = emptyList()
)
