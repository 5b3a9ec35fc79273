/*
 * Wraps the one event object read from the JSON key event.
 */
package com.game.paint.data

data class EasterEventResponse(
    var easterEventInfo: EasterEventInfo? = null
)
