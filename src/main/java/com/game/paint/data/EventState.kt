package com.game.paint.data

/** Where an event stands in its time window (EventItem.state). */
enum class EventState {
    NOT_START,
    IN_PROGRESS,
    END
}
