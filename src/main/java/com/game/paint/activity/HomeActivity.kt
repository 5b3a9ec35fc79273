/*
 * Hosts the app's main screen: a bottom tab bar built from the tab list that TabListManager
 * publishes, and a content area whose fragments are created once per route path and then hidden or
 * shown. Navigation requests come in as intent extras, either notification target types or a
 * move-to-page ordinal with sub-page arguments; handleIntent turns them into a selectTab call,
 * which highlights the tab view and swaps the fragment. The intent is handled in onCreate, in
 * onNewIntent and again after every tab rebuild, so each routing extra is removed once read. On
 * creation the activity also queues startup popups, registers for ad SDK callbacks and manages the
 * daily red dot.
 */
package com.game.paint.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.ad.AdSdkInitListener
import com.game.paint.ad.AdSdkWrapper
import com.game.paint.activity.fragment.BaseMainFragment
import com.game.paint.activity.skin.SkinState
import com.game.paint.config.AppConfigHolder
import com.game.paint.data.DataHolder
import com.game.paint.data.DataHolderListener
import com.game.paint.manager.CategoryTracker
import com.game.paint.manager.DailyRefreshManager
import com.game.paint.manager.DailyShareManager
import com.game.paint.manager.SaveGameDataManager
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.rateus.RateUsManager
import com.game.paint.tab.TabInfo
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.DeviceUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.tintSkinBackground
import com.game.paint.view.TaskTabContainerView
import app.events.HomeDailyNotifyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import popup.TaskPopupTask
import popupcontroller.TaskPopupController
import router.RouteManager
import tablist.TabListManager
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The Activity also receives DataHolder hand-offs and ad SDK initialisation callbacks.
 */
class HomeActivity : BaseSkinActivity(), DataHolderListener, AdSdkInitListener {
    private lateinit var llTabContainer: LinearLayout
    /**
     * Holds the same tab views as llTabContainer, in the same order; updateTabs clears and refills
     * both together.
     */
    private val tabViews: ArrayList<TaskTabContainerView> = arrayListOf()
    private var contentFrame: FrameLayout? = null
    private var tabBackground: View? = null

    private var currentTab: TabInfo? = null
    /**
     * Fragment cache keyed by TabInfo.routePath; an entry is added the first time a tab is shown
     * and is never removed here.
     */
    private val fragments = HashMap<String, BaseMainFragment>()
    private var currentFragment: BaseMainFragment? = null

    // Latest DataHolder handed over through setDataHolder
    private var dataHolder: WeakReference<DataHolder>? = null

    private var timer: CountDownTimer? = null
    private var taskPopupController: TaskPopupController? = null

    /**
     * Set by the rate-us callback and cleared on the next resume.
     */
    private var resumePending: Boolean = false

