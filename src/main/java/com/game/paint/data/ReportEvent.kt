/*
 * Holds one reported event; toString wraps the String properties in single quotes.
 */
package com.game.paint.data

data class ReportEvent(
    var name: String = "",
    var content: String = "",
    var date: Long = 0,
    var uId: String = ""
) {
    override fun toString(): String {
        return "ReportEvent(name='$name', content='$content', date=$date, uId='$uId')"
    }
}
