/*
 * The screen is started by an intent from buildIntent, which parks the brief in LargeDataCache
 * under the task id; onCreate removes it from there or falls back to PaintingTaskManager. Painting
 * starts in enterPainting only once the entry ad is through (onEntryAdDone) and the task has
 * loaded (onTaskLoaded). A picture with a videoAd that has not been painted must also pass the
 * unlock offer. Each filled section updates the colour bar and progress and schedules a debounced
 * save. The last section runs onTaskComplete, which saves the task as done, posts the change
 * events and swaps the layout for the finishing screen. Painting time collects in task.seconds
 * through secondsMark across pause and resume.
 */
package com.game.paint.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.SectionGroupIdBinding
import app.binding.TaskFinishingBinding
import app.binding.WallpaperTaskFinishingBinding
import app.events.EventBus
import app.events.ItemDoneShimmerEvent
import app.events.MyWorkSwitchCompletedEvent
import app.events.PaintingTaskChangeEvent
import app.glide.TaskKeyGenerator
import cache.LargeDataCache
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.DownloadTaskDialogFragment
import com.game.paint.activity.fragment.ExitDetailConfirmDialogFragment
import com.game.paint.activity.fragment.LongPressGuideDialogFragment
import com.game.paint.activity.fragment.RemoveWatermarkDialogStyleFragment
import com.game.paint.activity.fragment.ShareTaskDialogFragment
import com.game.paint.animation.PaintingLoadingAnimation
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintSection
import com.game.paint.data.PaintingTask
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.SectionGroup
import app.binding.DetailBannerAdBinding
import com.game.paint.ad.AdSettings
import com.game.paint.ad.BannerAdContainer
import com.game.paint.ad.BannerAdManager
import com.game.paint.ad.RewardAdController
import com.game.paint.ad.UnlockAdController
import com.game.paint.ad.UnlockAdView
import com.game.paint.activity.fragment.ProgressGiftAdDialogFragment
import com.game.paint.config.AppConfigHolder
import com.game.paint.activity.fragment.RewardAdListener
import com.game.paint.activity.fragment.RewardAdLoadingDialogFragment
import com.game.paint.activity.fragment.UnlockImageDialogFragment
import common.DialogDismissHandler
import com.game.paint.manager.DailyShareManager
import com.game.paint.manager.PaintingTaskHelper
import com.game.paint.manager.HintManager
import com.game.paint.manager.PaintingTaskManager
import com.game.paint.manager.resource.Status
import com.game.paint.manager.resource.TaskTakeResource
import com.game.paint.manager.setWallpaper
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.ToastUtils
import com.game.paint.view.PaintingTaskView
import com.lib.ad.controllers.MADAdController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import painting.viewmodel.PaintingTaskViewModel
import painting.viewmodel.PaintingViewModelFactory

/**
 * The painting screen: loads a picture (PaintingTaskViewModel -> PaintingTaskManager), shows it in
 * a PaintingTaskView with the colour bar, hints, music toggle and guides, saves progress as the
 * user paints, and turns into the finishing screen once every section is filled.
 */
class PaintingTaskActivity : BaseActivity(), PaintingTaskView.Listener, UnlockAdView {

    /**
     * Intent extra keys. EXTRA_TASK_ID and EXTRA_UNLOCK_TOAST_MESSAGE are also used in the result
     * given back to the caller.
     */
    companion object {
        const val EXTRA_TASK_ID = "extra_task_id"
        const val EXTRA_FROM = "extra_from"
        const val EXTRA_MODULE_KEY = "extra_module_key"
        const val EXTRA_CATEGORY = "extra_category"
        const val EXTRA_REAL_FROM = "extra_real_from"
        const val EXTRA_TRACK_SOURCE = "extra_track_source"
        const val EXTRA_ENTRANCE = "extra_entrance"
        const val EXTRA_DAILY_DATE = "daily_date"
        const val EXTRA_UNLOCK_TOAST_MESSAGE = "extra_unlock_toast_message"
        /**
         * The task id is appended to this prefix, so different pictures do not share one cache
         * entry.
         */
        private const val LARGE_CACHE_KEY = "large_data_PaintingTaskBrief_painting"
        private const val HINT_AD_FROM = "app_get_hint_when_painting"
        /**
         * A save waits one second after the last fill, and each new fill restarts the wait.
         */
        private const val SAVE_DELAY_MS = 1000L
        /**
         * The number of hints granted by the rewarded ad in onNoHintsLeft.
         */
        private const val HINT_REWARD_COUNT = 2

        /** The launcher form used by the task detail (restart painting). */
        val launcher = Launcher

        /**
         * It passes from as both EXTRA_FROM and the track source, leaves category and realFrom
         * null, and adds the entrance extra that buildIntent does not set.
         */
        object Launcher {
            fun createIntent(
                activity: Context, brief: PaintingTaskBrief, from: String, moduleKey: String?,
                entrance: String = "",
            ): Intent = buildIntent(activity, brief, from, moduleKey, null, null, from).also {
                it.putExtra(EXTRA_ENTRANCE, entrance)
            }
        }

        fun buildIntent(
            activity: Context, brief: PaintingTaskBrief, from: String, moduleKey: String? = null,
            category: String? = null, realFrom: String? = null, trackSource: String = from,
        ): Intent {
            // The brief travels through the memory cache rather than the intent. onCreate removes
            // it, so a recreated screen falls back to the PaintingTaskManager lookup.
            LargeDataCache.put(LARGE_CACHE_KEY + brief.id, brief)
            return Intent(activity, PaintingTaskActivity::class.java).apply {
                putExtra(EXTRA_TASK_ID, brief.id)
                putExtra(EXTRA_FROM, from)
                // When no module key is given, the brief's own module key is used.
                putExtra(EXTRA_MODULE_KEY, moduleKey ?: brief.moduleKey)
                putExtra(EXTRA_CATEGORY, category)
                putExtra(EXTRA_REAL_FROM, realFrom)
                putExtra(EXTRA_TRACK_SOURCE, trackSource)
            }
        }
    }

