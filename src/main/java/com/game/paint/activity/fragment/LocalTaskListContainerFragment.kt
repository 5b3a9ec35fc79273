/*
 * Hosts a two-page pager whose page 0 holds works in progress and page 1 holds finished works,
 * with a custom tab bar kept in step with it. onViewCreated binds the views, wires the adapter's
 * callbacks and observes a view model whose task list size becomes the finished count. Page
 * changes come from tab taps, swipes, an event-bus event, fragment arguments or onModuleCreate,
 * and each selection restyles the tabs through selectTab. Child list scrolling feeds back through
 * a callback to show or hide the scroll-to-top button, and the adapter's highlight callback locks
 * swiping.
 */
package com.game.paint.activity.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.events.MyWorkSwitchCompletedEvent
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.HomeActivity
import com.game.paint.activity.SettingsActivity
import com.game.paint.activity.skin.SkinFactory
import com.game.paint.activity.skin.SkinState
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.manager.resource.Resource
import com.game.paint.manager.resource.Status
import com.game.paint.utils.FontLoader
import com.game.paint.utils.setSkinBackground
import com.game.paint.utils.setSkinRoundedBackground
import com.game.paint.utils.setSelectedStateBackground
import com.game.paint.view.CustomViewPager
import com.safedk.android.utils.Logger
import org.greenrobot.eventbus.ThreadMode
import painting.viewmodel.TaskListViewModel
import painting.viewmodel.TaskListViewModelFactory

/**
 * My Works（进行中）/ Done（已完成）水平分页容器。
 *
 * 维护两个 Tab 的选中状态与指示器可见性，并在 [onSkinChanged] 中应用皮肤背景。
 */
class LocalTaskListContainerFragment : BaseSkinFragment() {

    /**
     * Returning true registers this fragment on the event bus, which onMyWorkSwitchCompleted
     * depends on.
     */
    override fun usesEventBus(): Boolean = true

    override fun getModuleKey(): String = "com.game.paint.flavor.module.MineModule"

    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: LocalTaskPagerAdapter
    private lateinit var clTabInProgress: ConstraintLayout
    private lateinit var tvTabInProgressLabel: AppCompatTextView
    private var tabInProgressIndicator: View? = null
    private lateinit var clTabDone: ConstraintLayout
    private lateinit var tvTabDoneLabel: AppCompatTextView
    private lateinit var tvTabDoneCount: AppCompatTextView
    private var tabDoneIndicator: View? = null
    private var tabInBackground: View? = null
    private var clContainer: ViewGroup? = null
    private lateinit var ivSettings: AppCompatImageView
    private lateinit var ivScrollToTop: AppCompatImageView

    private lateinit var model: TaskListViewModel

    private lateinit var onScrollListener: LocalTaskListFragment.ScrollCallback

