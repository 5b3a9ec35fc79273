/*
 * Push response envelope with an error code, a message and a PushList payload, all defaulted.
 */
package com.game.paint.data

data class PushMsgItem(
    var errorCode: Int = 0,
    var errorMsg: String = "",
    var data: PushList = PushList()
)