    private lateinit var taskId: String
    private var from: String = ""
    private var brief: PaintingTaskBrief? = null
    private lateinit var viewModel: PaintingTaskViewModel

    private var paintingView: PaintingTaskView? = null
    private var colorList: RecyclerView? = null
    private var progressText: TextView? = null
    private var remainingText: TextView? = null
    private var hintButton: TextView? = null
    private var musicButton: TextView? = null
    private var paintGuide: View? = null
    private var hintGuide: View? = null
    private val colorAdapter = ColorAdapter()

    private val loadingAnimation = PaintingLoadingAnimation()
    private var task: PaintingTask? = null
    private var taskTake: TaskTakeResource? = null
    /**
     * Set once the entry animation has started; it keeps enterPainting from running twice.
     */
    private var entered = false
    /** The entry ad (UnlockAdController) and, for a locked picture, its unlock are through. */
    private var unlocked = false
    private var unlockAdController: UnlockAdController? = null
    /** The bottom banner (BannerAdManager), shown while the screen is resumed. */
    private var bannerAd: BannerAdContainer? = null
    /**
     * Taken when the activity object is created; leave() turns it into the seconds on screen
     * passed to the interstitial.
     */
    private val openedAt = System.currentTimeMillis()
    /** Start of the painting time not yet added to task.seconds (0 while paused). */
    private var secondsMark = 0L
    /**
     * Set once completion is handled; it blocks a second completion, the pause save and the clock
     * restart in onResume.
     */
    private var finishing = false
    private var hintCount = 0
    private var unlimitedHints = false
    private val handler = Handler(Looper.getMainLooper())
    private val saveRunnable = Runnable { saveProgress() }

    override fun usesBackgroundMusic(): Boolean = true