    var switchCallback: ((Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_my_work_host, container, false)

    override fun onDestroyView() {
        // Detaches the adapter before the view goes, so the pager no longer holds it or its child
        // fragments.
        pager.adapter = null
        super.onDestroyView()
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onMyWorkSwitchCompleted(event: MyWorkSwitchCompletedEvent) {
        // Moves only from page 0 to page 1, without animation; if page 1 is already shown, the
        // event does nothing.
        if (pager.currentItem == 0) {
            pager.setCurrentItem(1, false)
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an activity nothing is bound and the lateinit views stay unset, which is why
        // initContent and onModuleCreate check isInitialized.
        val activity = getActivity() ?: return
        clContainer = view.findViewById(R.id.cl_container)
        tabInBackground = view.findViewById(R.id.tab_in_background)

        // ── ViewPager setup ──
        pager = view.findViewById(R.id.pager)
        // The adapter reports highlight mode here; true locks pager swiping and is also passed to
        // switchCallback.
        pagerAdapter = LocalTaskPagerAdapter(activity, childFragmentManager).apply {
            setHighlightListener { disable ->
                dispatchScrollLockChanged(disable)
            }
        }
        // Child lists call back on every scroll, so the scroll-to-top button tracks the visible
        // list's position.
        onScrollListener = object : LocalTaskListFragment.ScrollCallback {
            override fun onListScrolled() {
                updateScrollToTop()
            }
        }
        pagerAdapter.setTaskListener(onScrollListener)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // A swipe or a programmatic page change both land here, keeping the tab styling and
            // the button in step with the shown page.
            override fun onPageSelected(position: Int) {
                selectTab(position)
                updateScrollToTop(true)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // ── Tab bindings ──
        clTabInProgress = view.findViewById(R.id.tab_in_progress)
        clTabDone = view.findViewById(R.id.tab_done)
        tabInProgressIndicator = view.findViewById(R.id.tab_in_progress_indicator)
        clTabInProgress.setOnClickListener { onInProgressTabClicked(it) }
        clTabDone.setOnClickListener { onDoneTabClicked(it) }
        tvTabInProgressLabel = view.findViewById(R.id.tab_in_progress_label)
        tvTabDoneLabel = view.findViewById(R.id.tab_done_label)
        tvTabDoneCount = view.findViewById(R.id.tab_done_count)
        tabDoneIndicator = view.findViewById(R.id.tab_done_indicator)

        // Starts at "0" until the view model delivers a successful list; page 0 is selected
        // explicitly so the tabs are styled before any callback fires.
        tvTabDoneCount.text = "0"
        pager.setCurrentItem(0, false)
        selectTab(0)

        // Settings
        ivSettings = view.findViewById(R.id.iv_settings)
        ivSettings.setOnClickListener { onSettingsClicked(activity, it) }

        // Scroll to top
        ivScrollToTop = view.findViewById(R.id.iv_scroll_to_top)
        ivScrollToTop.setOnClickListener { onScrollToTopClicked(it) }

        // ── ViewModel + done count ──
        val factory = TaskListViewModelFactory(activity.application, LocalTaskPagerAdapter.TAB_ACHIEVED)
        model = ViewModelProvider(this, factory).get(TaskListViewModel::class.java)
        // Observing with the view lifecycle stops count updates once the view is destroyed.
        model.getTaskBriefList().observe(viewLifecycleOwner) { result -> updateDoneCount(result) }

        // ── 初始子页签 ──
        arguments
            ?.getInt("app_key_move_to_subpage_int")
            ?.let { moveToSubPage -> pager.setCurrentItem(moveToSubPage, false) }
    }

    override fun onSkinChanged(skin: SkinState) {
        // Each skin lookup falls back to a bundled drawable when the skin provides none.
        clContainer?.setSkinBackground("all_page_bg", R.drawable.bg_my_alert)

        // One drawable serves as the selected-state background of both tab labels, so only the
        // selected label shows it.
        val tabDrawable = SkinFactory.getImageOrDefault("my_arts_button", R.drawable.my_work_tab_indicator_select)
        tvTabInProgressLabel.setSelectedStateBackground(tabDrawable)
        tvTabDoneLabel.setSelectedStateBackground(tabDrawable)

        tabInBackground?.setSkinRoundedBackground("category_unselected_bg_color", defaultRes = R.drawable.bg_my_work_tab)
    }

    /** A route to My Works on the cached fragment: its sub page (0 in progress, 1 finished). */
    override fun onModuleCreate(savedInstanceState: Bundle?) {
        super.onModuleCreate(savedInstanceState)
        // -1 means no sub page was requested; with the pager not yet created, the request is
        // dropped.
        val subPage = savedInstanceState?.getInt("app_key_move_to_subpage_int", -1) ?: -1
        if (subPage >= 0 && ::pager.isInitialized) {
            pager.setCurrentItem(subPage, false)
        }
    }

    override fun initContent() {
        // Returns early when called before onViewCreated has bound these fields.
        if (!::pagerAdapter.isInitialized || !::ivScrollToTop.isInitialized) return
        (pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment)?.scrollToTop()
        (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)?.scrollToTop()
        // Hidden right away because the current list has just been told to scroll to the top.
        ivScrollToTop.visibility = View.GONE
    }

    // ── Tab click handlers ──

    private fun onInProgressTabClicked(view: View) {
        // Tapping the tab that is already shown scrolls its list to the top; otherwise the pager
        // animates to page 0.
        if (pager.currentItem == 0) initContent() else pager.setCurrentItem(0, true)
    }

    private fun onDoneTabClicked(v: View) {
        // Same rule as the in-progress tab, for page 1.
        if (pager.currentItem == 1) initContent() else pager.setCurrentItem(1, true)
    }

    private fun onSettingsClicked(activity: FragmentActivity, view: View) {
        // Opens settings with the home activity's request code so the activity can handle the
        // result, then slides it in from the right.
        startActivityForResultLogged(requireActivity(), SettingsActivity.newIntent(activity), HomeActivity.REQUEST_CODE_SETTINGS)
        requireActivity().overridePendingTransition(R.anim.slide_from_right_in, R.anim.activity_fake_anim)
    }

    private fun onScrollToTopClicked(v: View) {
        initContent()
        pager.currentItem
    }

    // ── Private helpers ──

    /** 通知 switchCallback，并同步 CustomViewPager 的滑动锁定 */
    private fun dispatchScrollLockChanged(locked: Boolean) {
        // The outside callback runs first, then the pager's own swipe lock is set.
        switchCallback?.invoke(locked)
        applyPagerScrollLock(locked)
    }

    private fun updateDoneCount(result: Resource<PaintingTaskBriefList>?) {
        // Loading or error results leave the last shown count; on success, for example, a display
        // list of 7 items shows "7".
        if (result != null && result.status == Status.SUCCESS) {
            result.data?.displayList?.let { list ->
                tvTabDoneCount.text = list.size.toString()
            }
        }
    }

    /**
     * Only positions 0 and 1 select a tab; any other value leaves both tabs unselected with both
     * indicators gone.
     */
    private fun selectTab(position: Int) {
        clTabInProgress.isSelected = position == 0
        clTabDone.isSelected = position == 1
        tabInProgressIndicator?.visibility = if (position == 0) View.VISIBLE else View.GONE
        tabDoneIndicator?.visibility = if (position == 1) View.VISIBLE else View.GONE
        tvTabInProgressLabel.isSelected = position == 0
        tvTabDoneLabel.isSelected = position == 1
        tvTabInProgressLabel.setTabFont(position == 0)
        tvTabDoneLabel.setTabFont(position == 1)
    }

    /** 选中的标签用粗体，未选中的用常规字体 */
    private fun TextView.setTabFont(selected: Boolean) {
        // Swaps the typeface each time, so the bold weight follows the selection.
        if (selected) {
            typeface = FontLoader.getTypeface(context, "Roboto-Bold.ttf")
        } else {
            typeface = FontLoader.getTypeface(context, "Roboto-Regular.ttf")
        }
    }

    /**
     * Has an effect only when the layout's pager is a CustomViewPager; disable=true turns swiping
     * off.
     */
    private fun applyPagerScrollLock(disable: Boolean) {
        (pager as? CustomViewPager)?.setPageScrollEnabled(!disable)
    }

    private fun updateScrollToTop(smoothScroll: Boolean = false) {
        // The button appears only while the current list has scrolled past its start.
        val show = canCurrentPageScrollUp()
        ivScrollToTop.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The adapter's item for the current page is cast to each list fragment type; a page of
     * neither type reports false, hiding the button.
     */
    private fun canCurrentPageScrollUp(): Boolean {
        (pagerAdapter.getItem(pager.currentItem) as? LocalTaskListFragment)?.let {
            return it.isScrolledBeyond(0)
        }
        (pagerAdapter.getItem(pager.currentItem) as? PaintingTaskListFragment)?.let {
            return it.isScrolledPast(0)
        }
        return false
    }

    companion object {
        @JvmStatic
        fun startActivityForResultLogged(activity: ComponentActivity, intent: Intent?, requestCode: Int) {
            // The call is logged before the null check, so a null intent is still logged but
            // launches nothing.
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null) {
                return
            }
            // Passes the request code through so the result returns to this activity's
            // onActivityResult.
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
