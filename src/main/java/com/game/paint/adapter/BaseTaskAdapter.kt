/*
 * Adapts a paged list of picture briefs to a staggered grid, and adds one footer row after the
 * data once an append load reports the end of pagination. The footer exists only in the adapter's
 * counts: getItemCount and getItemViewType add it after dataCount, and setFooterVisible sends the
 * matching insert or remove. Load states flow from the paging library through loadStateListener to
 * onLoadState, which maps them for the status listener. release detaches that listener and both
 * callbacks.
 */
package com.game.paint.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.paging.LoadState
import androidx.paging.LoadType
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.RecyclerNoMoreDataBinding
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.resource.Status
import com.game.paint.utils.DeviceUtils

/**
 * A paged list of pictures (Library categories): rows are TaskViewHolders, and once the last page
 * is loaded a "no more data" footer closes the list. Load states of the pages go to the status
 * listener (LOADING, SUCCESS, ERROR).
 */
open class BaseTaskAdapter(
    val context: Context,
    val type: Int,
    val listKey: String?,
    val fragment: Fragment?,
    val showNewBadge: Boolean,
) : PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(DIFF) {

    interface StatusListener {
        fun onStatusChanged(status: Status)
    }

    private var itemListener: TaskItemListener? = null
    private var statusListener: StatusListener? = null
    /**
     * Whether the footer row sits at index dataCount(). It is changed only through
     * setFooterVisible, so the notify calls match the count.
     */
    private var footerVisible = false

    /**
     * Kept in a field so release can remove the same instance that init added.
     */
    private val loadStateListener: (LoadType, LoadState) -> Unit = { loadType, state ->
        onLoadState(loadType, state)
    }

    init {
        addLoadStateListener(loadStateListener)
    }

    fun setItemListener(listener: TaskItemListener?) {
        itemListener = listener
    }

    fun setAdapterStatusListener(listener: StatusListener?) {
        statusListener = listener
    }

    public override fun getItem(position: Int): PaintingTaskBrief? {
        // Positions past the data, such as the footer's, give null instead of reaching the paged
        // list.
        if (position < 0 || position >= dataCount()) return null
        return super.getItem(position)
    }

    private fun dataCount(): Int = super.getItemCount()

    /**
     * With 20 loaded items and the footer shown, the list has 21 rows, and row 20 is the footer.
     */
    override fun getItemCount(): Int = dataCount() + if (footerVisible) 1 else 0

    override fun getItemViewType(position: Int): Int {
        return if (footerVisible && position == dataCount()) TYPE_FOOTER else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_FOOTER) {
            val binding = RecyclerNoMoreDataBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return FooterHolder(binding.root)
        }
        return TaskViewHolder.create(parent)
    }

    /**
     * A null brief, a slot paging has not filled, is not bound. The footer is made to span all
     * columns of a staggered grid.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TaskViewHolder) {
            getItem(position)?.let { holder.bind(it, showNewBadge, itemListener) }
        } else {
            (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? TaskViewHolder)?.unbind()
    }

    override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        // A new list starts without the footer. The footer comes back only after that list's own
        // append reaches the end.
        setFooterVisible(false)
        super.submitList(pagedList)
    }

    private fun onLoadState(loadType: LoadType, state: LoadState) {
        when (state) {
            is LoadState.Loading -> statusListener?.onStatusChanged(Status.LOADING)
            is LoadState.Error -> statusListener?.onStatusChanged(Status.ERROR)
            is LoadState.NotLoading -> {
                // Only the end of appending decides the footer, and an empty list gets none
                // because dataCount() must be above 0.
                if (loadType == LoadType.APPEND) {
                    setFooterVisible(state.endOfPaginationReached && dataCount() > 0)
                }
                statusListener?.onStatusChanged(Status.SUCCESS)
            }
        }
    }

    private fun setFooterVisible(visible: Boolean) {
        if (footerVisible == visible) return
        footerVisible = visible
        // Before an insert, dataCount() is the footer's new index; before a removal, dataCount()
        // is the index it had.
        if (visible) notifyItemInserted(dataCount()) else notifyItemRemoved(dataCount())
    }

    /** The grid the list is shown on: the spans of R.integer.recyclerview_spanCount (half on tablets). */
    fun createLayoutManager(adapter: BaseTaskAdapter, isGallery: Boolean, reverse: Boolean): RecyclerView.LayoutManager {
        // With a span count of 3 on a tablet outside the gallery, 3 / 2 gives 1 column.
        // coerceAtLeast keeps 1 column for a span count of 1, where the division gives 0.
        val spanCount = adapter.context.resources.getInteger(R.integer.recyclerview_spanCount)
        val columns = if (isTablet && !isGallery) (spanCount / 2).coerceAtLeast(1) else spanCount
        return StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL).apply {
            reverseLayout = reverse
        }
    }

    fun release() {
        removeLoadStateListener(loadStateListener)
        itemListener = null
        statusListener = null
    }

    private class FooterHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        const val TYPE_ITEM = 0
        const val TYPE_FOOTER = 1

        /** A large screen (smallest width 600 dp or more). */
        @JvmStatic
        val isTablet: Boolean
            get() = DeviceUtils.isTablet(com.game.paint.GameApplication.getAppContext())

        val DIFF = object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
            override fun areItemsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean =
                oldItem.id == newItem.id

            // Same id with different content (isSameAs false) rebinds the same row rather than
            // replacing it.
            override fun areContentsTheSame(oldItem: PaintingTaskBrief, newItem: PaintingTaskBrief): Boolean =
                oldItem.isSameAs(newItem)
        }
    }
}
