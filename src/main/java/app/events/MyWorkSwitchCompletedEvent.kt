/*
 * Immutable event carrying one painting task id, exposed through getPaintingTaskKey, with its own
 * toString.
 */
package app.events

data class MyWorkSwitchCompletedEvent(private val paintingTaskId: String) {
    fun getPaintingTaskKey(): String {
        return this.paintingTaskId
    }

    override fun toString(): String {
        return "MyWorkSwitchCompleted(paintingTaskId=" + this.paintingTaskId + ")"
    }
}
