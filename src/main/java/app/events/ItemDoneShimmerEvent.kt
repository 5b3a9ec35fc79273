/*
 * Immutable event carrying one painting task id, read back through getPaintingTaskKey.
 */
package app.events

data class ItemDoneShimmerEvent(private val paintingTaskId: String) {
    fun getPaintingTaskKey(): String {
        return this.paintingTaskId
    }

    override fun toString(): String {
        return "ItemDoneShimmer(paintingTaskId=" + this.paintingTaskId + ")"
    }
}
