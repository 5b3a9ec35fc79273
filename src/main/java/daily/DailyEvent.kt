package daily

/** A change of a daily list, for the list of that key. */
data class DailyEvent(val key: String)
