/*
 * Binds one picture brief to a row that is built from two bindings: the outer card, and a status
 * layer inflated into it. bind starts the shimmer and lets loadPaintingImage's callback stop it.
 * It then turns the brief's execute status into a progress value, and that value drives both the
 * done or progress badge and whether the new badge may show. The click listener resolves the row's
 * position only at tap time. unbind undoes the listener and the task reference when the adapter
 * recycles the row.
 */
package com.game.paint.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.LayoutPaintingTaskBriefItemMarginBinding
import app.binding.LayoutPaintingTaskBriefItemStatusBinding
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.loadPaintingImage

/**
 * One picture row: the preview (Glide through loadPaintingImage, under a shimmer until it is
 * loaded), the progress or done badge and the new badge.
 */
class TaskViewHolder private constructor(
    private val binding: LayoutPaintingTaskBriefItemMarginBinding,
    private val status: LayoutPaintingTaskBriefItemStatusBinding,
) : RecyclerView.ViewHolder(binding.root) {

    var task: PaintingTaskBrief? = null
        private set

    fun bind(task: PaintingTaskBrief, showNewBadge: Boolean, listener: TaskItemListener?) {
        this.task = task
        // INVISIBLE, not GONE, so a hidden picture keeps its cell and the grid does not shift.
        itemView.visibility = if (task.isHidden || task.previewHidden) View.INVISIBLE else View.VISIBLE
        binding.itemShimmer.startShimmer()
        task.loadPaintingImage(binding.ivPreview) { stopShimmer() }
        // Done gives 100, Processing gives the brief's percentage, and None gives 0.
        val progress = when (task.executeStatus) {
            ExecuteStatus.Done -> 100
            ExecuteStatus.Processing -> task.percentage
            else -> 0
        }
        status.ivDoneLabel.setProgress(progress, task.labelType)
        // The new badge needs an untouched picture: a pending new task at 30% (Processing) shows
        // no badge.
        val isNew = showNewBadge && task.isNewTaskPending && progress == 0
        status.newShimmerLayout.visibility = if (isNew) View.VISIBLE else View.GONE
        status.ivNew.visibility = if (isNew) View.VISIBLE else View.GONE
        itemView.setOnClickListener {
            // Read at tap time so a moved row reports its current position; NO_POSITION (row being
            // removed) skips the callback.
            val pos = bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                listener?.onTaskClicked(task, pos, itemView)
            }
        }
    }

    fun stopShimmer() {
        binding.itemShimmer.stopShimmer()
        binding.itemShimmer.hideShimmer()
    }

    fun unbind() {
        itemView.setOnClickListener(null)
        task = null
    }

    companion object {
        fun create(parent: ViewGroup): TaskViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = LayoutPaintingTaskBriefItemMarginBinding.inflate(inflater, parent, false)
            // Attached into previewCard so the badges overlay the preview inside the card; the
            // outer binding is not attached because RecyclerView adds the item view itself.
            val status = LayoutPaintingTaskBriefItemStatusBinding.inflate(inflater, binding.previewCard, true)
            return TaskViewHolder(binding, status)
        }
    }
}
