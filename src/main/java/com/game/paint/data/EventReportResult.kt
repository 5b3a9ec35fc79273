/*
 * Mutable holder for an error code and message, defaulting to 0 and "ok".
 */
package com.game.paint.data

data class EventReportResult(

    var errorCode: Int = 0,

    var errorMsg: String = "ok"
) {

    override fun toString(): String {
        return "EventReportResult(errorCode=$errorCode, errorMsg='$errorMsg')"
    }
}
