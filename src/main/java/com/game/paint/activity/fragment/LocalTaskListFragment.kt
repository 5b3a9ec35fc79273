/*
 * Shows one page of locally stored painting tasks in a staggered grid, and the page type in its
 * arguments decides which tasks appear. In onCreate it builds the adapter and a TaskListViewModel,
 * which loads the list and publishes Resource updates. handleTaskListResource passes successful
 * results to the adapter and then shows exactly one of the loading, empty or list views. Two
 * event-bus subscribers react to task changes: one patches a single item in place, and the other
 * stops a shimmer or asks the model to reload. The LiveData observer is tied to the fragment's
 * lifecycle, so it gets values only once the fragment has started, which is after onViewCreated
 * has bound the views it touches.
 */
package com.game.paint.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.color.by.numbers.dark.coloring.pages.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.TaskDetailActivity
import com.game.paint.adapter.BaseTaskAdapter
import com.game.paint.adapter.PaintingTaskAdapter
import com.game.paint.adapter.PaintingTaskAdapterFactory
import com.game.paint.adapter.TaskItemListener
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.copyFrom
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.utils.LogUtils
import com.game.paint.view.AppLoadingView
import com.game.paint.view.EmptyView
import com.safedk.android.utils.Logger
import app.events.MyWorkSwitchCompletedEvent
import app.events.PaintingTaskChangeEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import painting.viewmodel.TaskListViewModel
import painting.viewmodel.TaskListViewModelFactory

class LocalTaskListFragment : BaseFragment() {

    companion object {
        const val ARG_PAGE_TYPE = "app_extra_page_type"

        const val TASK_DETAIL_DIALOG_TAG = "app_task_detail_dialog"

        /**
         * Stores the page type in the arguments bundle so it survives fragment recreation;
         * pageType reads it back and falls back to 0 when no arguments are set.
         */
        fun newInstance(pageType: Int): LocalTaskListFragment {
            val fragment = LocalTaskListFragment()
            val args = Bundle()
            args.putInt(ARG_PAGE_TYPE, pageType)
            fragment.arguments = args
            return fragment
        }

        // Logs the call and starts the activity only when an intent is given
        @JvmStatic
        fun startActivitySafely(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            fragment.startActivity(intent)
        }
    }

    override fun usesEventBus(): Boolean = true

    interface ScrollCallback {
        fun onListScrolled()
    }

    /**
     * Read on each access; it picks the list the view model loads and the empty-state texts.
     */
    val pageType: Int
        get() = arguments?.getInt(ARG_PAGE_TYPE) ?: 0

    override fun getPageLifeMode(): PageLifeMode {
        return PageLifeMode.VIEWPAGER
    }

    private lateinit var mRvPaintingTaskList: RecyclerView
    private lateinit var mPaintingTaskAdapter: PaintingTaskAdapter
    private lateinit var mPaintTaskLayoutManager: RecyclerView.LayoutManager

    private lateinit var mLoadingView: ProgressBar
    private lateinit var mEmptyView: View    // EmptyView
    /**
     * Nullable because the layout may lack loading_ad, in which case setLoadingVisible does
     * nothing.
     */
    private var loadingAdView: AppLoadingView? = null

    private lateinit var model: TaskListViewModel

    private lateinit var fragmentManager: FragmentManager

    /**
     * Set by the host and called from every onScrolled callback of the list.
     */
    var scrollCallback: ScrollCallback? = null

    private var taskItemView: View? = null

