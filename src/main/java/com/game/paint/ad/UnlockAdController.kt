/*
 * Runs a loading screen that may put an ad in front of content: load() decides whether an ad is
 * needed, then starts a progress animation from 0 to 90, a timeout timer and the ad load side by
 * side. The animation end, the load listener and the timer can each call showUnlockAd, which shows
 * the ad (or a confirmation dialog first) only once the task flag is set and the ad is loaded.
 * Failures and timeouts go through completeWithError. Results reach the UnlockAdView callback
 * through setProgress, onUnlockResult and onError. The AtomicBoolean flags are shared by all these
 * paths to keep results from being reported twice, and release() stops the timer, the pending
 * retries and the ad space.
 */
package com.game.paint.ad

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.animation.LinearInterpolator
import androidx.appcompat.app.AppCompatActivity
import ad.system.AdSpace
import com.game.paint.BuildConfig
import com.game.paint.activity.fragment.ImageAdUnlockDialog
import com.game.paint.config.AppConfigHolder
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController
import java.util.concurrent.atomic.AtomicBoolean

/**
 *  功能：解锁广告的统一控制类
 */
class UnlockAdController @JvmOverloads constructor(
    var callback: UnlockAdView? = null,
) {

    private val logTag: String = "tag_unlock"

    /**
     * Set only in load() when an ad will be shown and cleared by release(); while it is null the
     * load listener stops retrying and reports failure instead.
     */
    private var activity: Activity? = null

    // 是否超时
    private val timeoutFlag = AtomicBoolean(false)

    // 是否记录过失败
    private val failReported = AtomicBoolean(false)

    // 该广告是否被展示
    private val adShowed = AtomicBoolean(false)

    // 是否看完广告获取奖励
    private val rewardGiven = AtomicBoolean(false)

    /**
     * Set by completeUnlock; after that, any later showUnlockAd call only repeats onUnlockResult
     * with the reward flag.
     */
    private val unlockDone = AtomicBoolean(false)

    /**
     * Keeps repeated show failures of one ad from reaching completeWithError more than once.
     */
    private val adFailedReported = AtomicBoolean(false)

    // 任务加载是否完成
    private val taskFacilityLoaded = AtomicBoolean(false)

    /**
     * Set by skipEntryAd; it makes the end of the animation only fill the progress to 90 without
     * trying to show an ad.
     */
    val entryAdNotNeedToShow = AtomicBoolean(false)

    // 是否需要解锁
    private var unlockRequired = true

    // 加载开始时间
    private var loadStartTime = -1L

    // 广告触发点
    private var fromSource: String = ""

    /**
     * Assigned in load() from AdManager; it stays null when the source is neither gallery nor
     * daily.
     */
    private var unlockAdSpace: AdSpace? = null

    // 定时任务，检测广告是否加载完成
    private var loadingTimer: CountDownTimer? = null

    // loading动画
    private var progressAnimator: ValueAnimator? = null

    /**
     * Bound to the main looper so load retries run on the UI thread; release() removes any that
     * are still pending.
     */
    private val retryHandler = Handler(Looper.getMainLooper())

    /**
     * Forwards the host's lifecycle to the ad space; both calls do nothing before load() assigns
     * one.
     */
    fun onPause() {
        unlockAdSpace?.markIdle()
    }

    fun onResume() {
        unlockAdSpace?.start()
    }

    fun showAd(space: AdSpace?) {
        // onAdStarted and onAdClosed both lead to completeUnlock, so whichever fires first reports
        // the unlock; onAdRewarded only records rewardGiven, which is read when showUnlockAd is
        // reached again after the unlock.
        space?.show(activity!!, object : MADAdController.AdLoadResultListener() {

            override fun onAdClosed() {
                super.onAdClosed()
                LogUtils.info(logTag, "AdClosed adClosed=${unlockDone.get()}, unlockIsReward=${isRewardUnlockEnabled()}")
                completeUnlock()
            }

            override fun onAdStarted() {
                super.onAdStarted()
                LogUtils.info(logTag, "AdStart")
                completeUnlock()
            }

            override fun onAdFailed(errorMsg: String?) {
                super.onAdFailed(errorMsg)
                if (!adFailedReported.get()) {
                    LogUtils.info(logTag, "AdFailed errorMsg=$errorMsg")
                    completeWithError("load ad errorMsg=${errorMsg}")
                }
                adFailedReported.set(true)
            }

            override fun onAdRewarded(rewardAmount: Int, rewardItem: String?) {
                super.onAdRewarded(rewardAmount, rewardItem)
                LogUtils.info(logTag, "AdReward")
                rewardGiven.set(true)
            }

        }, "unlock")
    }

    private fun showUnlockAd(adSpace: AdSpace?) {
        // Counts as not loaded when no ad space has been assigned.
        val loaded = adSpace?.isLoaded() ?: false
        LogUtils.info(
            logTag, "showUnlockAd taskFacilityCompleted=${taskFacilityLoaded.get()}, adShowed=${adShowed.get()}," +
                "  activity=${activity != null}, isLoaded=$loaded, timeout=${timeoutFlag.get()}"
        )
        if (unlockDone.get()) {
            callback?.onUnlockResult(rewardGiven.get())
            return
        }
        // The offer or the ad is still up: its own callbacks report the result.
        if (adShowed.get()) {
            return
        }
        // Logged each time this point is reached with a loaded ad, before the task check is made.
        if (loaded) {
            reportLoadSuccess()
        }
        // 任务加载完成，并且广告加载完成的情况下才展示
        if (activity != null && taskFacilityLoaded.get() && loaded) {
            LogUtils.info(logTag, "unlockAdSpace.show")
            loadingTimer?.cancel()
            // Set before the dialog or ad appears, so a trigger arriving while it is up neither
            // reports a result nor shows a second ad.
            adShowed.set(true)
            callback?.setProgress(95, true)
            AnalyticsTracker.instance.sendEvent("unlock")
            // The dialog path needs an AppCompatActivity for its fragment manager; confirming
            // calls showAd, and cancelling finishes the activity.
            if (BuildConfig.V && AdManager.isImageUnlockEnabled()) {
                val act = activity
                if (act is AppCompatActivity) {
                    // 弹出提示弹窗
                    val dialog = ImageAdUnlockDialog.newInstance()
                    dialog.unlockCallback = { showAd(adSpace) }
                    dialog.cancelCallback = { act.finish() }
                    dialog.show(act.supportFragmentManager, "ImageAdUnlockDialog")
                }
            } else {
                showAd(adSpace)
            }
        }
    }

    /**
     * 启动定时器
     */
    fun startLoadingAdTimer() {
        loadingTimer?.cancel()
        // The config value is in seconds, so 8 becomes 8000 ms; onTick is empty, so only onFinish
        // matters.
        val maxTime = AppConfigHolder.instance.config().loadingTimeoutSeconds * 1000L
        LogUtils.info(logTag, "startLoadingAdTimer maxTime=$maxTime")
        loadingTimer = object : CountDownTimer(maxTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                cancel()
                LogUtils.info(logTag, "startLoadingAdTimer onFinish")

                // 首先验证activity
                if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
                    completeWithError("activity is null")
                    return
                }

                // 在检查任务加载和广告显示条件
                if (taskFacilityLoaded.get()) {
                    if (unlockAdSpace?.isLoaded() == true && activity != null) {
                        LogUtils.info(logTag, "startLoadingAdTimer onFinish unlockAdSpace show")
                        showUnlockAd(unlockAdSpace)
                    } else {
                        timeoutFlag.set(true)
                        completeWithError("timeout")
                    }
                } else {
                    timeoutFlag.set(true)
                    completeWithError("timeout")
                    LogUtils.info(logTag, "startLoadingAdTimer end , task download failure")
                }
            }
        }
        loadingTimer?.start()
    }

    /**
     * 启动Loading动画
     */
    fun startProgressAnimator() {
        LogUtils.info(logTag, "startProgressAnimator")
        progressAnimator?.cancel()
        // Linear over 3000 ms, the bar gains about 30 per second. It then holds at 90 until the ad
        // shows (95) or an error fills it to 100.
        progressAnimator = ValueAnimator.ofInt(0, 90).apply {
            // 更新进度条
            addUpdateListener { animation: ValueAnimator -> callback?.setProgress(animation.animatedValue as Int, false) }
            interpolator = LinearInterpolator()
            addListener(progressListener)
            duration = 3000L
            start()
        }
    }

    /**
     * 进度条动画监听
     */
    private val progressListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        // Android also calls this after cancel(), so restarting the animator reaches
        // here too. If the ad is not loaded yet, nothing happens and the timer or onAdLoaded must
        // finish the flow.
        override fun onAnimationEnd(animation: Animator) {
            LogUtils.info(logTag, "startProgressAnimator onAnimationEnd entryAdNotNeedToShow=${entryAdNotNeedToShow.get()}")
            // There is no else branch: if the ad is not loaded yet, the animation end does
            // nothing.
            when {
                entryAdNotNeedToShow.get() -> {
                    callback?.setProgress(90, true)
                }

                unlockAdSpace?.isLoaded() == true -> {
                    callback?.setProgress(90, true)
                    showUnlockAd(unlockAdSpace)
                }
            }
        }

        override fun onAnimationCancel(animation: Animator) {
            LogUtils.info(logTag, "startProgressAnimator onAnimationCancel")
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
    }

    /**
     * 广告加载监听
     */
    private val loadListener = object : MADAdController.AdLoadResultListener() {
        // Retries a second later for as long as no timeout has happened and an activity is set,
        // so the loop ends only when the timer or release() sets timeoutFlag. (A failure reported
        // inside load() would otherwise recurse without end.)
        override fun onAdFailed(errorMsg: String?) {
            if (timeoutFlag.get() || activity == null) {
                //  防止重复报错
                if (!failReported.get()) {
                    LogUtils.info(logTag, "AdFailed errorMsg=$errorMsg")
                    completeWithError(errorMsg.toString())
                }
                failReported.set(true)
            } else {
                //  重试加载广告
                retryHandler.postDelayed({ activity?.let { unlockAdSpace?.load(it, this) } }, 1000L)
            }
        }

        // If the task flag is not set yet, the method returns without cancelling the timer, so the
        // timer's onFinish can still show the ad later.
        override fun onAdLoaded(ad: Any?) {
            LogUtils.info(logTag, "AdLoaded ad=$ad adLoaded=${adShowed.get()}")
            if (!isTaskFacilityLoaded()) {
                return
            }

            // The timer is cancelled before the timeout check, so an ad that loads after a timeout
            // does not restart any reporting.
            loadingTimer?.cancel()

            // 广告加载成功
            if (timeoutFlag.get()) {
                return
            }
            if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) {
                completeWithError("activity is null")
                return
            }
            if (activity != null) {
                LogUtils.info(logTag, "AdLoaded unlockAdSpace show")
                //  仅在任务完成后触发广告展示
                showUnlockAd(unlockAdSpace)
            } else {
                completeWithError("activity is null")
            }
        }
    }

    /**
     * 任务加载完成
     */
    fun onTaskFacilityLoaded() {
        // The flag is set before the check below, so later calls from the listener or the timer
        // see the task as loaded.
        taskFacilityLoaded.set(true)
        val loaded = unlockAdSpace?.isLoaded() ?: false
        LogUtils.info(
            logTag, "taskFacilityLoadComplete" +
                " adShowed=${adShowed.get()}, isLoaded=$loaded, timeout=${timeoutFlag.get()}"
        )
        // Reports only when timeoutFlag is set and no failure has been recorded yet; a timeout
        // raised by the timer has already set failReported through completeWithError.
        if ((adShowed.get() || !loaded) && timeoutFlag.get() && !failReported.get()) {
            LogUtils.info(logTag, "taskFacilityLoadComplete unlockAdSpace load timeout and ad load timeout")
            completeWithError("timeout")
        }
    }

    /**
     * Both reports use the same event name and are told apart by the status field.
     */
    fun reportLoadFailure(reason: String) {
        AnalyticsTracker.logEvent(
            "LoadingPage_AdLoad_Result", Bundle().apply {
                putString("status", "fail")
                putString("reason", reason)
            }
        )
    }

    fun reportLoadSuccess() {
        // Integer division truncates, so 4500 ms is logged as 4.
        val seconds = (System.currentTimeMillis() - loadStartTime) / 1000
        AnalyticsTracker.logEvent(
            "LoadingPage_AdLoad_Result", Bundle().apply {
                putString("status", "success")
                putString("seconds", seconds.toString())
            }
        )
    }

    fun isRewardUnlockEnabled(): Boolean {
        return AdManager.isRewardEnabled()
    }

    /**
     * Marking failReported here keeps onTaskFacilityLoaded and the listener's failure branch from
     * reporting again. The progress jumps to 100 before onError.
     */
    private fun completeWithError(reason: String) {
        failReported.set(true)
        reportLoadFailure(reason)
        callback?.setProgress(100, true)
        callback?.onError(reason)
    }

    /**
     * Runs the full animation anyway, so the progress bar still fills to 90 before the host moves
     * on.
     */
    fun skipEntryAd() {
        entryAdNotNeedToShow.set(true)
        startProgressAnimator()
    }

    /**
     * Reports success once; unlockDone is set after the check, so the second of onAdStarted and
     * onAdClosed only sets it again.
     */
    private fun completeUnlock() {
        if (!unlockDone.get()) {
            if (!isRewardUnlockEnabled()) {
                unlockAdSpace?.canShowFor(true, "unlock")
            } else {
                unlockAdSpace?.canShowFor(true, "unlock")
            }
            callback?.onUnlockResult(true)
        }
        unlockDone.set(true)
    }

    fun isTaskFacilityLoaded() = taskFacilityLoaded.get()

    /**
     * unlockRequired starts out false and becomes true only when the ad space allows showing.
     * onResult tells the caller whether the ad flow goes ahead; for example, from "home" it is
     * skipped and onResult(false) is invoked.
     */
    fun load(activity: Activity, from: String, onResult: ((Boolean) -> Unit)? = null) {
        loadStartTime = System.currentTimeMillis()
        LogUtils.info(logTag, "load from=${from}")
        unlockRequired = false
        fromSource = from

        if (from != "gallery" && from != "daily") {
            skipEntryAd()
            onResult?.invoke(false)
            return
        }
        val unlockAdSpace = AdManager.getUnlockAdSpace()
        LogUtils.info(logTag, "unlock unlockAdSpace=${unlockAdSpace}")
        this.unlockAdSpace = unlockAdSpace
        if (unlockAdSpace == null) {
            skipEntryAd()
            onResult?.invoke(false)
            return
        }
        // onResult(true) is invoked before the activity, the animation and the timer are set up.
        if (unlockAdSpace.canShowFor(false, "unlock")) {
            unlockRequired = true
            onResult?.invoke(true)
            // 加载解锁广告
            this.activity = activity
            startProgressAnimator()
            startLoadingAdTimer()
            // An ad that is already loaded is not loaded again; the animation end, about 3 s
            // later, shows it.
            if (this.unlockAdSpace?.isLoaded() != true) {
                LogUtils.info(logTag, "load ad")
                this.unlockAdSpace?.load(activity, loadListener)
            }
        } else {
            this.unlockAdSpace?.canShowFor(true, "unlock")
            LogUtils.info(logTag, "unlock ad not need to show")
            skipEntryAd()
            onResult?.invoke(false)
        }
    }

    fun isUnlockRequired(): Boolean = unlockRequired

    /**
     * The listeners are removed before cancel(), because cancel() also calls onAnimationEnd, which
     * could otherwise show the ad. Setting timeoutFlag makes any load callback that arrives late
     * report failure instead of retrying.
     */
    fun release() {
        progressAnimator?.removeAllUpdateListeners()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
        activity = null
        timeoutFlag.set(true)
        retryHandler.removeCallbacksAndMessages(null)
        loadingTimer?.cancel()
        loadingTimer = null
        unlockAdSpace?.stop()
    }

}
