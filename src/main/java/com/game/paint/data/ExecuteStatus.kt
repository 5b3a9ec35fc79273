package com.game.paint.data

/**
 * Painting progress of one picture. The names are stored as text (ExecuteState.status) and read
 * back with valueOf, so they must not change.
 */
enum class ExecuteStatus {
    None,
    Processing,
    Done
}
