package com.game.paint.adapter

import android.view.View
import com.game.paint.data.PaintingTaskBrief

/** What a picture row reports to its list. Callers override the members they use. */
interface TaskItemListener {
    fun onTaskClicked(task: PaintingTaskBrief, position: Int, view: View?)

    fun onScrollOffset(scrollX: Float, scrollY: Float) {}

    fun onDragProgress(dx: Float, dy: Float) {}

    /** The list asks for a reload (a failed page's retry). */
    fun onReload() {}
}
