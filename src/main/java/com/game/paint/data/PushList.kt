/*
 * Wraps the list of push items, which defaults to empty.
 */
package com.game.paint.data

data class PushList (
    var pushList: List<PushItem> = emptyList()
)