    companion object Launcher {
        const val REQUEST_CODE_GENERIC = 111
        const val REQUEST_CODE_SETTINGS = 113

        const val KEY_MOVE_TO_PAGE = "app_key_move_to_page"
        const val KEY_MOVE_TO_SUBPAGE_INT = "app_key_move_to_subpage_int"
        const val KEY_MOVE_TO_SUBPAGE_KEY = "app_key_move_to_subpage_key"
        const val KEY_MOVE_TO_TASK_KEY = "app_key_move_to_task_key"

        const val KEY_MOVE_TO_SUB_THEME_KEY = "app_key_move_to_sub_theme_key"

        const val KEY_FROM = "app_key_from"

        const val KEY_OPEN_HOME_TIMES = "app_key_open_home_times"

        fun createHomeIntent(context: Context): Intent {
            return Intent(context, HomeActivity::class.java)
        }

        /**
         * Always targets the Library tab. The flags start a new task when needed and clear
         * activities stacked above an existing home instance.
         */
        fun createIntent(context: Context, subPage: String? = null, subThemeKey: String? = null, taskKey: String? = null): Intent {
            return Intent(context, HomeActivity::class.java)
                .putExtra(KEY_MOVE_TO_PAGE, TabInfo.TAB_INFO_LIBRARY.ordinal)
                .apply {
                    if (subPage != null) putExtra(KEY_MOVE_TO_SUBPAGE_KEY, subPage)
                    if (subThemeKey != null) putExtra(KEY_MOVE_TO_SUB_THEME_KEY, subThemeKey)
                    if (taskKey != null) putExtra(KEY_MOVE_TO_TASK_KEY, taskKey)
                }
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }


    /**
     * Tints the tab bar background with the skin's "tab_bar_color", using the colour resource as
     * the fallback.
     */
    override fun applySkin(skin: SkinState) {
        tabBackground?.tintSkinBackground("tab_bar_color", R.color.tab_bar_color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            supportFragmentManager.beginTransaction().also { ft ->
                supportFragmentManager.fragments.filterIsInstance<BaseMainFragment>().forEach { ft.remove(it) }
            }.commitNowAllowingStateLoss()
        }
        // Must run first: it initialises llTabContainer, and the tab observer it installs may
        // already call handleIntent.
        setupViews()
        setupTaskPopups()
        initLazy()
        // Registering first and then calling onAdSdkInitFinished directly covers an SDK that
        // finished initialising before this activity existed.
        AdSdkWrapper.addCallback(this)

        if (BuildConfig.guideEnabled) {
            if (AppConfigHolder.cfg.promotionVipAtStart) {
                // The counter starts at 1. First open: times=1, store 2. Second open: times=2, the
                // promotion store opens, store 3. Later opens never match again.
                val times = PalGamesPrefs.getInt(KEY_OPEN_HOME_TIMES, 1)
                LogUtils.d("tag_data", "openHomeActivityTimes=$times   $this")
                if (times == 2) {
                    startActivity(PromotionStoreActivity.createIntent(this, false, "app_open_rule"))
                }
                PalGamesPrefs.putInt(KEY_OPEN_HOME_TIMES, times + 1)
            }
        }

        onAdSdkInitFinished()

        // Each published date change refreshes the daily share status.
        DailyRefreshManager.dateLiveData.observe(this) { refreshDailyShare(it) }

        handleIntent(intent)
    }

    override fun usesEventBus() = true

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent matters because updateTabs later calls handleIntent(intent) and must see this
        // intent, not the old one.
        setIntent(intent)
        if (intent != null) {
            handleIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the addCallback made in onCreate.
        AdSdkWrapper.removeCallback(this)
        AnalyticsTracker.setHomeDestroyed(true)
        CategoryTracker.clear()
        PaintingMp3Manager.stopPlay()
        taskPopupController = null
    }

    override fun onResume() {
        super.onResume()
        if (resumePending) {
            resumePending = false
        }
    }

    override fun onStop() {
        super.onStop()
        timer?.cancel()
    }

    /**
     * 1. 通知栏
     * 2. 从其它页面打开首页
     */
    private fun handleIntent(intent: Intent) {
        var handled = false
        // Case of [Notification]
        val target = intent.extras?.getInt("targetType") ?: -1
        // getInt without a default gives 0 for a missing or String-typed key, so only an intent
        // with no extras skips this block. Type values other than 103 and 116 leave handled false.
        if (target != -1) {
            intent.extras?.also { bundle ->
                // The target type may arrive either as a String or as an Int
                val type = when (val type = bundle.getString("targetType")) {
                    null -> bundle.getInt("targetType")
                    else -> type.toInt()
                }

                // Removing the extra stops the repeat handleIntent calls from updateTabs from
                // routing again. The reads below use the bundle copy taken from extras.
                intent.removeExtra("targetType")

                val targetValue = bundle.getString("targetValue")

                // 103 opens a library page, 116 opens the daily tab
                when (type) {
                    103 -> {
                        // The notification's targetValue string is passed on as the library
                        // sub-page key.
                        val fragmentArgument = Bundle().apply { putString(KEY_MOVE_TO_SUBPAGE_KEY, targetValue) }
                        selectTab(TabInfo.TAB_INFO_LIBRARY, fragmentArgument, false)
                        handled = true
                    }
                    116 -> {
                        selectTab(TabInfo.TAB_INFO_DAILY, null, false)
                        handled = true
                    }
                }

            }
        }

        // Case of [Move to page]
        intent.extras?.also { bundle ->
            // 1. Move to tab page
            val movePage = bundle.getInt(KEY_MOVE_TO_PAGE, -1)
            // Removed for the same reason as targetType. A second handleIntent from onCreate or a
            // tab rebuild then finds -1 and keeps the current tab.
            intent.removeExtra(KEY_MOVE_TO_PAGE)
            if (movePage != -1) {
                // 2. Collect the arguments for the target page
                val fragmentArgument = Bundle()
                // Only arguments actually present are copied, so the target fragment can tell an
                // absent key from a default.
                bundle.getInt(KEY_MOVE_TO_SUBPAGE_INT, -1).also {
                    if (it != -1) {
                        fragmentArgument.putInt(KEY_MOVE_TO_SUBPAGE_INT, it)
                    }
                }
                bundle.getString(KEY_MOVE_TO_SUBPAGE_KEY)?.also {
                    fragmentArgument.putString(KEY_MOVE_TO_SUBPAGE_KEY, it)
                }
                bundle.getString(KEY_MOVE_TO_TASK_KEY)?.also {
                    fragmentArgument.putString(KEY_MOVE_TO_TASK_KEY, it)
                }
                bundle.getString(KEY_MOVE_TO_SUB_THEME_KEY)?.also {
                    fragmentArgument.putString(KEY_MOVE_TO_SUB_THEME_KEY, it)
                }
                (bundle.getString(KEY_FROM) ?: "").also {
                    if (it.isNotEmpty()) fragmentArgument.putString(KEY_FROM, it)
                }
                bundle.getString("taskId")?.also {
                    if (!it.isNullOrBlank()) fragmentArgument.putString("taskId", it)
                }

                // 3. Load Tab Page
                val tab = TabInfo.convertFromIntToTab(movePage)

                selectTab(tab, fragmentArgument)

                handled = true
            }
        }

        if (!handled) {
            // Nothing to route to: keep the current tab, or fall back to the first one
            val keep = currentTab
            if (keep != null && currentFragment != null) {
                for (tabInfo in TabListManager.getTabsLiveData().value ?: emptyList()) {
                    getTabView(tabInfo)?.also { it.isActivated = (keep === tabInfo) }
                }
            } else {
                selectTab(currentTab ?: TabInfo.convertFromIntToTab(0), clear = false)
            }
        }
    }

    private fun setupTaskPopups() {
        val tasks = ArrayList<TaskPopupTask>()

        // Rate-us dialog once enough tasks are finished
        tasks.add(object : TaskPopupTask {
            override fun check(isOverDelay: Boolean): Boolean {
                // The rate-us popup qualifies when it is enabled in config, has not been shown
                // before, and the finished-task set is large enough. For example, with
                // rateUsFinishCountV2 = 3, three finished ids are enough.
                val finishedIdSet = PalGamesPrefs.getStringSet(this@HomeActivity, "PalGames_prefTaskFinishIdSet")
                val showRateDialog = PalGamesPrefs.getBoolean(this@HomeActivity, "PalGames_prefTaskFinishShowRateDialog", false)
                return AppConfigHolder.cfg.rateUsDialogV2
                        && !showRateDialog
                        && finishedIdSet.size >= AppConfigHolder.cfg.rateUsFinishCountV2
            }

            override fun getPriority(): Int {
                return 1
            }

            override fun show() {
                // The flag is stored before the dialog opens, so check() fails from then on and
                // the popup appears at most once.
                PalGamesPrefs.putBoolean("PalGames_prefTaskFinishShowRateDialog", true)
                RateUsManager.getInstance().showOnFinishPainting(this@HomeActivity) {
                    resumePending = true
                }
                val dialog = RateUsManager.getInstance().dialog
                // Dismissing the dialog lets the popup dispatcher move on to the next queued task.
                dialog?.setOnDismissListener {
                    PopViewManager.popViewDispatcher.dispatchNext()
                }
            }
        })

        // Daily share page
        tasks.add(object : TaskPopupTask {
            override fun check(isOverDelay: Boolean): Boolean {
                // Excluded when the build disables daily share or the device is restricted;
                // otherwise DailyShareManager decides.
                return if (!BuildConfig.enableDailyShare || DeviceUtils.isRestrictedDevice(this@HomeActivity)) {
                    false
                } else {
                    DailyShareManager.shouldAutoShowDailyShare()
                }
            }

            override fun canShow(): Boolean {
                return BuildConfig.enableDailyShare
            }

            override fun getPriority(): Int {
                return 2
            }

            override fun show() {
                RouteManager.getRoute("/game/daily_share_activity")?.also {
                    startActivity(Intent(this@HomeActivity, it))
                }
            }

        })

        // The controller holds only a weak reference to the activity. onDestroy drops the field.
        TaskPopupController(WeakReference(this)).also {
            taskPopupController = it
            PopViewManager.showPopViews(it, tasks)
        }
    }

    private fun selectTab(tab: TabInfo, bundle: Bundle? = null, clear: Boolean = true, notifyType: String = "") {
        // A tab view is activated only when it is the same TabInfo instance as tab, so exactly
        // one view is highlighted.
        for (tabInfo in TabListManager.getTabsLiveData().value ?: emptyList()) {
            getTabView(tabInfo)?.also { it.isActivated = (tab === tabInfo) }
        }
        showFragment(tab, bundle)
    }

    private fun getTabView(position: Int): TaskTabContainerView? {
        // Index-based lookup relies on updateTabs adding child views in the same order as
        // TabListManager's list.
        return llTabContainer.getChildAt(position) as? TaskTabContainerView
    }

    fun getTabView(tab: TabInfo): TaskTabContainerView? {
        val currentTabs = TabListManager.getTabsLiveData().value
        // A tab missing from the published list, or a list not yet loaded, gives null.
        val index = currentTabs?.indexOf(tab) ?: -1
        return if (index >= 0) {
            getTabView(index)
        } else {
            null
        }
    }

    fun getTabViews(): ArrayList<TaskTabContainerView> = tabViews

    private fun setupViews() {
        setContentView(R.layout.activity_home)
        contentFrame = findViewById(R.id.content)
        llTabContainer = findViewById(R.id.ll_tab_container)
        tabBackground = findViewById(R.id.iv_tab_bg)
        TabListManager.getTabsLiveData().observe(this) {
            updateTabs(it)
        }
        TabListManager.loadTabs()
    }

    private fun onTabClicked(tab: TabInfo, v: View) {
        // Tapping the already active tab does not reselect it; it asks the current fragment to
        // reset to its home state.
        if (currentTab === tab) {
            currentFragment?.initContent()
            return
        }
        selectTab(tab)
    }

    private fun updateTabs(currentTabs: List<TabInfo>) {
        // The rebuild is skipped when the count and the ordinal of every position already match
        // the new list.
        if (currentTabs.size == llTabContainer.childCount) {
            val matched = currentTabs.indices.all {
                val view = llTabContainer.getChildAt(it) as TaskTabContainerView
                view.tabInfoOrdinal == currentTabs[it].ordinal
            }
            // Same tabs in the same order: nothing to rebuild
            if (matched) {
                return
            }
        }
        llTabContainer.removeAllViews()
        getTabViews().clear()
        currentTabs.forEach { tabInfo ->
            val v = TaskTabContainerView(this).apply {
                tabInfoOrdinal = tabInfo.ordinal
                // Zero width with weight 1 splits the bar evenly among the tabs.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                setIcons(tabInfo.normalIcon, tabInfo.selectedIcon)
                setTabText(tabInfo)
                if (tabInfo.routePath == "/game/painting_daily_fragment") {
                    // shouldShowDailyRedDot records today as seen, so only the first tab build or
                    // refresh of the day shows the dot.
                    redDotVisibility = if (shouldShowDailyRedDot()) View.VISIBLE else View.GONE
                }
                setOnClickListener { onTabClicked(tabInfo, it) }
            }
            getTabViews().add(v)
            llTabContainer.addView(v)
        }

        // Re-runs routing once the tab views exist, so that selectTab can highlight the requested
        // tab.
        handleIntent(intent)
    }

    private fun showFragment(tab: TabInfo, bundle: Bundle?) {
        // The outgoing fragment gets onModuleDestroy before any switch.
        val c = currentTab?.routePath?.let { fragments.get(it) }
        if (c?.isAdded == true && currentTab !== tab) {
            c.onModuleDestroy()
        }
        // Cached route: a single transaction hides every other cached fragment and shows this one,
        // re-running onModuleCreate with the new arguments.
        if (fragments.containsKey(tab.routePath)) {
            val ft = supportFragmentManager.beginTransaction()
            var any = false
            fragments.keys.forEach { name ->
                val f = fragments[name]
                when {
                    TextUtils.equals(tab.routePath, name).not() -> {
                        f ?: return@forEach
                        ft.hide(f)
                    }
                    else -> {
                        f ?: return@forEach
                        if (f.isAdded) {
                            f.onModuleDestroy()
                        }
                        f.onModuleCreate(bundle)
                        ft.show(f)
                    }
                }
                any = true
            }
            if (any) {
                // The state-loss commit lets a switch made after onSaveInstanceState still go
                // through.
                ft.commitAllowingStateLoss()
            }
        } else {
            // Uncached route: all cached fragments are hidden first. The new fragment is then
            // built by RouteManager, given the bundle as arguments, cached and added in a second
            // transaction.
            try {
                var any = false
                supportFragmentManager.beginTransaction().let {
                    fragments.keys.forEach { name ->
                        fragments[name]?.also { f ->
                            it.hide(f)
                            any = true
                        }
                    }
                    if (any) {
                        it.commitAllowingStateLoss()
                    }
                }
                val fragment = RouteManager.getFragment(tab.routePath) as BaseMainFragment
                fragment.arguments = bundle
                fragments[tab.routePath] = fragment
                supportFragmentManager.beginTransaction().let { nt ->
                    nt.add(R.id.content, fragment)
                    nt.commitAllowingStateLoss()
                }
            } catch (ex: Exception) { }
        }
        // Set after either branch; onTabClicked and the fallback routing compare against it.
        currentTab = tab
        currentFragment = fragments[tab.routePath]
    }

    /**
     * Delivered on the main thread because the handler changes a view's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeDailyNotifyEvent(event: HomeDailyNotifyEvent) {
        refreshDailyRedDot()
    }

    private fun refreshDailyRedDot() {
        getTabView(TabInfo.TAB_INFO_DAILY)?.apply {
            redDotVisibility = if (shouldShowDailyRedDot()) View.VISIBLE else View.GONE
        }
    }

    // True only on the first call of each day; the day is remembered in prefs
    private fun shouldShowDailyRedDot(): Boolean {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // The stored value is a yyyy-MM-dd string. If it already contains today's date, the answer
        // is false. Otherwise today is stored and the answer is true, so a second call on the same
        // day returns false.
        if (PalGamesPrefs.getString("PalGames_prefTodayDailyNotify", "").contains(today)) {
            return false
        }
        PalGamesPrefs.putString("PalGames_prefTodayDailyNotify", today)
        return true
    }

    private fun refreshDailyShare(functionInvoke: String) {
        DailyShareManager.refreshStatusWithScope()
    }

    private fun initLazy() {
        // The notification permission query runs on the Default dispatcher, off the main thread,
        // and only when GameApplication asks for the check.
        lifecycleScope.launch(Dispatchers.Default) {
            if (GameApplication.shouldCheckNotifications()) {
                NotificationManagerCompat.from(this@HomeActivity).areNotificationsEnabled()
            }
        }
    }

    override fun setDataHolder(holder: DataHolder) { dataHolder = WeakReference(holder) }

    override fun onAdSdkInitFinished() {
        LogUtils.i("tag_ad", "Home onAdSdKInitializationFinish ${AdSdkWrapper.isSdkInitialized()}")
        // Ads are preloaded only after the SDK reports itself initialised. This method runs both
        // from onCreate and as the SDK callback.
        if (AdSdkWrapper.isSdkInitialized()) {
            AdSdkWrapper.preloadAds(application)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the settings screen saves game data tagged with the settings source.
        if (requestCode == REQUEST_CODE_SETTINGS) {
            SaveGameDataManager.save(this, "app_type_settings")
        }
    }
}
