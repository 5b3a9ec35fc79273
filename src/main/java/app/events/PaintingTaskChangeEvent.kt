/*
 * Immutable event pairing a painting task id with an optional PaintingTaskBrief; getBrief returns
 * null when no brief was supplied.
 */
package app.events

import com.game.paint.data.PaintingTaskBrief

data class PaintingTaskChangeEvent(private val paintingTaskId: String, private val task: PaintingTaskBrief?) {
    fun getPaintingTaskKey(): String {
        return this.paintingTaskId
    }

    fun getBrief(): PaintingTaskBrief? {
        return this.task
    }

    override fun toString(): String {
        return "PaintingTaskChangeEvent(paintingTaskId=" + this.paintingTaskId + ", task=" + this.task + ")"
    }
}
