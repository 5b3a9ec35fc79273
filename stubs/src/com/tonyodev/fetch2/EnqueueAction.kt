// Stand-in for fetch2 (com.tonyodev.fetch2, not served): what enqueueing does when a request for the
// same file already exists.
package com.tonyodev.fetch2

enum class EnqueueAction(val value: Int) {
    REPLACE_EXISTING(0), INCREMENT_FILE_NAME(1), DO_NOT_ENQUEUE_IF_EXISTING(2), UPDATE_ACCORDINGLY(3)
}
