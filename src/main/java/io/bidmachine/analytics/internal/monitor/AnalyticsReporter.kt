/*
 * Stores analytics events for one reader source and uploads them in batches on a background
 * coroutine scope. reportEvents records the names of marked events under a key and writes each
 * event to EventStorage through handleEvent. It then has flushEvents load what is stored for that
 * key and upload it through sendBatch, and it uploads directly any events whose write failed.
 * sendBatch locks events in storage before an upload, then deletes or unlocks them depending on
 * the result.
 */
package io.bidmachine.analytics.internal.monitor

import com.explorestack.protobuf.Struct
import io.bidmachine.analytics.ReaderConfig
import io.bidmachine.analytics.internal.event.AnalyticsEvent
import io.bidmachine.analytics.internal.storage.EventStorage
import io.bidmachine.analytics.internal.upload.UploadRequest
import io.bidmachine.analytics.internal.reflection.CoroutineDispatchers
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal class AnalyticsReporter(
    dispatchers: CoroutineDispatchers,
    private val source: SourceInfo,
    private val storage: EventStorage,
) {
    private val sourceName = source.config.name
    /**
     * SupervisorJob keeps one failed report coroutine from cancelling the scope, so later
     * reportEvents calls still run on the IO dispatcher.
     */
    private val scope = CoroutineScope(
        CoroutineName("AnalyticsMonitor: ${source.config.name}")
            + SupervisorJob()
            + dispatchers.ioDispatcher
    )

    fun reportEvents(key: String, eventsList: List<AnalyticsEvent>) {
        scope.launch {
            storeEvents(key, eventsList.filter { it.marker != null })
            // Events that could not be stored are sent right away
            val result = mutableListOf<AnalyticsEvent>()
            for (event in eventsList) {
                if (handleEvent(event).isFailure) {
                    result.add(event)
                }
            }
            // The flush runs only after every event has been written, so the load for this key
            // comes after those writes.
            flushEvents(key)
            if (result.isNotEmpty()) {
                sendBatch(result)
            }
        }
    }

    fun getSourceName() = sourceName

    private fun storeEvents(key: String, events: List<AnalyticsEvent>) = runCatching {
        storage.saveNames(key, events.map { it.name })
    }

    private suspend fun flushEvents(key: String) = runCatching {
        storage.loadEvents(key).onSuccess { events ->
            if (events.isNotEmpty()) {
                sendBatch(events)
            }
        }
    }

    // Marked events are inserted as new records; others replace the stored event with the same group and name
    private fun handleEvent(event: AnalyticsEvent): Result<Unit> = try {
        if (event.marker != null) {
            storage.insert(event)
        } else {
            val prev = storage.find(event.group, event.name).getOrNull()
            if (prev == null) {
                storage.insert(event)
            } else {
                // If uniqueOnly is false, edited is always true. If it is true, edited is true
                // only when the content differs from the stored record, so identical content gives
                // false.
                val edited = !source.config.uniqueOnly || event.content != prev.content
                val updatedEvent = event.copy(
                    id = prev.id,
                    edited = edited
                )
                storage.update(updatedEvent)
            }
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private suspend fun sendBatch(eventsList: List<AnalyticsEvent>) {
        // If locking fails, nothing is uploaded and the events stay in storage as they are.
        val lock = storage.lock(eventsList)
        if (lock.isSuccess) {
            // Awaiting the async result at once suspends the caller until the upload finishes,
            // which keeps reportEvents' steps in order.
            scope.async {
                val result = UploadRequest(
                    url = source.config.url,
                    name = source.config.name,
                    data = source.data,
                    events = eventsList,
                    settings = source.settings
                ).send()

                if (result.isSuccess) {
                    // Marked events are deleted. Unmarked ones are unlocked and passed through
                    // handleEvent again, which finds each by group and name and updates it in
                    // place.
                    storage.delete(eventsList.filter { it.marker != null })
                    val storedEvents = eventsList.filter { it.marker == null }
                    storage.unlock(storedEvents)
                    storedEvents.forEach { handleEvent(it) }
                }

                // A failed upload releases the lock on the whole batch and leaves the events in
                // storage.
                if (result.exceptionOrNull() != null) {
                    storage.unlock(eventsList)
                }
                result
            }.await()
        }
    }

    /**
     * Holds the config, data and settings from which this reporter builds every UploadRequest.
     */
    class SourceInfo(
        val config: ReaderConfig,
        private val name: String,
        val data: Struct,
        val settings: UploadRequest.Settings,
    )

}
