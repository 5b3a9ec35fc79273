/*
 * Holds the optional card event info read from the "event" JSON key.
 */
package com.game.paint.data

public data class CardEventResponse(
  public var cardEventInfo: CardEventInfo? = null
)
