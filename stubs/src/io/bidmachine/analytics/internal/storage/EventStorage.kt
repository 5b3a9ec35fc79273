// Stand-in for BidMachine SDK analytics internals: called members only.
package io.bidmachine.analytics.internal.storage

import io.bidmachine.analytics.internal.event.AnalyticsEvent

/** Where analytics events wait for upload. */
interface EventStorage {
    fun saveNames(key: String, names: List<String>)
    fun loadEvents(key: String): Result<List<AnalyticsEvent>>
    fun insert(event: AnalyticsEvent): Result<Unit>
    fun find(group: String, name: String): Result<AnalyticsEvent?>
    fun update(event: AnalyticsEvent): Result<Unit>
    fun lock(events: List<AnalyticsEvent>): Result<Unit>
    fun unlock(events: List<AnalyticsEvent>): Result<Unit>
    fun delete(events: List<AnalyticsEvent>): Result<Unit>
}
