/*
 * An immutable snapshot of sync status: one of the state constants below, plus the last successful
 * sync time, which is empty by default.
 */
package com.game.paint.manager.resource

class SyncState(
    val state: String = STATE_NONE,
    val lastSyncedTimeString: String = ""
) {
    companion object {
        const val STATE_NONE: String = "NONE"

        const val STATE_SYNCING: String = "SYNCING"

        const val STATE_SYNCED: String = "SYNCED"

        const val STATE_FAILED: String = "FAILED"

        const val STATE_LOGGING_OUT: String = "LOGGING_OUT"
    }
}
