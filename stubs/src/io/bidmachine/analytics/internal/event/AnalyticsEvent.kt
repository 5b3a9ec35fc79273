// Stand-in for BidMachine SDK analytics internals: called members only.
package io.bidmachine.analytics.internal.event

/** One analytics event; a marked event is kept as its own record. */
data class AnalyticsEvent(
    val id: Long = 0L,
    val group: String,
    val name: String,
    val content: String,
    val marker: String? = null,
    val edited: Boolean = false,
)
