/*
 * Identifies events by a string key. The companion object holds six enabled and six deprecated
 * constants. getEnabledEvents returns the six enabled ones after filtering them through isEnabled,
 * and getAllEvents appends the contents of the shared eventSet to that list.
 */
package com.game.paint.data

data class Event(
    val key: String
) {
    public fun isEnabled(): Boolean {
        return true
    }

    companion object {
        val firstEnabledEvent = Event("IXOvagRhXs_02")
        val secondEnabledEvent = Event("8_Z1EuFpqt")
        val thirdEnabledEvent = Event("VjhB2Pnyb7")
        val fourthEnabledEvent = Event("pHG5RmiUEb")

        val fifthEnabledEvent = Event("UVgoKcF8Tm")
        val sixthEnabledEvent = Event("2jqEBLpq5D")

        @Deprecated(message = "Deprecated event")
        val firstDeprecatedEvent = Event("INvK-5x3vy")

        @Deprecated(message = "Deprecated event")
        val secondDeprecatedEvent = Event("pLrFYFIDCM")

        @Deprecated(message = "Deprecated event")
        val thirdDeprecatedEvent = Event("CqGwuWaC5Q")

        @Deprecated(message = "Deprecated event")
        val fourthDeprecatedEvent = Event("Q0Q7rKHby4")

        @Deprecated(message = "Deprecated event")
        val fifthDeprecatedEvent = Event("CcvgQDQZ6V")

        @Deprecated(message = "Deprecated event")
        val sixthDeprecatedEvent = Event("I80NexNt1K")

        /**
         * Starts empty. getAllEvents copies its contents after the enabled events without removing
         * duplicates, so an Event equal by key to an enabled constant appears twice.
         */
        val eventSet = mutableSetOf<Event>()

        public fun getAllEvents(): List<Event> {
            val allList = getEnabledEvents().toMutableList()
            allList.addAll(eventSet)
            return allList
        }

        public fun getEnabledEvents(): List<com.game.paint.data.Event> {
            // isEnabled returns true for every Event, so all six are kept in declaration order and
            // the deprecated constants never appear here.
            return listOf(firstEnabledEvent, secondEnabledEvent, thirdEnabledEvent, fourthEnabledEvent, fifthEnabledEvent, sixthEnabledEvent).filter { it.isEnabled() }
        }
    }
}
