package com.game.paint.data

/**
 * Per-item event counters, each stored under a short JSON key by the generated mapper.
 */
data class ReportEventItem(
    var view: Int = 0,

    var click: Int = 0,

    var show: Int = 0,

    var finish: Int = 0,

    var share: Int = 0,
)
