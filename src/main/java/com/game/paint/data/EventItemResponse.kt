/*
 * Wraps a single EventItem found under the JSON key event; the item is null when the key is
 * absent.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventItemResponse(
        @JsonField(name = ["event"])
        var eventItem: EventItem? = null
)
