/*
 * Holds one event's id, type, name, description, banner and start and end times, all optional.
 */
package com.game.paint.data

data class EasterEventInfo(
    var id: String? = null,

    var type: Int? = null,

    var name: String? = null,

    var desc: String? = null,

    var banner: String? = null,

    var startTime: Long? = null,

    var endTime: Long? = null
)