    override fun getMusicTrackName(): String = PaintingMp3Manager.PAINTING_MUSIC_SOURCE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_painting_task)
        bannerAd = BannerAdContainer(DetailBannerAdBinding.bind(findViewById(R.id.banner_ad)))
        taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: ""
        from = intent.getStringExtra(EXTRA_FROM) ?: ""
        // The cache entry is removed even if it is not a brief; the lookup covers a missing or
        // wrong entry.
        brief = (LargeDataCache.remove(LARGE_CACHE_KEY + taskId) as? PaintingTaskBrief)
            ?: PaintingTaskManager.findPaintingTaskBrief(taskId)
        // An empty id ends the screen before any view, listener or view model is set up.
        if (taskId.isEmpty()) {
            finish()
            return
        }

        paintingView = findViewById<PaintingTaskView>(R.id.painting_task_view).also {
            it.listener = this
            // With nothing stored, the highlight pattern defaults to 4 and the fill animation is
            // on.
            it.highlightPattern = PalGamesPrefs.getInt(this, PalGamesPrefs.highlightAreaPatternKey, 4)
            it.fillAnimation = PalGamesPrefs.getBoolean(this, PalGamesPrefs.fillAnimationKey, true)
        }
        progressText = findViewById(R.id.tv_painting_progress)
        remainingText = findViewById(R.id.tv_color_remaining)
        hintButton = findViewById(R.id.tv_hint)
        musicButton = findViewById(R.id.tv_music)
        paintGuide = findViewById(R.id.paint_guide)
        hintGuide = findViewById(R.id.hint_guide)
        colorList = findViewById<RecyclerView>(R.id.rv_color_list).also {
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = colorAdapter
        }
        findViewById<View>(R.id.iv_painting_back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        hintButton?.setOnClickListener { onHintClicked() }
        musicButton?.setOnClickListener { toggleMusic() }
        findViewById<View>(R.id.tv_store).setOnClickListener {
            startActivity(PromotionStoreActivity.createIntent(this, false, "store_btn"))
        }
        updateMusicButton()

        // Both the system back and the back icon above go through onExitRequested.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onExitRequested()
            }
        })

        loadingAnimation.onCreate(this)
        loadingAnimation.bindTask(brief)
        loadingAnimation.updateImageSize(brief?.taskType ?: 0)
        loadingAnimation.setVisible(true)
        loadingAnimation.onStart(this)

        HintManager.refillHints()
        // Both observers feed updateHintButton, which needs the count and the unlimited flag
        // together.
        HintManager.getHintCountLive().observe(this) { count ->
            hintCount = count ?: 0
            updateHintButton()
        }
        HintManager.unlimitedHintsLive.observe(this) { unlimited ->
            unlimitedHints = unlimited == true
            updateHintButton()
        }

        // A locked picture asks through its own unlock offer (askUnlock) instead of the entry ad.
        val lockedPicture = (brief?.videoAd ?: 0) != 0 && brief?.executeStatus == ExecuteStatus.None
        // Example: a brief with videoAd 1 and status None skips the entry ad, so entryAdDone is
        // set here and only the unlock offer remains.
        unlockAdController = UnlockAdController(this).also { controller ->
            if (lockedPicture) {
                controller.skipEntryAd()
                onEntryAdDone()
            } else {
                // With required = false the entry ad is marked done at once. Otherwise it is
                // marked done later through onUnlockResult or onError.
                controller.load(this, from) { required -> if (!required) onEntryAdDone() }
            }
        }

        // The factory takes the task id, so this view model loads this picture.
        viewModel = ViewModelProvider(this, PaintingViewModelFactory(application, taskId))[PaintingTaskViewModel::class.java]
        lifecycleScope.launch {
            // A brief the manager holds in no list is stored first, so the task can find its resource.
            val handed = brief
            // The brief is stored only when the manager does not know it, and on IO before
            // observation starts, so the load can find it.
            if (handed != null && PaintingTaskManager.findPaintingTaskBrief(taskId) == null) {
                withContext(Dispatchers.IO) { PaintingTaskHelper.savePaintingTaskBrief(handed) }
            }
            observeTask()
        }
    }

    private fun observeTask() {
        viewModel.taskLiveData.observe(this) { resource ->
            when (resource?.status) {
                // SUCCESS with null data does nothing, and the loading keeps its last progress.
                Status.SUCCESS -> resource.data?.let { onTaskLoaded(it) }
                Status.ERROR -> onTaskLoadFailed(resource.message)
                else -> loadingAnimation.setProgress(30)
            }
        }
    }

    private fun onTaskLoaded(task: PaintingTask) {
        // A repeated emission of the same task object is ignored, so the view, colour bar,
        // taskTake and clock are not set up twice.
        if (this.task === task) return
        this.task = task
        // Each side fills the other's missing brief, so later code can use either one.
        if (task.brief == null) task.brief = brief
        if (brief == null) brief = task.brief
        loadingAnimation.setProgress(100)
        paintingView?.setTask(task)
        colorAdapter.submit(task.sectionGroups)
        // Selects the first colour with sections left, or none when every section is filled.
        selectGroup(task.sectionGroups.firstOrNull { task.remainingOf(it) > 0 })
        updateProgress()
        // The take-time tracker runs from load. onPause and onResume pause and resume it, and
        // completion saves it with saveTaskTakeInfo(true).
        taskTake = TaskTakeResource(task, brief?.taskType ?: 0).also { it.start() }
        // The painting clock starts at load; see addSeconds.
        secondsMark = System.currentTimeMillis()
        unlockAdController?.onTaskFacilityLoaded()
        // Either path still waits for entryAdDone inside enterPainting.
        if (needsUnlock(task)) askUnlock() else enterPainting()
    }

    // region entry ad and locked pictures (UnlockAdView)
    private var entryAdDone = false

    private fun onEntryAdDone() {
        // Runs once; later ad callbacks are ignored.
        if (entryAdDone) return
        entryAdDone = true
        // Before the task has loaded, this only sets the flag and onTaskLoaded enters later. A
        // picture that needs unlocking enters through the unlock reward instead.
        task?.let { if (!needsUnlock(it)) enterPainting() }
    }

    override fun onUnlockResult(rewarded: Boolean) {
        // Rewarded or not, the entry ad counts as done; the callback is moved to the UI thread.
        runOnUiThread { onEntryAdDone() }
    }

    override fun setProgress(progress: Int, animate: Boolean) {
        runOnUiThread { loadingAnimation.setProgress(progress) }
    }

    override fun onError(reason: String) {
        // An ad error also lets painting go ahead.
        runOnUiThread { onEntryAdDone() }
    }

    /** A picture marked for a video ad asks to be unlocked before it is first painted. */
    private fun needsUnlock(task: PaintingTask): Boolean =
        !unlocked && (brief?.videoAd ?: 0) != 0 && task.executedRegions.isEmpty() && task.executeStatus == ExecuteStatus.None

    private fun askUnlock() {
        // An offer that is already showing is not shown a second time.
        if (supportFragmentManager.findFragmentByTag("unlock_image") != null) return
        val dialog = UnlockImageDialogFragment.newInstance(from)
        var adStarted = false
        // On reward, the caller gets RESULT_OK with the unlock message and painting begins.
        val controller = RewardAdController(this, "unlock") {
            runOnUiThread {
                unlocked = true
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_UNLOCK_TOAST_MESSAGE, getString(R.string.painting_toast_unlocked)))
                enterPainting()
            }
        }
        // Every listener call goes to the controller. showAd also records that an ad was started,
        // so closing the dialog then does not close the screen.
        dialog.setListener(object : RewardAdListener by controller {
            override fun showAd(fallback: Boolean) {
                adStarted = true
                controller.showAd(fallback)
            }
        })
        // Closing the offer without watching leaves the picture.
        dialog.setDismissHandler(object : DialogDismissHandler {
            override fun onDialogDismiss(dialog: android.app.Dialog) {
                // Posted so it runs after the dismissal; the screen closes only with no unlock, no
                // started ad and not already finishing.
                handler.post { if (!unlocked && !adStarted && !isFinishing) finish() }
            }
        })
        dialog.show(supportFragmentManager, "unlock_image")
    }
    // endregion

    private fun onTaskLoadFailed(message: String?) {
        ToastUtils.makeText(this, R.string.painting_toast_load_failed, Toast.LENGTH_SHORT).show()
        finish()
    }

    /** Plays the entry animation and then shows the guides. */
    private fun enterPainting() {
        // paintingView being null also stops this, without setting entered, so a later call can
        // still enter.
        if (entered || !entryAdDone) return
        val view = paintingView ?: return
        entered = true
        loadingAnimation.playEntry(brief?.taskType ?: 0, resources.displayMetrics, view) {
            findViewById<View>(R.id.loading_scene)?.visibility = View.GONE
            showPaintGuideOnce()
        }
        // The entry animation ends the loading scene; should it not run, the picture shows anyway.
        handler.postDelayed({ findViewById<View>(R.id.loading_scene)?.visibility = View.GONE }, 1500)
    }

    private fun showPaintGuideOnce() {
        // The key is set only in onSectionFilled, when a fill hides this guide.
        if (!PalGamesPrefs.getBoolean(this, PalGamesPrefs.paintGuideShownKey, false)) {
            paintGuide?.visibility = View.VISIBLE
        }
    }

    private fun showHintGuideOnce() {
        if (!PalGamesPrefs.getBoolean(this, PalGamesPrefs.hintGuideShownKey, false)) {
            // Marked as shown before it is displayed, so it shows at most once, even if the screen
            // closes within the 3 seconds.
            PalGamesPrefs.putBoolean(this, PalGamesPrefs.hintGuideShownKey, true)
            hintGuide?.visibility = View.VISIBLE
            handler.postDelayed({ hintGuide?.visibility = View.GONE }, 3000)
        }
    }

    private fun showLongPressGuideOnce() {
        if (LongPressGuideDialogFragment.shouldShowGuide(this) && !isFinishing) {
            LongPressGuideDialogFragment.newInstance().show(supportFragmentManager, "long_press_guide")
        }
    }

    private fun selectGroup(group: SectionGroup?) {
        paintingView?.selectedGroup = group
        // The whole bar is rebound, so both the old and the new selected swatch redraw.
        colorAdapter.notifyDataSetChanged()
        updateRemaining()
    }

    override fun onGroupPicked(group: SectionGroup) {
        val task = task ?: return
        // A colour with no sections left cannot be picked.
        if (task.remainingOf(group) > 0) selectGroup(group)
    }

    override fun onSectionFilled(group: SectionGroup, section: PaintSection) {
        val task = task ?: return
        // The first fill while the paint guide shows hides it, records it and brings up the hint
        // guide.
        if (paintGuide?.visibility == View.VISIBLE) {
            paintGuide?.visibility = View.GONE
            PalGamesPrefs.putBoolean(this, PalGamesPrefs.paintGuideShownKey, true)
            showHintGuideOnce()
        }
        // The first fill moves the status to Processing; a picture still at None has nothing
        // painted.
        if (task.executeStatus == ExecuteStatus.None) task.executeStatus = ExecuteStatus.Processing
        colorAdapter.notifyItemChanged(task.sectionGroups.indexOf(group))
        updateProgress()
        updateRemaining()
        if (task.remainingOf(group) == 0) onGroupFinished(task, group)
        checkProgressGift(task)
        if (task.isComplete()) {
            onTaskComplete(task)
        } else {
            // Debounced: fills at 0.0 s, 0.4 s and 0.9 s give one save at 1.9 s.
            handler.removeCallbacks(saveRunnable)
            handler.postDelayed(saveRunnable, SAVE_DELAY_MS)
        }
    }

    private fun onGroupFinished(task: PaintingTask, group: SectionGroup) {
        if (PalGamesPrefs.getBoolean(this, PalGamesPrefs.finishedVibrationKey, true)) vibrate()
        if (PalGamesPrefs.getBoolean(this, PalGamesPrefs.finishedSoundKey, true)) playFinishedSound()
        // The last colour gets only the sound and vibration; onTaskComplete then takes over.
        if (task.isComplete()) return
        showLongPressGuideOnce()
        if (PalGamesPrefs.getBoolean(this, PalGamesPrefs.autoChangeColorKey, true)) {
            val groups = task.sectionGroups
            val start = groups.indexOf(group)
            // The search wraps around. With 5 groups and index 3 finished, it checks 4, 0, 1, 2
            // and then 3 itself, which has 0 left and is skipped.
            val next = (1..groups.size).map { groups[(start + it) % groups.size] }.firstOrNull { task.remainingOf(it) > 0 }
            if (next != null) selectGroup(next)
        }
    }

    /** A short tone for a finished colour; the generator is released once it has played. */
    private fun playFinishedSound() {
        try {
            // Volume 80 on the 0 to 100 scale of ToneGenerator. A RuntimeException from creating
            // it is only logged.
            val tone = ToneGenerator(AudioManager.STREAM_MUSIC, 80)
            tone.startTone(ToneGenerator.TONE_PROP_ACK, 150)
            // The tone lasts 150 ms, and the generator is released 300 ms after it starts.
            handler.postDelayed({ tone.release() }, 300)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    @Suppress("DEPRECATION")
    private fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        try {
            // A one-shot 60 ms vibration; a missing vibrator service returns early above.
            vibrator.vibrate(VibrationEffect.createOneShot(60, VibrationEffect.DEFAULT_AMPLITUDE))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun updateProgress() {
        val task = task ?: return
        progressText?.text = getString(R.string.n_percentage, task.progress())
    }

    private fun updateRemaining() {
        val task = task ?: return
        val group = paintingView?.selectedGroup
        remainingText?.text = if (group == null) "" else
            getString(R.string.painting_color_remaining, group.id, task.remainingOf(group))
    }

    private fun updateHintButton() {
        hintButton?.text = if (unlimitedHints) getString(R.string.painting_hint_unlimited)
        else getString(R.string.painting_hint_count, hintCount)
    }

    private fun onHintClicked() {
        hintGuide?.visibility = View.GONE
        val view = paintingView ?: return
        // A hint still shown uses none: a further tap leaves it where it points.
        if (task == null || view.hintSection != null) return
        // Unlimited hints skip the count check here and the consumption below.
        if (!unlimitedHints && hintCount <= 0) {
            onNoHintsLeft()
            return
        }
        // Only a hint that is actually shown costs one. The view may have moved the selection to
        // the hint's colour, so the bar is reselected from it.
        if (view.showHint() != null) {
            selectGroup(view.selectedGroup)
            if (!unlimitedHints) HintManager.consumeHints(1)
        }
    }

    /** Past the configured progress, once a picture, the gift offers hints for a rewarded ad. */
    private fun checkProgressGift(task: PaintingTask) {
        val config = AppConfigHolder.cfg.progressHintConfig
        // A config without a display progress or a reward count turns the gift off.
        val atProgress = config.displayProgress ?: return
        val count = config.hintRewardCount ?: return
        // Example: with displayProgress 50, a progress of 49 stops here and 50 goes on.
        if (!config.enabled || task.isComplete() || task.progress() < atProgress) return
        val shown = PalGamesPrefs.getStringSet(this, PalGamesPrefs.progressGiftShownIdSetKey)
        if (task.id in shown) return
        // The id is recorded before the dialog shows, so each picture gets the gift once, even if
        // it is dismissed without an ad.
        PalGamesPrefs.putStringSet(this, PalGamesPrefs.progressGiftShownIdSetKey, shown + task.id)
        val dialog = ProgressGiftAdDialogFragment.newInstance(count.toString())
        val controller = RewardAdController(this, "progress_gift") {
            runOnUiThread {
                HintManager.addHints(count)
                dialog.setLoading(false)
            }
        }
        dialog.setOnWatchAdListener {
            // If no ad is loaded, it loads one and checks once after 3 seconds; if it is still not
            // loaded, the loading state is cleared.
            if (controller.isAdLoaded(false)) {
                controller.showAd(false)
            } else {
                controller.loadAd(false)
                handler.postDelayed({
                    if (controller.isAdLoaded(false)) controller.showAd(false) else dialog.setLoading(false)
                }, 3000)
            }
        }
        dialog.show(supportFragmentManager, "progress_gift")
    }

    /** With no hint left the rewarded-ad offer adds some. */
    private fun onNoHintsLeft() {
        if (RewardAdLoadingDialogFragment.isShowing()) return
        // Recorded each time the offer opens, whether or not an ad is watched.
        PalGamesPrefs.putBoolean(this, PalGamesPrefs.rewardLoadingDialogWhenPaintingShownKey, true)
        RewardAdLoadingDialogFragment.createInstance(HINT_AD_FROM).apply {
            setAdListener(RewardAdController(this@PaintingTaskActivity, "hint") {
                runOnUiThread {
                    HintManager.addHints(HINT_REWARD_COUNT)
                    ToastUtils.makeText(this@PaintingTaskActivity, R.string.painting_toast_hints_added, Toast.LENGTH_SHORT).show()
                }
            })
        }.show(supportFragmentManager, "hint_reward_ad")
    }

    private fun toggleMusic() {
        // The new state is taken from the current one before the coroutine runs; the button text
        // is set after playback changes.
        val enable = !PaintingMp3Manager.isMusicEnabled()
        lifecycleScope.launch {
            PaintingMp3Manager.setMusicEnable(enable, "paintingpage")
            if (enable) {
                PaintingMp3Manager.play(getMusicTrackName(), className = PaintingTaskActivity::class.java.simpleName)
            } else {
                PaintingMp3Manager.pausePlay(PaintingTaskActivity::class.java.simpleName)
            }
            updateMusicButton()
        }
    }

    private fun updateMusicButton() {
        musicButton?.setText(if (PaintingMp3Manager.isMusicEnabled()) R.string.painting_music_on else R.string.painting_music_off)
    }

    /** Adds the painting time since the last mark to task.seconds. */
    private fun addSeconds(running: Boolean) {
        val now = System.currentTimeMillis()
        val task = task
        if (task != null && secondsMark > 0) {
            // Only whole seconds are added. Example: mark 10 000 ms and now 12 700 ms add 2 s, and
            // a running mark moves to 12 000, carrying the 700 ms forward.
            val whole = (now - secondsMark) / 1000
            task.seconds += whole
            // When not running, the mark drops to 0, so paused time is not counted; onResume sets
            // it again.
            secondsMark = if (running) secondsMark + whole * 1000 else 0L
        } else {
            // With no mark set, counting starts now, but only when running with a task loaded.
            secondsMark = if (running && task != null) now else 0L
        }
    }

    /** Saves what is painted so far (status kept as it is). */
    private fun saveProgress(callback: ((Boolean) -> Unit)? = null) {
        handler.removeCallbacks(saveRunnable)
        // Time stops counting once the activity is finishing.
        addSeconds(!isFinishing)
        val task = task
        // Nothing painted, or a task already Done (saved by onTaskComplete), ends with false and
        // no save.
        if (task == null || task.executedRegions.isEmpty() || task.executeStatus == ExecuteStatus.Done) {
            callback?.invoke(false)
            return
        }
        viewModel.savePaintingTask(task, null, false, object : PaintingTaskManager.ResultCallback {
            override fun onComplete(result: Boolean) {
                // The lists (My Works, Library, Daily) update the picture's row from its brief.
                if (result) (task.brief ?: brief)?.let {
                    it.executeStatus = task.executeStatus
                    // At least 1, so a started picture whose progress rounds to 0 still shows as
                    // begun.
                    it.percentage = task.progress().coerceAtLeast(1)
                    EventBus.post(PaintingTaskChangeEvent(task.id, it))
                }
                callback?.invoke(result)
            }
        }, false, true)
    }

    private fun onTaskComplete(task: PaintingTask) {
        // Completion runs once per visit.
        if (finishing) return
        finishing = true
        // The pending debounced save is dropped; the done save below replaces it.
        handler.removeCallbacks(saveRunnable)
        paintingView?.clearHint()
        // The clock stops for good; onResume does not restart it while finishing.
        addSeconds(false)
        task.executeStatus = ExecuteStatus.Done
        brief?.executeStatus = ExecuteStatus.Done
        // A finished picture counts towards the skin unlocks (epoch seconds, like the skins' startAt).
        com.game.paint.activity.skin.SkinUnlockManager.recordTask(task.id, System.currentTimeMillis() / 1000)
        taskTake?.saveTaskTakeInfo(true)
        // The finished ids the home screen counts for the rate-us popup.
        PalGamesPrefs.putStringSet(this, PalGamesPrefs.taskFinishIdSetKey,
            PalGamesPrefs.getStringSet(this, PalGamesPrefs.taskFinishIdSetKey) + task.id)
        // The events are posted whatever the save's result is.
        viewModel.savePaintingTask(task, paintingView, true, object : PaintingTaskManager.ResultCallback {
            override fun onComplete(result: Boolean) {
                TaskKeyGenerator.incrementCount(task.id)
                DailyShareManager.refreshStatusWithScope()
                EventBus.post(PaintingTaskChangeEvent(task.id, brief))
                // My Works turns to its finished page, and the lists shimmer the finished row.
                EventBus.post(MyWorkSwitchCompletedEvent(task.id))
                EventBus.post(ItemDoneShimmerEvent(task.id))
            }
        }, true, false)
        // Keeps the unlock message when the picture was unlocked in this visit.
        val result = Intent().putExtra(EXTRA_TASK_ID, task.id)
        if (unlocked) result.putExtra(EXTRA_UNLOCK_TOAST_MESSAGE, getString(R.string.painting_toast_unlocked))
        setResult(Activity.RESULT_OK, result)
        showFinishing(task)
    }

    // region finishing screen
    private var watermarkRemoved = false
    private var finishedBitmap: Bitmap? = null

    /** The finishing screen: the finished picture with share, download, wallpaper and continue. */
    private fun showFinishing(task: PaintingTask) {
        // The rendered bitmap is kept for share and download, which receive it through weak
        // references.
        val finished: Bitmap? = task.render(null, 1024)
        finishedBitmap = finished
        val brief = brief ?: PaintingTaskBrief(task.id)
        // Type-one pictures get the wallpaper layout with its set-as-wallpaper buttons; the others
        // get the standard finishing layout.
        if (brief.isTaskTypeOne) {
            val b = WallpaperTaskFinishingBinding.inflate(LayoutInflater.from(this))
            // This replaces the painting layout; paintingView is still kept and released in
            // onDestroy.
            setContentView(b.root)
            sizePreview(b.cardPreviewContainer)
            b.shimmer.hideShimmer()
            b.ivPreviewAnimation.setImageBitmap(finished)
            bindWatermark(b.ivWatermark, b.icCloseWatermark)
            b.ivShare.setOnClickListener { openShare(task, brief) }
            b.tvShare.setOnClickListener { openShare(task, brief) }
            b.ivDownload.setOnClickListener { openDownload(task, brief) }
            b.tvDownload.setOnClickListener { openDownload(task, brief) }
            b.ivSetAsWallpaper.setOnClickListener { setWallpaper(this, null, task, from) }
            b.tvSetAsWallpaper.setOnClickListener { setWallpaper(this, null, task, from) }
            b.tvContinue.setOnClickListener { leave() }
            b.loadingAd.visibility = View.GONE
        } else {
            val b = TaskFinishingBinding.inflate(LayoutInflater.from(this))
            setContentView(b.root)
            sizePreview(b.cardPreviewContainer)
            b.shimmer.hideShimmer()
            b.ivPreviewAnimation.setImageBitmap(finished)
            bindWatermark(b.ivWatermark, b.icCloseWatermark)
            b.ivShare.setOnClickListener { openShare(task, brief) }
            b.tvShare.setOnClickListener { openShare(task, brief) }
            b.ivDownload.setOnClickListener { openDownload(task, brief) }
            b.tvDownload.setOnClickListener { openDownload(task, brief) }
            b.tvContinue.setOnClickListener { leave() }
            b.loading.visibility = View.GONE
            b.loadingAd.visibility = View.GONE
        }
    }

    /** The preview card is as wide as the screen less its margins, square. */
    private fun sizePreview(card: View) {
        // 32 dp of margin in total. Example: 1080 px wide at density 3 gives a 984 px square.
        val side = resources.displayMetrics.widthPixels - (32 * resources.displayMetrics.density).toInt()
        card.layoutParams = card.layoutParams.apply {
            width = side
            height = side
        }
    }

    private fun bindWatermark(watermark: View, close: View) {
        // The flag lasts for this visit and is read by both layouts; the close button follows the
        // watermark.
        watermark.visibility = if (watermarkRemoved) View.GONE else View.VISIBLE
        close.visibility = watermark.visibility
        close.setOnClickListener {
            val dialog = RemoveWatermarkDialogStyleFragment.newInstance()
            dialog.setOnWatchAdListener {
                showRewardedAd("remove_watermark") {
                    watermarkRemoved = true
                    // The removal is stored for the task on IO, and the views are hidden at once.
                    task?.let { t -> lifecycleScope.launch(Dispatchers.IO) { PaintingTaskHelper.removeWatermark(t.id) } }
                    watermark.visibility = View.GONE
                    close.visibility = View.GONE
                    dialog.dismissAllowingStateLoss()
                }
            }
            dialog.show(supportFragmentManager, "remove_watermark")
        }
    }

    /** Shows the rewarded ad (loading it first when needed); onReward runs once it rewards. */
    private fun showRewardedAd(adName: String, onReward: () -> Unit) {
        val space = AdSettings.getRewardSpace()
        val rewardListener = object : MADAdController.AdListener() {
            override fun onAdReward(code: Int, message: String) {
                runOnUiThread { onReward() }
            }
        }
        // An ad that is already loaded shows now. Otherwise it is loaded and shown unless the
        // screen is finishing; a failed load shows a toast.
        if (space.isLoaded()) {
            space.show(this, rewardListener, adName)
            return
        }
        space.load(this, object : MADAdController.AdLoadResultListener() {
            override fun onAdLoaded(ad: Any?) {
                if (!isFinishing) space.show(this@PaintingTaskActivity, rewardListener, adName)
            }

            override fun onAdFailed(errorMsg: String?) {
                ToastUtils.makeText(this@PaintingTaskActivity, R.string.toast_message_unlock_fail_try_again, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun openShare(task: PaintingTask, brief: PaintingTaskBrief) {
        ShareTaskDialogFragment.newInstance().apply {
            this.task = task
            this.taskBrief = brief
            this.previewBitmap = finishedBitmap?.let { java.lang.ref.WeakReference(it) }
            // A picture with a downloaded animation shares the GIF.
            this.isVideo = PaintingTask.getGifPath(this@PaintingTaskActivity, task.id).endsWith(".gif")
            // The dialog hands this flag on as "with watermark".
            this.hasWatermark = !watermarkRemoved
        }.show(supportFragmentManager, "share_task")
    }

    private fun openDownload(task: PaintingTask, brief: PaintingTaskBrief) {
        DownloadTaskDialogFragment.createInstance().apply {
            this.task = task
            this.taskBrief = brief
            this.bitmapRef = finishedBitmap?.let { java.lang.ref.WeakReference(it) }
            this.isVideo = PaintingTask.getGifPath(this@PaintingTaskActivity, task.id).endsWith(".gif")
            // The dialog hands this flag on as "with watermark".
            this.hasWatermark = !watermarkRemoved
        }.show(supportFragmentManager, "download_task")
    }
    // endregion

    /** Leaves the screen, through the interstitial when one is due. */
    private fun leave() {
        // The seconds since this screen was created go to the interstitial check; finish runs in
        // its callback.
        AdSettings.showInterstitial(this, (System.currentTimeMillis() - openedAt) / 1000) { finish() }
    }

    private fun onExitRequested() {
        val task = task
        // Before the task loads or painting begins, back closes the screen directly.
        if (task == null || !entered) {
            finish()
            return
        }
        // A finished or unpainted picture leaves without asking.
        if (finishing || task.executedRegions.isEmpty()) {
            leave()
            return
        }
        ExitDetailConfirmDialogFragment.createInstance(task.progress()).also {
            it.listener = object : ExitDetailConfirmDialogFragment.Listener {
                override fun onConfirm() {
                    // The save starts before the screen leaves; once finishing, saveProgress stops
                    // counting time.
                    saveProgress()
                    leave()
                }
            }
        }.show(supportFragmentManager, "exit_confirm")
    }

    override fun onResume() {
        super.onResume()
        loadingAnimation.onResume()
        taskTake?.onResume()
        unlockAdController?.onResume()
        bannerAd?.show()
        // The clock restarts on return unless the picture is finished.
        if (task != null && !finishing) secondsMark = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        taskTake?.onPause()
        unlockAdController?.onPause()
        bannerAd?.hide()
        // Progress is saved on each pause. After completion this is skipped, because the done save
        // has already run.
        if (!finishing) saveProgress()
    }

    override fun onDestroy() {
        // Removes the pending save and the guide and ad timers, so none of them runs after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        paintingView?.release()
        unlockAdController?.release()
        BannerAdManager.destroy()
        // The view model is unset when onCreate stopped early for an empty id.
        if (::viewModel.isInitialized) viewModel.clearTask()
        super.onDestroy()
    }

    /** The colour bar: one swatch per section group with its number and how much of it is filled. */
    private inner class ColorAdapter : RecyclerView.Adapter<ColorAdapter.Holder>() {
        private var groups: List<SectionGroup> = emptyList()

        fun submit(list: List<SectionGroup>) {
            groups = list
            notifyDataSetChanged()
        }

        inner class Holder(val binding: SectionGroupIdBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(SectionGroupIdBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount(): Int = groups.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val group = groups[position]
            // Rows are left unbound until the task has loaded; submit is only called from
            // onTaskLoaded.
            val task = task ?: return
            val total = group.sections.size
            val left = task.remainingOf(group)
            val b = holder.binding
            b.tvGroupBg.setCircleColor(group.activeIndex)
            b.tvGroupBg.isSelected = group === paintingView?.selectedGroup
            // A finished colour shows a check mark instead of its number.
            b.tvGroupId.text = if (left == 0) "\u2713" else group.id.toString()
            b.tvGroupId.setTextColor(b.tvGroupBg.currentTextColor)
            // Example: 8 sections with 2 left give 75; a group with no sections shows 100.
            b.progressView.progress = if (total == 0) 100 else (total - left) * 100 / total
            b.ivLock.visibility = View.GONE
            b.lockProgressBar.visibility = View.GONE
            // The remaining count is taken at bind, and a finished swatch ignores taps.
            b.root.setOnClickListener { if (left > 0) selectGroup(group) }
        }
    }
}
