// Stand-in for fetch2's FetchConfiguration (not served): the settings of the download replacement
// in com.tonyodev.fetch2.Fetch.
package com.tonyodev.fetch2

import android.content.Context

class FetchConfiguration private constructor(
    val context: Context,
    val concurrentLimit: Int,
    val retryAttempts: Int,
    val autoStart: Boolean,
    val prioritySort: PrioritySort,
    val retryOnNetworkGain: Boolean,
    val hashCheck: Boolean,
    val logging: Boolean,
    val progressReportingInterval: Long,
) {
    class Builder(context: Context) {
        private val appContext = context.applicationContext ?: context
        private var concurrentLimit = 1
        private var retryAttempts = 0
        private var autoStart = true
        private var prioritySort = PrioritySort.ASC
        /**
         * retryOnNetworkGain and hashCheck are kept but Fetch here reads neither, so enabling them
         * changes nothing, unlike fetch2.
         */
        private var retryOnNetworkGain = false
        private var hashCheck = false
        private var logging = false
        private var progressReportingInterval = 2_000L

        fun setConcurrentLimit(limit: Int) = apply { concurrentLimit = limit.coerceAtLeast(1) }
        fun setRetryAttempts(attempts: Int) = apply { retryAttempts = attempts.coerceAtLeast(0) }
        fun enableAutoStart(enabled: Boolean) = apply { autoStart = enabled }
        fun setPrioritySort(sort: PrioritySort) = apply { prioritySort = sort }
        fun enableRetryOnNetworkGain(enabled: Boolean) = apply { retryOnNetworkGain = enabled }
        fun enableHashCheck(enabled: Boolean) = apply { hashCheck = enabled }
        fun enableLogging(enabled: Boolean) = apply { logging = enabled }
        fun setProgressReportingInterval(millis: Long) = apply { progressReportingInterval = millis.coerceAtLeast(0L) }

        fun build() = FetchConfiguration(
            appContext, concurrentLimit, retryAttempts, autoStart, prioritySort,
            retryOnNetworkGain, hashCheck, logging, progressReportingInterval
        )
    }
}
