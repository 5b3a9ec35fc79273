package com.game.paint.data

/** Kind of a limited-time event; [value] is the "type" number the server sends. */
enum class EventType(val value: Int) {
    CARD(1),
    PUZZLE(2),
    BADGE(3)
}
