/*
 * Immutable event carrying a painting task id and a visibility flag, exposed through
 * getPaintingTaskKey and isVisible; toString lists both.
 */
package app.events

data class ItemVisibilityEvent(private val paintingTaskId: String, private val visible: Boolean) {
    fun isVisible(): Boolean {
        return this.visible
    }

    fun getPaintingTaskKey(): String {
        return this.paintingTaskId
    }

    override fun toString(): String {
        return "ItemVisibilityEvent(paintingTaskId=" + this.paintingTaskId + ", visible=" + this.visible + ")"
    }
}
