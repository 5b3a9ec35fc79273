/*
 * Holds a server timestamp in seconds and splits it into local year, month and day.
 */
package com.game.paint.data

data class ServerData(
    var timestamp: Long = 0L,
) {
    fun getDateParts(): Triple<Int,Int,Int> {
        val calendar = java.util.Calendar.getInstance()
        // A timestamp of 0 or below leaves the calendar at the current time. Otherwise seconds are
        // multiplied by 1000 to get milliseconds, and MONTH, which counts from 0, gets +1.
        if (timestamp > 0) {
            calendar.timeInMillis = (timestamp) * 1000
        }
        return Triple(calendar.get(java.util.Calendar.YEAR), calendar.get(java.util.Calendar.MONTH) + 1, calendar.get(java.util.Calendar.DAY_OF_MONTH))
    }

    fun printLog(placeholder: String) {
    }
}
