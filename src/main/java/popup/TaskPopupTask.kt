package popup

/**
 * One start-up popup queued through PopViewManager. The dispatcher shows the due tasks one at a
 * time in priority order (lower number first).
 */
interface TaskPopupTask {
    /** Whether the popup is due now; isOverDelay is true once an earlier popup of the queue was shown. */
    fun check(isOverDelay: Boolean): Boolean

    fun getPriority(): Int

    fun show()

    fun canShow(): Boolean = true
}
