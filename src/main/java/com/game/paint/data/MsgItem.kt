/*
 * Message text and pubId, both empty strings until set.
 */
package com.game.paint.data

data class MsgItem(
    var msgContent: String = "",
    var pubId: String = ""
)
