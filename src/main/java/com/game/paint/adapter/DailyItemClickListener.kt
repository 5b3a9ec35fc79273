package com.game.paint.adapter

import android.view.View
import com.game.paint.data.PaintingTaskBrief

/** What the Daily list reports: a tap on a day, and a month label folded or unfolded. */
interface DailyItemClickListener {
    fun onTaskClick(task: PaintingTaskBrief, index: Int, itemView: View?)

    fun onMonthToggled(year: String, month: String, isExpanded: Boolean)
}