    private val itemCallbacks: TaskItemListener = object : TaskItemListener {
        override fun onTaskClicked(task: PaintingTaskBrief, position: Int, view: View?) {
            taskItemView = view
            startTaskDetail(task)
        }

        override fun onScrollOffset(scrollX: Float, scrollY: Float) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter needs the application context and the view model factory needs the
        // Application, so both come from the host activity.
        val activity = activity ?: return
        fragmentManager = parentFragmentManager

        val appContext = activity.applicationContext
        val tmpTaskAdapter = PaintingTaskAdapterFactory.create(appContext, false)
        tmpTaskAdapter.setItemCallbacks(itemCallbacks)
        tmpTaskAdapter.setListener(object : PaintingTaskAdapter.Listener {
            override fun onOpenHome() {
                openHome()
            }
        })
        // The adapter gets the same empty-state strings as the EmptyView, so both match this page
        // type.
        tmpTaskAdapter.setEmptyTexts(emptyTitleRes, emptySubtitleRes)
        mPaintingTaskAdapter = tmpTaskAdapter

        // Create task list view model
        val application = activity.application
        val factory = TaskListViewModelFactory(application, pageType)

        // Scoping the provider to this fragment gives each page its own TaskListViewModel, kept
        // across configuration changes.
        model = ViewModelProvider(this, factory)[TaskListViewModel::class.java]
        model.taskListLiveData.observe(this) { this.handleTaskListResource(it) }
        // Starts the first load; its results arrive through the observer above.
        model.loadTaskList()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_painting_task_list, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Adapter resources are freed when the fragment itself is destroyed, not when only its
        // view is torn down.
        mPaintingTaskAdapter.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyWorkSwitchCompleted(event: MyWorkSwitchCompletedEvent) {

        // Only the child views currently laid out are checked; the first one whose task id matches
        // the event key and which has an item_shimmer view has its shimmer stopped, and the loop
        // then ends.
        val childCount = mRvPaintingTaskList.childCount
        for (i in 0 until childCount) {
            val childView = mRvPaintingTaskList.getChildAt(i)
            val holder: RecyclerView.ViewHolder = mRvPaintingTaskList.getChildViewHolder(childView)

            // NO_POSITION marks holders being removed or not yet laid out, which have no adapter
            // item to look up.
            val position = holder.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val task = mPaintingTaskAdapter.getItem(position)
                if (task != null && task.id == event.getPaintingTaskKey()) {
                    val shimmerFrameLayout: ShimmerFrameLayout? =
                        childView.findViewById(R.id.item_shimmer)
                    if (shimmerFrameLayout != null) {
                        shimmerFrameLayout.stopShimmer()
                        break
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintingTaskChangeEvent(event: PaintingTaskChangeEvent) {
        LogUtils.log(
            "tag_data",
            "onPaintingTaskChangeEvent taskId=${event.getPaintingTaskKey()}, executeStatus=${event.getBrief()?.executeStatus}, executeStatus=${event.getBrief()?.percentage}"
        )
        // find the task item in the adapter
        val currentList: List<PaintingTaskBrief> = mPaintingTaskAdapter.currentList ?: ArrayList()
        var index = -1
        // Linear search for the first item whose id equals the event key; a null currentList
        // counts as empty, so index stays -1 and a reload follows.
        for (i in currentList.indices) {
            val item = currentList[i]
            if (item.id == event.getPaintingTaskKey()) {
                index = i
                break
            }
        }
        // If the item is found but the event carries no brief, this branch still runs and the
        // reload below runs too.
        if (index >= 0 && index < currentList.size) {
            val task = currentList[index]
            // Copying into the existing item object means only that row is redrawn, instead of the
            // whole list being replaced.
            task.copyFrom(event.getBrief())
            mPaintingTaskAdapter.notifyItemChanged(index)
        }

        // The task is not on this page, or it was deleted or restarted (no brief), so the whole
        // list is reloaded.
        if (index < 0 || event.getBrief() == null) {
            // loadTaskList to refresh list
            model.loadTaskList()
        }
    }

    override fun onStop() {
        super.onStop()
        // Hides the loading overlay whenever the fragment leaves the foreground.
        setLoadingVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadingAdView = view.findViewById(R.id.loading_ad)

        mRvPaintingTaskList = view.findViewById(R.id.rv_painting_task_list)
        // Hide until data is ready
        mRvPaintingTaskList.visibility = View.GONE
        mRvPaintingTaskList.adapter = mPaintingTaskAdapter

        // Example: a resource value of 5 gives 5 / 2 = 2 columns on a tablet by integer division,
        // while phones keep 5.
        val spanCount: Int =
            resources.getInteger(R.integer.recyclerview_spanCount)

        // Halve the column count on tablets
        val fullWidthColumnCount: Int =
            if (BaseTaskAdapter.isTablet) spanCount / 2 else spanCount

        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps left by items of different heights.
        mPaintTaskLayoutManager = StaggeredGridLayoutManager(
            fullWidthColumnCount, StaggeredGridLayoutManager.VERTICAL
        )


        (mPaintTaskLayoutManager as StaggeredGridLayoutManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        // Keeps up to 20 off-screen item views ready without rebinding them, and setHasFixedSize
        // tells RecyclerView that adapter changes don't alter its own size.
        mRvPaintingTaskList.setItemViewCacheSize(20)
        mRvPaintingTaskList.setHasFixedSize(true)

        mRvPaintingTaskList.layoutManager = mPaintTaskLayoutManager

        mRvPaintingTaskList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollCallback?.onListScrolled()
            }
        })

        mLoadingView = view.findViewById(R.id.loading)
        mEmptyView = view.findViewById(R.id.empty)

        // Only an EmptyView gets this page's titles and a button that opens home; any other view
        // is only shown or hidden.
        if (mEmptyView is EmptyView) {
            (mEmptyView as? EmptyView)?.apply {
                setTitles(emptyTitleRes, emptySubtitleRes)
                setButtonOnClickListener {
                    openHome()
                }
            }
        }
    }

    private fun setLoadingVisible(visible: Boolean) {
        loadingAdView?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Returns false before the view exists or while the list is hidden for loading or empty state;
     * otherwise it compares the vertical scroll offset in pixels with threshold, e.g. offset 120
     * with threshold 100 gives true.
     */
    fun isScrolledBeyond(threshold: Int = 0): Boolean {
        if (!this::mRvPaintingTaskList.isInitialized) {
            return false
        }

        if (mRvPaintingTaskList.visibility != View.VISIBLE) {
            return false
        }

        return mRvPaintingTaskList.computeVerticalScrollOffset() > threshold
    }

    /**
     * Only the in-progress and achieved tabs have empty-state texts; any other page type yields 0,
     * both here and in emptySubtitleRes.
     */
    val emptyTitleRes: Int
        get() = if (pageType == LocalTaskPagerAdapter.TAB_IN_PROGRESS) {
            R.string.empty_message_in_progress_title
        } else if (pageType == LocalTaskPagerAdapter.TAB_ACHIEVED) {
            R.string.empty_message_achieved_title
        } else {
            0
        }

    val emptySubtitleRes: Int
        get() = if (pageType == LocalTaskPagerAdapter.TAB_IN_PROGRESS) {
            R.string.empty_message_in_progress_subtitle
        } else if (pageType == LocalTaskPagerAdapter.TAB_ACHIEVED) {
            R.string.empty_message_achieved_subtitle
        } else {
            0
        }

    private val pageStatusLabel: String
        private get() = if (pageType == LocalTaskPagerAdapter.TAB_IN_PROGRESS) {
            "in progress"
        } else if (pageType == LocalTaskPagerAdapter.TAB_ACHIEVED) {
            "achieved"
        } else {
            ""
        }

    /**
     * Does nothing when the fragment is detached; otherwise it flags the home request in the
     * container fragment before HomeActivity is launched.
     */
    fun openHome() {
        val activity = activity ?: return;
        PaintingTaskListContainerFragment.setHomeRequested(true)
        startActivitySafely(this, HomeActivity.Launcher.createIntent(activity, ""))
    }


    /**
     * Returns quietly if the view has not been created yet; otherwise it jumps to the first item
     * without animation.
     */
    fun scrollToTop() {
        if (!this::mRvPaintingTaskList.isInitialized) {
            return
        }
        mRvPaintingTaskList.scrollToPosition(0)
    }

    /**
     * requireActivity throws if the fragment is detached, whereas openHome just returns in that
     * case.
     */
    fun startTaskDetail(task: PaintingTaskBrief) {
        val activity: FragmentActivity = requireActivity()
        val taskId: String = task.id

        val intent = TaskDetailActivity.buildIntentForTask(
            activity, taskId, task, TASK_DETAIL_DIALOG_TAG
        )
        startActivitySafely(this, intent)
    }

    /**
     * LOADING shows the progress bar and returns early, skipping the count check. SUCCESS with a
     * non-null displayList hands it to the adapter, while any other status or a null list keeps
     * the old data. The adapter's item count at that moment then chooses the state: 0 shows the
     * empty view, anything else shows the list.
     */
    private fun handleTaskListResource(resource: Resource<*>?) {
        if (resource == null) {
            return
        }
        val status = resource.status
        // Selectively update adapter data on results
        when (status) {
            Status.LOADING -> {
                showLoadingState()
                return
            }
            Status.SUCCESS -> {
                val result: PaintingTaskBriefList? =
                    resource.data as PaintingTaskBriefList?
                val newList: List<PaintingTaskBrief>? = result?.displayList
                if (newList != null) {
                    mPaintingTaskAdapter.setTaskList(newList)
                }

            }

            else -> {}
        }

        if (mPaintingTaskAdapter.itemCount == 0) {
            showEmptyState()
        } else {
            showListState()
        }
    }

    /**
     * Each of these three methods makes exactly one of the list, the progress bar and the empty
     * view visible.
     */
    private fun showEmptyState() {
        mRvPaintingTaskList.visibility = View.GONE
        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.VISIBLE
    }

    private fun showLoadingState() {
        mRvPaintingTaskList.visibility = View.GONE
        mLoadingView.visibility = View.VISIBLE
        mEmptyView.visibility = View.GONE
    }

    private fun showListState() {
        mRvPaintingTaskList.visibility = View.VISIBLE
        mLoadingView.visibility = View.GONE
        mEmptyView.visibility = View.GONE
    }
}
