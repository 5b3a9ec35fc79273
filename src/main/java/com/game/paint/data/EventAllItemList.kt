/*
 * Holds a list of event items, which may contain null entries.
 */
package com.game.paint.data

data class EventAllItemList(
    var eventItemList: List<EventItem?> = emptyList()
)
