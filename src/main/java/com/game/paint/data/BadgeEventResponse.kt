/*
 * Wraps one optional event, carried under the JSON key "event" by its mapper.
 */
package com.game.paint.data

data class BadgeEventResponse(
    var badgeEventInfo: BadgeEventInfo? = null
)
