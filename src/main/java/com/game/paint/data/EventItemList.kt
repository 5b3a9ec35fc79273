/*
 * Holds the two event lists from the server, and its accessors keep only entries of the expected
 * types. Card entries come from the card list only, and puzzle and badge entries from the theme
 * list only. Any other type in either list is dropped.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
data class EventItemList(

        @JsonField(name = ["card_event_list"])
        var cardEventItemList: List<EventItem> = emptyList(),
        @JsonField(name = ["theme_event_list"])
        var themeEventItemList: List<EventItem> = emptyList()
) {

    fun getCardItems(): List<EventItem> {
        return cardEventItemList.filter { it.type == EventType.CARD.value }
    }

    val puzzleAndBadgeItems: List<EventItem>
        get() {
            return themeEventItemList.filter {
                it.type == EventType.PUZZLE.value || it.type == EventType.BADGE.value
            }
        }


    fun getAllEvents(): List<EventItem> {
        // Card items come before puzzle and badge items.
        return getCardItems() + puzzleAndBadgeItems
    }

    fun findItemById(id: String?): EventItem? {
        if (id == null) {
            return null
        }

        // The card list is searched first, so if an id appears in both lists the card entry wins.
        return getCardItems().firstOrNull { it.id == id } ?: puzzleAndBadgeItems.find { it.id == id }
    }
}
