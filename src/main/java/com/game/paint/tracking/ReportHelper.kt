/*
 * Each report first logs the token locally, then hands it to EventLogger, together with revenue
 * data in the second form.
 */
package com.game.paint.tracking

import com.game.paint.utils.LogUtils
import tracking.EventLogger

/**
 * Reports the attribution events (library clicks, in-app revenue) to the attribution tracker.
 */
object ReportHelper {
    private const val TAG = "ReportHelper"

    /**
     * The token is the text both report calls pass on; the constant's own name is never sent.
     */
    enum class ReportContent(val token: String) {
        TokenIab("iab"),
        TokenIab2("iab2"),
        TokenLibraryTaskClick("library_task_click"),
    }

    @JvmStatic
    fun report(content: ReportContent) {
        LogUtils.d(TAG, "report ${content.token}")
        EventLogger.logToken(content.token)
    }

    @JvmStatic
    fun report(content: ReportContent, revenue: Double, currency: String, orderId: String?) {
        LogUtils.d(TAG, "report ${content.token} $revenue $currency $orderId")
        // orderId may be null; revenue and currency pass through unchanged.
        EventLogger.logRevenue(content.token, revenue, currency, orderId)
    }
}
