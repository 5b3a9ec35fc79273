/*
 * Shows an app-open ad inside a non-cancelable dialog, either at splash or when the app returns to
 * the foreground. When the view is created, the dialog starts a five-second countdown and then
 * either loads the ad through AppStateTracker.appOpenAd or shows it at once if it is already
 * loaded. Three paths can request the show: the immediate branch, the listener's onAdLoaded, and
 * the countdown's onTick and onFinish. The showAd flag is set by the first path that shows the ad
 * and is checked by the other paths. Ad failure, ad close or the end of the countdown all end in
 * finishAd, which dismisses the dialog. The fragment's onResume, onPause and onDestroy are
 * forwarded to the shared ad as start, markIdle and stop.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.ad.AppStateTracker
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.tracking.AnalyticsTracker
import com.game.paint.utils.LogUtils
import com.lib.ad.controllers.MADAdController
import java.util.concurrent.atomic.AtomicBoolean

class FullScreenAdDialogFragment : DialogStyleFragment() {

    companion object {
        private const val SPLASH_FROM = "Splash"
        private const val APP_FOREGROUNDED_FROM = "appInForegrounded"

        /**
         * Setting from to APP_FOREGROUNDED_FROM is what makes isAppForegrounded return true for
         * this instance.
         */
        fun newAppShowAd(): FullScreenAdDialogFragment {
            LogUtils.log("tag_resume", "show AppForegroundedAd")
            return FullScreenAdDialogFragment().apply {
                isCancelable = false
                from = APP_FOREGROUNDED_FROM
            }
        }

        /**
         * The given intent is kept on the instance, and from is set to SPLASH_FROM.
         */
        fun newSplashInstance(intent: Intent?): FullScreenAdDialogFragment {
            LogUtils.log("tag_resume", "show SplashAd")
            return FullScreenAdDialogFragment().apply {
                isCancelable = false
                this.intent = intent
                from = SPLASH_FROM
            }
        }
    }


    /**
     * Owned by this instance: onDestroy cancels and clears only the timer this instance started.
     */
    private var countDownTimer: CountDownTimer? = null

    private var progressBar: ProgressBar? = null
    private var intent: Intent? = null
    private val adListener = AdCallback()

    /**
     * Becomes true once a show has been requested. onAdLoaded, onTick and onFinish check it so
     * that they skip showing again.
     */
    private val showAd = AtomicBoolean(false)
    private var from = ""
    /**
     * Stays true until the first onViewCreated runs the load-or-show step. Any later onViewCreated
     * on the same instance only restarts the countdown.
     */
    private val needsAd = AtomicBoolean(true)
    /**
     * finishAd can be reached from onAdFailed, onAdClosed and onFinish. This flag makes its
     * counting and dismissal happen only on the first call.
     */
    private val finished = AtomicBoolean(false)

    /**
     * Counts the ad in AppStateTracker, then dismisses the dialog. It uses
     * dismissAllowingStateLoss so that the timer or ad callbacks can close the dialog even after
     * the host's state has been saved.
     */
    private fun finishAd() {
        if (finished.get()) {
            finished.set(true)
            return
        }
        LogUtils.log("tag_resume", "finishFullScreenAd")
        AppStateTracker.apply {
            increaseAdCount()
            adShowing.set(true)
        }
        if (isAppForegrounded()) {
            dismissAllowingStateLoss()
        } else {
            dismissAllowingStateLoss()
        }
        finished.set(true)
    }

    private fun isAdLoaded(): Boolean {
        return AppStateTracker.isSplashAdLoaded()
    }

    private fun isAppForegrounded(): Boolean {
        return from == APP_FOREGROUNDED_FROM
    }

    /**
     * The same instance is passed to both load and show, so load results and show events for this
     * dialog all arrive here.
     */
    private inner class AdCallback : MADAdController.AdLoadResultListener() {

        fun showOnActivity(act: Activity) {
            AppStateTracker.appOpenAd?.show(act, this, "splash")
        }

        override fun onAdStarted() {
            super.onAdStarted()
            LogUtils.log("tag_resume", "AdStart")
            progressBar?.visibility = View.GONE
        }

        /**
         * Cancelling the countdown here means onFinish never fires, so after this point only
         * onAdClosed or onAdFailed ends the dialog. showAd is set even if runWithActivity skipped
         * the show because the fragment was detached.
         */
        override fun onAdLoaded(ad: Any?) {
            LogUtils.log("tag_resume", "AdLoaded showAd=${showAd.get()}")
            if (!showAd.get()) {
                countDownTimer?.cancel()
                AnalyticsTracker.sendEvent("splash")
                runWithActivity(this@FullScreenAdDialogFragment) { act ->
                    showOnActivity(act)
                }
                showAd.set(true)
            }
        }

        override fun onAdFailed(message: String?) {
            LogUtils.log("tag_resume", "AdFailed $message")
            finishAd()
        }

        override fun onAdClosed() {
            LogUtils.log("tag_resume", "AdClosed")
            finishAd()
        }
    }

    // Waits up to five seconds for the ad to load, then closes the dialog.
    private fun startCountDown() {
        // Runs for 5000 ms with a tick about every 1000 ms. Each tick polls isAdLoaded, so an ad
        // whose loaded state shows up in AppStateTracker around 2.3 s is shown on the next tick,
        // near 3 s.
        countDownTimer = object : CountDownTimer(5 * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                LogUtils.log("tag_resume", "startAdCountDownTimer onTick showAd=${showAd.get()} isAdLoaded=${isAdLoaded()}")
                if (!showAd.get() && isAdLoaded()) {
                    showAd.set(true)
                    countDownTimer?.cancel()
                    AnalyticsTracker.sendEvent("splash")
                    runWithActivity(this@FullScreenAdDialogFragment) { act ->
                        AppStateTracker.appOpenAd?.show(act, adListener, "splash")
                    }
                }
            }

            // Makes one last show attempt if an ad loaded but was never shown, then calls
            // finishAd, which dismisses the dialog in every case.
            override fun onFinish() {
                countDownTimer?.cancel()
                if (!showAd.get() && isAdLoaded()) {
                    AnalyticsTracker.sendEvent("splash")
                    runWithActivity(this@FullScreenAdDialogFragment) { act ->
                        AppStateTracker.appOpenAd?.show(act, adListener, "splash")
                    }
                }
                finishAd()
            }

        }
        // Assigned before start because the callbacks cancel the timer through the countDownTimer
        // field.
        countDownTimer!!.start()

    }

    /**
     * Runs the block only while the fragment is attached to an activity; otherwise it does
     * nothing.
     */
    private fun runWithActivity(fragment: Fragment, block: (Activity) -> Unit) {
        if (fragment.isAdded && null != fragment.activity) {
            val activity: Activity = fragment.requireActivity()
            block.invoke(activity)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.activity_fullscreen_ad, container)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // requestFeature has to come before the dialog's content view is set, which happens
            // after onCreateView returns.
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.ad_progressbar)
        AppStateTracker.lastAdTime = -1

        LogUtils.log("tag_resume", "onCreate from=$from")
        // The countdown always starts first; in the already-loaded branch it is cancelled straight
        // away.
        startCountDown()
        if (needsAd.get()) {
            if (!isAdLoaded()) {
                LogUtils.log("tag_resume", "onCreate load ")
                runWithActivity(this@FullScreenAdDialogFragment) { act ->
                    AppStateTracker.appOpenAd?.load(act, adListener)
                }
            } else {
                LogUtils.log("tag_resume", "onCreate show ")
                showAd.set(true)
                countDownTimer?.cancel()
                AnalyticsTracker.sendEvent("splash")
                runWithActivity(this@FullScreenAdDialogFragment) { act ->
                    AppStateTracker.appOpenAd?.show(act, adListener, "splash")
                }
            }
            needsAd.set(false)
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.log("tag_resume", "onResume")
        AppStateTracker.appOpenAd?.start()
    }

    override fun onPause() {
        super.onPause()
        AppStateTracker.appOpenAd?.markIdle()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.log("tag_resume", "onDestroy")
        countDownTimer?.cancel()
        countDownTimer = null
        AppStateTracker.appOpenAd?.stop()
    }

}
