/*
 * Holds a copied list of picture briefs and binds one TaskViewHolder per item, passing each the
 * adapter's new-badge switch and its item callbacks. Rows report taps through TaskItemListener,
 * while Listener only carries the empty state's request to open the Library. The empty-state
 * strings are stored here for the screen that shows that state.
 */
package com.game.paint.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.game.paint.data.PaintingTaskBrief

/**
 * The My Works lists: a plain (not paged) list of pictures in TaskViewHolder rows.
 */
class PaintingTaskAdapter(val context: Context, private val showNewBadge: Boolean) :
    RecyclerView.Adapter<TaskViewHolder>() {

    interface Listener {
        /** The user asks to go to the Library (the empty state's button). */
        fun onOpenHome()
    }

    private var itemCallbacks: TaskItemListener? = null
    var listener: Listener? = null
        private set

    /**
     * Stays 0 (no resource) until setEmptyTexts is called.
     */
    @StringRes
    var emptyTitleRes: Int = 0
        private set

    @StringRes
    var emptySubtitleRes: Int = 0
        private set

    var currentList: List<PaintingTaskBrief>? = null
        private set

    fun setItemCallbacks(callbacks: TaskItemListener?) {
        itemCallbacks = callbacks
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setEmptyTexts(@StringRes title: Int, @StringRes subtitle: Int) {
        emptyTitleRes = title
        emptySubtitleRes = subtitle
    }

    fun setTaskList(list: List<PaintingTaskBrief>) {
        // Copying means later changes to the caller's list do not reach the rows until the next
        // call; notifyDataSetChanged then rebinds every row, with no diffing.
        currentList = ArrayList(list)
        notifyDataSetChanged()
    }

    /**
     * Null before the first setTaskList or for a position outside the list.
     */
    fun getItem(position: Int): PaintingTaskBrief? = currentList?.getOrNull(position)

    override fun getItemCount(): Int = currentList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder = TaskViewHolder.create(parent)

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        getItem(position)?.let { holder.bind(it, showNewBadge, itemCallbacks) }
    }

    override fun onViewRecycled(holder: TaskViewHolder) {
        super.onViewRecycled(holder)
        // Clears the row's click listener and task so a recycled row does not hold the old
        // picture.
        holder.unbind()
    }

    fun release() {
        // Dropping both references lets the adapter outlive its screen without keeping that
        // screen's callbacks.
        itemCallbacks = null
        listener = null
    }
}
