// Stand-in for fetch2 (com.tonyodev.fetch2, not served): the network a request may use.
package com.tonyodev.fetch2

enum class NetworkType(val value: Int) {
    GLOBAL_OFF(-1), ALL(0), WIFI_ONLY(1), UNMETERED(2)
}
