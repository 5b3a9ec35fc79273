package com.game.paint.model

/** The daily free-hint refill: on or off, how many per refill, and when the last one was. */
data class PeriodicalHintInfo(
    val enable: Boolean,
    val countPerTime: Int,
    var lastFillTime: Long
)
