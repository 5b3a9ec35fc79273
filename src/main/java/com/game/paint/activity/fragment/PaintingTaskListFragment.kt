/*
 * Shows a pull-to-refresh, paged grid or list of painting tasks, fed by a PaintingTaskViewModel
 * that onCreate builds from the fragment arguments. In gallery mode the view model's list LiveData
 * drives onDataChanged. On the first success it builds the adapter, loads a collect snapshot and
 * only then submits the list and switches between the loading, content and empty views. A tap on a
 * finished task opens the detail screen; any other task opens the painting screen through an
 * activity-result launcher, with a shared-element transition when a view is known. EventBus events
 * patch items already in the adapter's list in place, and the adapter's status reports end the
 * refresh animation.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.activity.TaskDetailActivity
import com.game.paint.adapter.BaseTaskAdapter
import com.game.paint.adapter.TaskAdapterFactory
import com.game.paint.adapter.TaskItemListener
import com.game.paint.adapter.TaskViewHolder
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.copyFrom
import com.game.paint.data.setLabel
import com.game.paint.datastore.UserClickTaskDataCache
import com.game.paint.manager.ActivityCacheManager
import com.game.paint.manager.CollectSnapshot
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.tracking.ReportHelper
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.view.ListNoDataItemView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import daily.DailyEvent
import daily.DailyEventHub
import org.greenrobot.eventbus.Subscribe
import app.events.ItemDoneShimmerEvent
import app.events.ItemVisibilityEvent
import app.events.PaintingTaskChangeEvent
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.ThreadMode
import viewmodel.PaintingTaskViewModel
import viewmodel.PaintingTaskViewModelFactory

class PaintingTaskListFragment : BaseFragment() {

    companion object {
        const val KEY_TASK_CATEGORY = "task_category_key"
        const val KEY_FROM = "from"
        const val KEY_INDEX = "index"
        const val FROM_GALLERY = "gallery"
        const val KEY_TASK_LIST = "task_list_key"

        /**
         * Writes only the source under "from" and the index under "index", the same keys as
         * KEY_FROM and KEY_INDEX. The category and list key are read from task_category_key and
         * task_list_key, which this method does not set.
         */
        fun newInstance(from: String, index: Int = -1): PaintingTaskListFragment {
            val fragment = PaintingTaskListFragment()
            fragment.arguments = Bundle().apply {
                putString("from", from)
                putInt("index", index)
            }
            return fragment
        }
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: BaseTaskAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var loadingBar: ProgressBar? = null
    private var emptyView: ListNoDataItemView? = null
    private var container: ViewGroup? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private lateinit var model: PaintingTaskViewModel
    private var scrollListener: LocalTaskListFragment.ScrollCallback? = null
    /**
     * Last status reported by the adapter; it starts as SUCCESS, so refreshIfVisible may refresh
     * before any report arrives.
     */
    private var status = Status.SUCCESS
    private var fromSource: String = ""
    private var parentManager: FragmentManager? = null
    private var index: Int = -1
    /**
     * Last non-empty list received from the view model; updateListState picks the content or empty
     * view from it.
     */
    private var pagedList: PagedList<PaintingTaskBrief>? = null
    /**
     * Set from the tapped cell and consumed by gotoTaskDetail, which clears it so a stale view is
     * never used for a later transition.
     */
    private var transitionView: View? = null
    private var highlightAreaListener: ((Boolean) -> Unit)? = null
    private var transitionCallback: (() -> Unit)? = null
    var targetPosition: Int? = null
    private var activityLauncher: ActivityResultLauncher<Intent>? = null

    private val adapterStatusListener = object : BaseTaskAdapter.StatusListener {
        // Keeps the status for refreshIfVisible and ends the pull-to-refresh animation: success
        // ends it normally, error ends it as failed, and loading leaves it running.
        override fun onStatusChanged(status: Status) {
            this@PaintingTaskListFragment.status = status
            when (status) {
                Status.LOADING -> {
                }

                Status.SUCCESS -> {
                    refreshLayout?.finishRefresh()
                }

                Status.ERROR -> {
                    refreshLayout?.finishRefresh(false)
                }
            }
        }
    }

    private val taskClickListener = object : TaskItemListener {
        override fun onDragProgress(dx: Float, dy: Float) {

        }

        override fun onReload() {
            model.refresh()
        }

        // Finished tasks (Done) get zero bounds and no transition view and open the detail dialog.
        // Any other task records the on-screen bounds of its preview image, or of the whole cell
        // if it has none, then opens the painting screen.
        override fun onTaskClicked(task: PaintingTaskBrief, position: Int, view: View?) {
            transitionView = view
            if (task.executeStatus == ExecuteStatus.Done) {
                transitionView = null
                ActivityCacheManager.setBounds(0, 0, 0, 0)
                openDetailDialog(task.id, task)
            } else {
                if (view != null) {
                    var transView = view.findViewById<View?>(R.id.iv_preview)
                    if (transView == null) {
                        transView = view
                    }
                    val location = intArrayOf(0, 0)
                    transView.getLocationOnScreen(location)
                    // Bounds are passed as top, left, width, height; a preview at x=40, y=300
                    // sized 200x250 gives setBounds(300, 40, 200, 250).
                    ActivityCacheManager.setBounds(location[1], location[0], transView.width, transView.height)
                }
                gotoTaskDetail(task)
            }
            // Maps the normalized sub value to a tracking tag: -1 gives "new", 0 "empty", 3
            // "special", and any other value its number, so 2 gives "2".
            val strTag = when (task.normalizedSub) {
                -1 -> "new"
                0 -> "empty"
                3 -> "special"
                else -> task.normalizedSub.toString()
            }
            // The click is recorded and tracked in a coroutine; when category is null the event is
            // still sent, but with an empty bundle, and trackTask runs either way.
            lifecycleScope.launch {
                val count = UserClickTaskDataCache.recordClick(task.id, "Gallery_Image_onClick")
                val bundle = Bundle()
                category?.also { c ->
                    bundle.putString("category", c)
                    bundle.putString("cardName", task.id)
                    bundle.putString("tag", strTag)
                    bundle.putString("count", count.toString())
                }
                AnalyticsTracker.trackEvent("Gallery_Image_onClick", bundle, "ALL")
                AnalyticsTracker.trackTask(task.id)
            }
            if (PaintingTaskListContainerFragment.isPushActive()) {
                val bundle = Bundle()
                bundle.putString("push_id", PaintingTaskListContainerFragment.pushId())
                // Without a category the click is neither tracked nor reported
                val pushCategory = category ?: return
                bundle.putString("category", pushCategory)
                AnalyticsTracker.trackEvent("Push_GalleryImage_onClick", bundle)
            }
            ReportHelper.report(ReportHelper.ReportContent.TokenLibraryTaskClick)
        }

        private fun openDetailDialog(id: String, brief: PaintingTaskBrief) {
            LogUtils.debug("tag_ad", "Task ${id} is in processing.")
            // A detached fragment has no activity to start from, so the click is dropped.
            if (!isAdded) {
                return
            }
            val intent =
                TaskDetailActivity.buildIntentForTask(
                    requireActivity(),
                    brief.id,
                    brief,
                    tag = "app_task_detail_dialog"
                )
            startActivity(intent)
        }
    }

    private val defaultFrom: String
        get() = "gallery"

    val category: String?
        get() {
            return arguments?.getString("task_category_key")
        }

    val listKey: String?
        get() {
            return arguments?.getString("task_list_key")
        }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerResultLauncher()
        // A missing list key becomes an empty string, which is passed to the view model factory
        // and compared with daily event keys.
        val key = listKey ?: kotlin.run { "" }
        val activity = activity ?: throw Exception("Invalid Activity")
        fromSource = arguments?.getString("from") ?: "gallery"
        // getInt returns 0 when arguments exist but lack the key; -1 results only when there are
        // no arguments at all.
        index = arguments?.getInt("index") ?: -1
        parentManager = parentFragmentManager
        val viewModelFactory = PaintingTaskViewModelFactory(
            activity.application,
            key,
            fromSource,
            false
        )
        model =
            ViewModelProvider(this, viewModelFactory)[PaintingTaskViewModel::class.java]
        // Only gallery-sourced fragments observe the task list, so other sources never reach
        // onDataChanged from here.
        if (fromSource == "gallery") {
            model.taskListLiveData().observe(this) { onDataChanged(it) }
        }
        DailyEventHub.channel.liveData().observe(this) { onEventDataChanged(key, it) }
        // The adapter is normally still null on a new instance, so this asks for the first load.
        if ((adapter?.itemCount ?: 0) == 0) {
            model.requestLoad(true)
        }
    }

    private fun registerResultLauncher() {
        // Must be registered in onCreate, before the fragment is started, since the Activity
        // Result API rejects later registration.
        activityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                handleResult(result)
            }
    }

    private fun handleResult(result: ActivityResult) {
        // Only a successful result that carries an intent with a non-empty unlock message shows a
        // toast; every other result is ignored.
        if (result.resultCode != Activity.RESULT_OK || result.data == null) {
            return
        }
        val data = result.data
        val unlockToastMessage = data?.getStringExtra("extra_unlock_toast_message") ?: ""
        if (TextUtils.isEmpty(unlockToastMessage)) {
            return
        } else {
            ToastUtils.makeText(requireActivity().applicationContext, unlockToastMessage, Toast.LENGTH_SHORT)
                .show()
        }
    }

    private fun onDataChanged(resource: Resource<PagedList<PaintingTaskBrief>>?) {
        val status = resource?.status
        val message = resource?.message
        val size = resource?.data?.size
        LogUtils.debug("tag_gallery", "onChange, status: $status, message: $message, data: $size")
        if (resource == null) {
            return
        }
        val currentStatus = resource.status
        when (currentStatus) {
            Status.LOADING -> {
                showLoadingState()
            }

            Status.SUCCESS -> {
                // The single-list gallery adapter is chosen only when the task manager reports
                // exactly one list for this key; setupAdapter ignores the flag once an adapter
                // exists.
                setupAdapter(PaintingTaskManager.getTaskListCount(listKey ?: "") == 1)
                val list = resource.data
                if (!list.isNullOrEmpty()) {
                    // Stored before the snapshot loads, so both callbacks see it in
                    // updateListState. An empty or null list does not clear it, so the state then
                    // comes from the last non-empty list.
                    this.pagedList = list
                    PaintingTaskHelper.loadCollectSnapshot(
                        list,
                        1,
                        isGalleryMode(),
                        object : PaintingTaskHelper.Callback<CollectSnapshot> {
                            // On failure the list is not submitted; only the visibility state is
                            // updated.
                            override fun onError(error: Throwable) {
                                updateListState()
                            }

                            override fun onSuccess(result: CollectSnapshot) {
                                adapter?.apply {
                                    // Each brief is labelled with the gallery source and this
                                    // fragment's category before submission, so items are tagged
                                    // when they bind.
                                    for (brief in list) {
                                        brief.setLabel(defaultFrom, category)
                                    }
                                    submitList(list)
                                }
                                updateListState()
                                // Runs after updateListState, whose scroll to the top would
                                // otherwise override the jump to the moved task.
                                if (BuildConfig.rewardsEnabled) {
                                    scrollToMovedTask(list.snapshot())
                                }
                            }
                        })
                } else {
                    updateListState()
                }
            }

            else -> {
                updateListState()
            }
        }
    }

    private fun onEventDataChanged(taskKey: String, event: DailyEvent) {
        if (taskKey == event.key) {
            LogUtils.info("tag_gallery", "onChange data=$event")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_painting_task_list_with_refresh, parent, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the adapter only when the fragment itself is destroyed; view recreation keeps
        // and reattaches it.
        adapter?.release()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemDoneShimmer(event: ItemDoneShimmerEvent) {
        val rv = recyclerView ?: return
        // Only cells currently attached to the RecyclerView are checked, so a task that is off
        // screen is not affected; the loop stops at the first match.
        for (i in 0 until rv.childCount) {
            rv.getChildViewHolder(rv.getChildAt(i)).let {
                if (it is TaskViewHolder) {
                    val position = it.absoluteAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val item = adapter?.getItem(position)
                        if (item?.id == event.getPaintingTaskKey()) {
                            it.stopShimmer()
                            return
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemVisibilityEvent(event: ItemVisibilityEvent) {
        val pagedList = adapter?.currentList ?: return
        val index = pagedList.indexOfFirst { it.id == event.getPaintingTaskKey() }
        if (index < 0) {
            return
        }
        // The hidden flag lives on the list item itself. Hiding rebinds the cell, while showing
        // only makes an attached cell visible again without a rebind.
        pagedList.get(index)?.isHidden = !event.isVisible()
        if (!event.isVisible()) {
            adapter?.notifyItemChanged(index)
            return
        }
        recyclerView?.findViewHolderForAdapterPosition(index)?.itemView?.visibility = View.VISIBLE
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintingTaskChangeEvent(event: PaintingTaskChangeEvent) {
        val taskId = event.getPaintingTaskKey()
        LogUtils.debug(
            "tag_data",
            "onPaintingTaskChangeEvent taskId=$taskId, executeStatus=${event.getBrief()?.executeStatus}, executeStatus=${event.getBrief()?.percentage}"
        )
        // The brief in the adapter's list is updated in place with the event's data, so the
        // adapter needs only a change notice for that position, not a new list.
        val currentItemList = (adapter?.currentList ?: listOf())
        val index = currentItemList.indexOfFirst { it.id == event.getPaintingTaskKey() }
        if (index < 0 || index >= currentItemList.size) {
            return
        }
        val brief = currentItemList.get(index)
        brief.copyFrom(event.getBrief())
        adapter?.notifyItemChanged(index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.rv_painting_task_list)
        container = view.findViewById(R.id.cl_container)
        // Pull-to-refresh is wired only in gallery mode, with load-more and overscroll turned off;
        // in other modes refreshLayout stays null and every refresh call on it does nothing.
        if (isGalleryMode()) {
            refreshLayout = view.findViewById(R.id.refresh_layout)
            refreshLayout?.let {
                it.setEnableLoadMore(false)
                it.setEnableAutoLoadMore(false)
                it.setEnableOverScrollDrag(false)
                it.setOnRefreshListener { onRefreshRequested() }
            }
        }
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Every scroll is forwarded to the optional scroll callback.
                scrollListener?.onListScrolled()
            }
        })
        loadingBar = view.findViewById(R.id.loading)
        emptyView = view.findViewById(R.id.empty)
        emptyView?.setButtonOnClickListener { onEmptyRefresh(it) }
        // On a recreated view the kept adapter is reattached at once, without waiting for new
        // data.
        if (adapter != null) {
            setupAdapter(false)
        }
    }

    private fun onEmptyRefresh(view: View) {
        // Starts the refresh animation, whose listener calls onRefreshRequested and so the view
        // model; outside gallery mode there is no refresh layout, so the button does nothing.
        refreshLayout?.autoRefresh()
    }

    private fun onRefreshRequested() {
        model.refresh()
    }

    /**
     * Shown when there is no list to display: the list and spinner are hidden, the empty view
     * appears, and any refresh animation ends.
     */
    private fun showErrorState() {
        recyclerView?.visibility = View.GONE
        loadingBar?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
        refreshLayout?.finishRefresh(true)
    }

    private fun showLoadingState() {
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
        // The spinner appears only while the adapter is empty, so a reload keeps the current cells
        // on screen without a spinner over them.
        if (adapter?.itemCount ?: 0 == 0) {
            loadingBar?.visibility = View.VISIBLE
        }
    }

    private fun showContentState() {
        recyclerView?.visibility = View.VISIBLE
        loadingBar?.visibility = View.GONE
        emptyView?.visibility = View.GONE
        // Every switch to content returns the list to the top; scrollToMovedTask may move it
        // afterwards.
        recyclerView?.scrollToPosition(0)
        refreshLayout?.finishRefresh(true)
        refreshLayout?.setEnabled(true)
    }

    fun isGalleryMode(): Boolean {
        return fromSource == "gallery"
    }

    /**
     * False when there is no list or it is not visible; otherwise true once the vertical scroll
     * offset exceeds the threshold, so the default 0 means any scroll at all.
     */
    fun isScrolledPast(threshold: Int = 0): Boolean {
        recyclerView?.apply {
            if (this.visibility != View.VISIBLE) {
                return false
            }
            return computeVerticalScrollOffset() > threshold
        }
        return false
    }

    fun setupAdapter(singleList: Boolean) {
        // Safe to call on every successful load, since only the first call builds the adapter. A
        // recreated view gets a new layout manager and the existing adapter.
        if (adapter != null && recyclerView?.adapter != null) {
            return
        }
        // The existing adapter is kept if present; otherwise singleList picks the gallery adapter,
        // or the list adapter bound to listKey.
        adapter = adapter ?:
            if (singleList) TaskAdapterFactory.createGallery(
                GameApplication.appContext(),
                0,
                this,
                true
            )
            else TaskAdapterFactory.createList(
                GameApplication.appContext(),
                0,
                listKey,
                this,
                true
            )
        adapter?.let { taskAdapter ->
            layoutManager = taskAdapter.createLayoutManager(taskAdapter, isGalleryMode(), false).also { manager ->
                if (manager is StaggeredGridLayoutManager)
                    // No gap handling, so the staggered grid does not move items between columns
                    // to fill gaps.
                    manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
            }
            taskAdapter.setItemListener(taskClickListener)
            taskAdapter.setAdapterStatusListener(adapterStatusListener)
        }
        recyclerView?.apply {
            setItemViewCacheSize(20)
            setHasFixedSize(true)
            layoutManager = this@PaintingTaskListFragment.layoutManager
            adapter = this@PaintingTaskListFragment.adapter
        }
    }

    private fun gotoTaskDetail(brief: PaintingTaskBrief) {
        // Skips the launch when the fragment or its activity is going away, since starting an
        // activity from either would fail.
        if (!isAdded || isRemoving || requireActivity().isFinishing || requireActivity().isDestroyed) {
            return
        }
        LogUtils.debug("tag_ad", "gotoTaskDetail $brief $transitionView")
        val transitionView = transitionView
        val options = if (transitionView != null) {
            val transitionName = getString(R.string.recycler_view_transition)
            // The cell gets the shared transition name from resources so the scene transition can
            // pair it with the target screen's view.
            transitionView.transitionName = transitionName
            val pairs = arrayOf(
                Pair<View, String>(
                    transitionView,
                    transitionName
                )
            )
            ActivityOptionsCompat.makeSceneTransitionAnimation(requireActivity(), *pairs)
        } else {
            null
        }
        this.transitionView = null
        val activity = requireActivity()
        val intent = PaintingTaskActivity.buildIntent(
            activity,
            brief,
            defaultFrom,
            brief.moduleKey,
            category,
            brief.realFrom
        )
        LogUtils.debug("tag_ad", "startActivity $brief")
        // Launched through the result launcher so the painting screen's result returns to
        // handleResult; options are null when no cell view was recorded, giving a plain launch.
        activityLauncher?.launch(intent, options)
    }

    private fun scrollToMovedTask(list: List<PaintingTaskBrief>) {
        arguments?.apply {
            // A one-shot target task id passed in arguments; a non-empty key is removed whether or
            // not the task is found, so later loads do not scroll again.
            val key = this.getString("app_key_move_to_task_key", "")
            if (key.length > 0) {
                val index = list.indexOfFirst { it?.id == key }
                if (index != -1) {
                    recyclerView?.scrollToPosition(index)
                }
                this.remove("app_key_move_to_task_key")
                return
            }
        }
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }

    fun setHighlightAreaListener(listener: (Boolean) -> Unit) {
        this.highlightAreaListener = listener
    }

    fun setTransitionCallback(listener: () -> Unit) {
        this.transitionCallback = listener
    }

    fun setTargetIndex(position: Int) {
        this.targetPosition = position
    }

    private fun updateListState() {
        // No view changes once the fragment is detached or being removed.
        if (!isDetached && !isRemoving) {
            if (!pagedList.isNullOrEmpty()) {
                showContentState()
            } else {
                showErrorState()
            }
        }
    }

    fun refreshIfVisible() {
        if (isVisible) {
            // A pull-to-refresh is not started while the adapter reports loading; otherwise
            // autoRefresh goes through onRefreshRequested to the view model.
            if (status != Status.LOADING) {
                refreshLayout?.autoRefresh()
            }
        }
    }
}
