// Stand-in for fetch2 (com.tonyodev.fetch2, not served): order in which queued requests start.
package com.tonyodev.fetch2

enum class PrioritySort {
    ASC, DESC
}
