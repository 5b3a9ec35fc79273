package com.game.paint.adapter

import androidx.recyclerview.widget.DiffUtil
import com.game.paint.data.PaintingTaskBrief

/** Daily rows: same day (id and date, month labels have no id) and unchanged contents. */
object DailyDiffCallback : DiffUtil.ItemCallback<PaintingTaskBrief>() {
    override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean =
        oldItem.id == newItem.id && oldItem.date == newItem.date

    override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean =
        oldItem.isSameAs(newItem) && oldItem.previewHidden == newItem.previewHidden
}
