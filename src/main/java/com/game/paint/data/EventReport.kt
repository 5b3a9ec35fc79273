/*
 * Mutable report holding identifying strings, an integer version and string-keyed event items;
 * every property has a default, so the mapper can build an instance without arguments.
 */
package com.game.paint.data

data class EventReport(
    var packageName: String = "",

    var platform: String = "Android",

    var uid: String = "",

    var country: String = "",

    var version: Int = 0,

    var events: MutableMap<String, ReportEventItem> = mutableMapOf()
) {

    /**
     * The map is emptied in place, so any other holder of this same map reference sees it cleared
     * too.
     */
    fun clearEvents() {
        events.clear()
    }

    override fun toString(): String {
        return "EventReport(packageName='$packageName', platform='$platform', uid='$uid', country='$country', version=$version, events=$events)"
    }

}
