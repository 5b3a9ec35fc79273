// Stand-in for fetch2 (com.tonyodev.fetch2, not served): request priority.
package com.tonyodev.fetch2

enum class Priority(val value: Int) {
    LOW(-1), NORMAL(0), HIGH(1)
}
