/*
 * Push request holding a message payload, a lifetime and the target registration ids.
 */
package com.game.paint.data

data class PushItem(
    var data: com.game.paint.data.MsgItem = com.game.paint.data.MsgItem(),
    var timeToLive: Long = 0,
    var registrationIds: List<String> = listOf()
)
