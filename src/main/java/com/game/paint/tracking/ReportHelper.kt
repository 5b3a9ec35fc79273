package com.game.paint.tracking

import tracking.EventLogger

/**
 * Reports the attribution events (library clicks, in-app revenue) to the attribution tracker.
 */
object ReportHelper {
    enum class ReportContent(val token: String) {
        TokenIab("iab"),
        TokenIab2("iab2"),
        TokenLibraryTaskClick("library_task_click"),
    }

    @JvmStatic
    fun report(content: ReportContent) {
        EventLogger.logToken(content.token)
    }

    @JvmStatic
    fun report(content: ReportContent, revenue: Double, currency: String, orderId: String?) {
        EventLogger.logRevenue(content.token, revenue, currency, orderId)
    }
}
