// Stand-in for fetch2 (com.tonyodev.fetch2, not served): the states of a download record.
package com.tonyodev.fetch2

enum class Status(val value: Int) {
    NONE(0), QUEUED(1), DOWNLOADING(2), PAUSED(3), COMPLETED(4), CANCELLED(5), FAILED(6), REMOVED(7), DELETED(8), ADDED(9)
}
