/*
 * Shows daily painting tasks as a grid grouped by month, with an optional banner row on top, and
 * opens a task when it is tapped. onCreate registers the activity-result launcher and builds the
 * paged view model, whose LOADING, SUCCESS and ERROR states switch between the spinner, the list
 * and the empty view. onPageReady then builds the adapter, expands the three most recent months,
 * sets up the grid and starts the banner feed when remote config allows it. A tap opens the detail
 * screen for finished tasks; other tasks start the painting screen with a shared-element
 * transition. EventBus events and the activity-wide session data patch single items or reload the
 * list.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.color.by.numbers.dark.coloring.pages.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.game.paint.BuildConfig
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.activity.TaskDetailActivity
import com.game.paint.activity.skin.SkinState
import com.game.paint.adapter.DailyItemClickListener
import com.game.paint.adapter.DailyPageAdapter
import com.game.paint.banner.BannerInfo
import com.game.paint.config.AppConfigHolder
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.iab.BillingViewModel
import com.game.paint.manager.ActivityCacheManager
import com.game.paint.manager.resource.Status
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.LogUtils
import com.game.paint.utils.ToastUtils
import com.game.paint.utils.setSkinBackground
import com.game.paint.view.AppLoadingView
import com.game.paint.view.ListNoDataItemView
import com.game.paint.widget.GridSpacingDecoration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import banners.BannerListViewModel
import banners.BannerListViewModelFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import viewmodel.PagedViewModel
import viewmodel.PagedViewModelFactory
import viewmodel.SharedViewModel
import app.events.EventBus
import app.events.HomeDailyNotifyEvent
import app.events.ItemDoneShimmerEvent
import app.events.ItemVisibilityEvent
import app.events.PaintingTaskChangeEvent

class DailyFragment : BaseSkinFragment() {

    private var recyclerView: RecyclerView? = null
    private var loadingView: AppLoadingView? = null
    private var emptyView: ListNoDataItemView? = null

    private var adapter: DailyPageAdapter? = null

    private var iabViewModel: BillingViewModel? = null
    private var sharedViewModel: SharedViewModel? = null
    private var pagedViewModel: PagedViewModel? = null

    private lateinit var bannerListViewModel: BannerListViewModel

    /**
     * Set by onTaskClick and read once by launchPaintingTask, which clears it, so a view from an
     * earlier tap is never reused as the transition source.
     */
    private var pendingTransitionView: View? = null

    private var rootLayout: View? = null

    private var resultLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * The first onResume only clears this flag; each later resume reloads the list if the adapter
     * is still empty.
     */
    private var firstResume = true


    companion object {
        private val logTag = DailyFragment::class.java.simpleName

        /**
         * Passed to PagedViewModelFactory as the feed key and exposed through key.
         */
        private val configKey = "QT6IVy_v5N"

        val key: String
            get() = configKey
    }


    private val adapterListener = object : DailyItemClickListener {


        // A Done task opens the detail screen with no transition; any other task stores the
        // preview's screen bounds in ActivityCacheManager before starting the painting screen.
        override fun onTaskClick(task: PaintingTaskBrief, index: Int, itemView: View?) {
            pendingTransitionView = itemView
            if (task.executeStatus == ExecuteStatus.Done) {
                pendingTransitionView = null
                openTaskDetail(task.id, task)
            } else {
                itemView?.let {
                    // Falls back to the whole item view when the row has no iv_preview child.
                    val targetView = it.findViewById<View>(R.id.iv_preview) ?: it
                    val location = IntArray(2)
                    targetView.getLocationOnScreen(location)
                    // getLocationOnScreen fills x at index 0 and y at index 1, so the top (y) is
                    // passed before the left (x) here.
                    ActivityCacheManager.setBounds(
                        location[1],
                        location[0],
                        targetView.width,
                        targetView.height
                    )
                }
                AnalyticsTracker.trackEvent("Daily_Image_onClick", Bundle().apply {
                    putString("cardName", task.id)
                })
                launchPaintingTask(task)
            }
        }


        // Records the month in the adapter's expanded set first, then makes the list visible; no
        // reload is requested.
        override fun onMonthToggled(year: String, month: String, isExpanded: Boolean) {
            if (isExpanded) {
                adapter?.addExpanded(year, month)
            } else {
                adapter?.removeExpanded(year, month)
            }
            refreshContent()
        }


    }

    /**
     * Expands the current month and the two before it. Calendar.MONTH is zero-based, hence the +1.
     * In January of year Y the keys are (Y,"01"), (Y-1,"12") and (Y-1,"11"), because add() rolls
     * the year back. The adapter must already exist, which onPageReady ensures.
     */
    fun loadRecentMonths() {
        val cal = java.util.Calendar.getInstance()
        adapter?.addExpanded(cal.get(java.util.Calendar.YEAR).toString(), padTwoDigits(cal.get(java.util.Calendar.MONTH) + 1))
        cal.add(java.util.Calendar.MONTH, -1)
        adapter?.addExpanded(cal.get(java.util.Calendar.YEAR).toString(), padTwoDigits(cal.get(java.util.Calendar.MONTH) + 1))
        cal.add(java.util.Calendar.MONTH, -1)
        adapter?.addExpanded(cal.get(java.util.Calendar.YEAR).toString(), padTwoDigits(cal.get(java.util.Calendar.MONTH) + 1))
    }

    /**
     * Zero-pads one-digit values: 7 gives "07" and 12 gives "12"; callers here pass months 1 to
     * 12.
     */
    fun padTwoDigits(number: Int): String {
        return if (number > 9) number.toString() else "0$number"
    }

    fun getTodayDate(): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
    }

    /**
     * getPackageInfo throws when the package is absent; any exception is treated as not installed.
     */
    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Type 2 depends on a build flag, types 4, 10 and 11 always show, and every other type is
     * hidden.
     */
    fun isBannerTypeVisible(type: Int): Boolean {
        return when (type) {
            2 -> BuildConfig.isShowBannerThemeType
            4, 10, 11 -> true
            else -> false
        }
    }

    /**
     * Drops banners whose target app is already installed, then drops hidden types. The package id
     * is the text after the first "id=" and before the next "&", so "…?id=a.b&x=1" gives "a.b".
     * requireActivity throws if the fragment is detached.
     */
    fun filterBanners(banners: List<BannerInfo>): List<BannerInfo> {
        val context = requireActivity()
        return banners.filterNot { banner ->
            val packageId = banner.link.url
                .substringAfter("id=")
                .substringBefore("&")
            isPackageInstalled(context, packageId)
        }.filter {
            isBannerTypeVisible(it.type)
        }
    }

    fun observeBannerList() {
        // bannerListViewModel is lateinit, so this may only run after onPageReady has created it.
        bannerListViewModel.loadBanners().observe(this) { result ->

            if (!isFragmentAlive()) return@observe

            // While the error view is showing, banner updates are ignored so the banner row does
            // not appear over it.
            if (result == null || emptyView?.visibility == View.VISIBLE) return@observe

            when (result.status) {
                Status.SUCCESS -> {
                    val response = result.data
                    val selfBanners = response?.bannerList

                    // A null or empty feed leaves the current banner state untouched; only an
                    // empty result after filtering hides the row.
                    if (selfBanners.isNullOrEmpty()) return@observe

                    val validBanners = filterBanners(selfBanners)

                    if (validBanners.isEmpty())  adapter?.updateBannerVisible(false) else adapter?.setBanners(recyclerView,validBanners)
                }

                Status.ERROR -> {
                    adapter?.updateBannerVisible(false)
                }

                else -> {}
            }
        }
    }

    fun observePagedData() {
        // Registered in onCreate, so the list state follows the view model even before the views
        // are looked up; the visibility calls below are null-safe for that reason.
        pagedViewModel?.getPagedData()?.observe(this) { resource ->

            if (!isFragmentAlive()) return@observe
            LogUtils.log(
                logTag,
                "onChange, status: ${resource?.status}, message: ${resource?.message}, data: ${resource?.data?.size}"
            )
            when (resource?.status) {
                Status.SUCCESS -> {
                    // A SUCCESS without data changes nothing on screen.
                    resource?.data?.let { pagedList ->
                        adapter?.submitList(pagedList)
                        showContent()
                    }
                }

                Status.LOADING -> {
                    showLoading()
                }

                Status.ERROR -> {
                    showError()
                }

                else -> {}
            }
        }
    }

    /**
     * Only makes the list visible; it does not fetch new data.
     */
    fun refreshContent() {
        showContent()
    }

    /**
     * The empty view's button, wired in onPageReady, is the retry path out of this state.
     */
    fun showError() {
        recyclerView?.visibility = View.GONE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    /**
     * Acts only when the adapter has no items, so a reload does not hide rows that are already
     * showing.
     */
    private fun showLoading() {
        val itemCount = adapter?.getItemCount() ?: 0
        if (itemCount == 0) {
            recyclerView?.visibility = View.GONE
            emptyView?.visibility = View.GONE
            loadingView?.visibility = View.VISIBLE
        }
    }

    fun showContent() {
        recyclerView?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
        emptyView?.visibility = View.GONE
    }

    /**
     * taskId is used only in the log; the intent is built from brief.id.
     */
    fun openTaskDetail(taskId: String, brief: PaintingTaskBrief) {
        LogUtils.log("tag_ad", "Task $taskId is in processing.")
        if (!isAdded) return
        startActivity(
            TaskDetailActivity.buildIntentForTask(
                requireActivity(),
                brief.id,
                brief,
                "app_task_detail_dialog"
            )
        )
    }

    override fun initContent() {}

    override fun onPageReady() {
        super.onPageReady()
        recyclerView = view?.findViewById(R.id.daily_list)
        rootLayout = view?.findViewById(R.id.root_layout)
        // The adapter is created before loadRecentMonths, which needs it to record expanded
        // months.
        adapter = DailyPageAdapter(requireActivity())
        adapter?.clickListener = adapterListener

        loadRecentMonths()
        recyclerView?.adapter = adapter

        val spanCount = resources.getInteger(R.integer.recyclerview_spanCount)
        val layoutManager =
            GridLayoutManager(requireActivity(), spanCount, RecyclerView.VERTICAL, false)
        // Reads the view type through the RecyclerView so the lookup keeps working while the field
        // is set; if either is missing the item takes one column.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val recyclerView = this@DailyFragment.recyclerView
                val adapter = recyclerView?.adapter
                val viewType = if (recyclerView != null && adapter != null) {
                    adapter.getItemViewType(position)
                } else {
                    null
                }
                return when (viewType) {
                    // Banner, label and today rows span the full row; all other items take one column.
                    DailyPageAdapter.TYPE_BANNER, DailyPageAdapter.TYPE_LABEL, DailyPageAdapter.TYPE_TODAY -> spanCount
                    else -> 1
                }
            }
        }
        // Prefetching four items and caching twenty off-screen views cuts rebinds while the grid
        // scrolls; setHasFixedSize assumes item changes never resize the RecyclerView itself.
        layoutManager.isItemPrefetchEnabled = true
        layoutManager.setInitialPrefetchItemCount(4)
        recyclerView?.let {
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.setHasFixedSize(true)
            it.setItemViewCacheSize(20)
            val spacingPixels = it.resources.getDimensionPixelSize(R.dimen.dp_14)
            it.addItemDecoration(
                GridSpacingDecoration(
                    spacingPixels
                )
            )
        }
        loadingView = view?.findViewById(R.id.loading)
        emptyView = view?.findViewById(R.id.empty)
        // Retry from the empty view reloads the feed through the same view model that feeds
        // observePagedData.
        emptyView?.setButtonOnClickListener { pagedViewModel?.refresh(false) }
        AnalyticsTracker.trackEvent("Daily_onCreate")

        // banner on create
        if (AppConfigHolder.config.get().isEnabled) {
            // When config is off, bannerListViewModel is never set, so observeBannerList must not
            // be called on that path.
            val viewModelFactory = BannerListViewModelFactory(requireActivity().application)
            bannerListViewModel = ViewModelProvider(
                this,
                viewModelFactory
            )[BannerListViewModel::class.java]
            observeBannerList()
            AnalyticsTracker.trackEvent("Daily_Banner_onCreate")
        } else {
            adapter?.updateBannerVisible(false)
        }

    }

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // registerForActivityResult must run before the fragment is started, so it is done first
        // in onCreate.
        registerResultLauncher()

        // Without an activity, no view models are created and the later null-safe calls do
        // nothing.
        val context = activity ?: return

        pagedViewModel = ViewModelProvider(
            this, PagedViewModelFactory(
                context.application,
                configKey,
                4
            )
        )[PagedViewModel::class.java]
        observePagedData()

        // Scoped to the activity, so other screens of that activity share it; each sessionData
        // change, including the value LiveData delivers on first observe, reloads the list.
        sharedViewModel = ViewModelProvider(context)[SharedViewModel::class.java]
        sharedViewModel?.sessionData?.observe(this) { _ ->
            pagedViewModel?.refresh(false)
        }

        iabViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        EventBus.post(HomeDailyNotifyEvent())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_daily, container, false)
    }

    /**
     * Showing the fragment again reloads an empty list and resumes banner auto-play; hiding it
     * pauses the banner.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        LogUtils.log("tag_daily", "onHiddenChanged hidden=$hidden")
        if (!hidden) {
            if (adapter?.itemCount == 0) {
                showLoading()
                pagedViewModel?.refresh(false)
            }
            adapter?.resumeBanner()
        } else {
            adapter?.pauseBanner()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemDoneShimmer(event: ItemDoneShimmerEvent) {
        // Scans only the attached child views, so a task that is scrolled off screen is skipped.
        val rv = recyclerView ?: return
        val adapter = adapter ?: return
        val hasBanner = adapter.bannerVisible
        for (i in 0 until rv.childCount) {
            val itemView = rv.getChildAt(i)
            val position = rv.getChildViewHolder(itemView).absoluteAdapterPosition
            if (position == RecyclerView.NO_POSITION) continue
            // Adapter positions include the banner row when it is visible: with a banner, adapter
            // position 3 maps to data item 2.
            val dataPosition = position - if (hasBanner) 1 else 0
            if (dataPosition < 0) continue
            val item = adapter.getItem(dataPosition) ?: continue
            val taskId = item.id
            if (taskId != event.getPaintingTaskKey()) continue
            val shimmer = itemView.findViewById<ShimmerFrameLayout>(R.id.item_shimmer) ?: continue
            // Stops the first matching shimmer and returns, so at most one item is affected per
            // event.
            shimmer.stopShimmer()
            return
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onItemVisibilityEvent(event: ItemVisibilityEvent) {
        adapter?.refreshTaskItem(event.getPaintingTaskKey(), event.isVisible(), recyclerView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPaintingTaskChangeEvent(event: PaintingTaskChangeEvent) {
        val brief = event.getBrief()
        // A null brief means the task was deleted or restarted, so its progress is reset instead
        // of replaced.
        if (brief == null) {
            LogUtils.log("tag_daily", "onPaintingTaskChangeEvent task deleted/restart taskId=${event.getPaintingTaskKey()}")
            adapter?.resetTaskProgress(event.getPaintingTaskKey())
        } else {
            adapter?.updateTask(event.getPaintingTaskKey(), brief)
        }
    }

    override fun onResume() {
        super.onResume()
        // Only later resumes are checked, and only an empty adapter triggers a reload.
        if (!firstResume) {
            if (adapter?.itemCount == 0) {
                LogUtils.log("tag_daily", "dailyListAdapter?.itemCount == 0 onResume")
                showLoading()
                pagedViewModel?.refresh(false)
            }
        } else {
            firstResume = false
        }
    }

    override fun onSkinChanged(skin: SkinState) {
        // Falls back to bg_my_alert when the skin has no "all_page_bg" resource.
        rootLayout?.setSkinBackground("all_page_bg", R.drawable.bg_my_alert)
    }

    private fun launchPaintingTask(brief: PaintingTaskBrief) {
        // Starts nothing if the fragment is detached or being removed, or the host activity is
        // finishing or destroyed.
        if (isAdded && !isRemoving && !requireActivity().isFinishing && !requireActivity().isDestroyed) {
            LogUtils.log("tag_ad", "gotoTaskDetail $brief $pendingTransitionView")

            val sharedView = pendingTransitionView
            var options: ActivityOptionsCompat? = null
            if (sharedView != null) {
                val transitionName = getString(R.string.recycler_view_transition)
                // The tapped view gets the shared transition name before the scene-transition
                // options are built; without a view, options stay null and the launch uses no
                // transition.
                sharedView.transitionName = transitionName
                // 共享元素动画
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    requireActivity(),
                    androidx.core.util.Pair(sharedView, transitionName)
                )
            }
            pendingTransitionView = null

            val intent = PaintingTaskActivity.buildIntent(requireActivity(), brief, "daily", trackSource = "daily")
            LogUtils.log("tag_ad", "startActivity $brief")

            resultLauncher?.launch(intent, options)
        }
    }

    /**
     * The launched screen may return an unlock message in "extra_unlock_toast_message"; it is
     * shown as a short toast only on RESULT_OK with data and a non-empty message.
     */
    private fun registerResultLauncher() {
        resultLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                        val toastMessage = result.data?.getStringExtra("extra_unlock_toast_message") ?: ""
                        if (!TextUtils.isEmpty(toastMessage)) {
                            ToastUtils.makeText(requireActivity(), toastMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
    }

}
