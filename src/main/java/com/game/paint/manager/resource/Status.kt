package com.game.paint.manager.resource

/** The state a Resource reports. */
enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
