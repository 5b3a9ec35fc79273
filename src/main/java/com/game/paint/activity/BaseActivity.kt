/*
 * Wires shared behaviour into the activity lifecycle. On create it looks up a LifecycleListener
 * from ModuleRegistry by the subclass's presenter key, obtains a BillingViewModel and optionally
 * registers with EventBus; on destroy it undoes the listener and the registration. On start it
 * turns ads off when a remove-ads purchase is present, optionally starts background music, and
 * decides from AppStateTracker whether to show an app-open ad. The justCreated and showingResumeAd
 * fields carry state between callbacks, so neither the first start after creation nor a start
 * while a resume ad is up shows another one.
 */
package com.game.paint.activity

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import ads.AdManager
import com.game.paint.activity.fragment.FullScreenAdDialogFragment
import com.game.paint.ad.AdSdkWrapper
import com.game.paint.ad.AppStateTracker
import com.game.paint.iab.BillingViewModel
import com.game.paint.media.PaintingMp3Manager
import com.game.paint.utils.LogUtils
import common.DialogDismissHandler
import app.events.EventBus
import app.ui.LifecycleListener
import app.ui.ModuleRegistry

abstract class BaseActivity : BaseThemeActivity() {

    /**
     * Assigned in onCreate before syncPurchases reads it in onStart; reading it any earlier
     * throws.
     */
    lateinit var billingViewModel: BillingViewModel
    /**
     * Used to look up the listener module in onCreate and to unregister it in onDestroy;
     * subclasses that don't override it use the empty key.
     */
    open fun getPresenterKey(): String {
        return ""
    }

    open fun usesEventBus(): Boolean {
        return false
    }

    open fun usesBackgroundMusic(): Boolean {
        return false
    }

    open fun getMusicTrackName(): String {
        return "music_bg"
    }

    open fun shouldLoopMusic(): Boolean {
        return false
    }

    private var lifecycleDelegate: LifecycleListener? = null
    /**
     * True from onCreate until the end of the first onStart, so the start that follows creation
     * never shows a resume ad.
     */
    private var justCreated: Boolean = false
    private var initialConfig: Configuration? = null
    /**
     * Logs the intent's data URI and every extra; any exception is printed and swallowed, so
     * logging does not stop onCreate.
     */
    private fun logIntentExtras() {
        try {
            intent?.data?.let { data ->
                LogUtils.log("logIntent", this::class.java.simpleName + ", uri=" + data)
            }
            intent?.extras?.keySet()?.forEach { key ->
                LogUtils.log(
                    "logIntent",
                    this::class.java.simpleName + ", " + key + " = " + intent?.extras?.get(key),
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialConfig = resources.configuration
        LogUtils.log("onConfigurationChanged", "oldConfig=$initialConfig")
        logIntentExtras()
        // The listener may be null, in which case its lifecycle calls are skipped; it receives the
        // same savedInstanceState as the activity.
        lifecycleDelegate = ModuleRegistry.getModule(getPresenterKey())
        lifecycleDelegate?.onActivityCreated(this, savedInstanceState)
        justCreated = true

        // A ViewModelProvider scoped to this activity returns the same BillingViewModel across
        // configuration changes.
        billingViewModel = ViewModelProvider(this)[BillingViewModel::class.java]
        if (usesEventBus()) {
            EventBus.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleDelegate?.onDestroy()
        // The key is computed again here, so getPresenterKey must return the same value as it did
        // in onCreate.
        ModuleRegistry.unregisterModule(getPresenterKey())
        if (usesEventBus()) {
            EventBus.unregister(this)
        }
    }

    override fun onResume() {
        super.onResume()

        if (usesBackgroundMusic()) {
            PaintingMp3Manager.apply {
                // If the current source is already this activity's track, playback resumes;
                // otherwise that track is started.
                if (currentSource == getMusicTrackName()) {
                    resumePlay(this@BaseActivity::class.simpleName ?: "")
                } else {
                    play(getMusicTrackName(), className = this@BaseActivity::class.simpleName ?: "")
                }
            }
        }
    }

    private var showingResumeAd: Boolean = false

    override fun onStart() {
        super.onStart()

        // Runs on every start, so ads are turned off as soon as the view model reports a
        // remove-ads purchase.
        syncPurchases()

        if (usesBackgroundMusic()) {
            PaintingMp3Manager.play(
                getMusicTrackName(),
                className = this@BaseActivity::class.simpleName ?: "",
            )
        }

        // The branches are exclusive and tested in order: an unloaded app-open ad is reloaded, a
        // set adShowing flag is only cleared, and only otherwise is a resume ad considered.
        if (AdSdkWrapper.isSdkInitialized()) {
            val appStateTracker = AppStateTracker
            if (appStateTracker.appOpenAd != null && appStateTracker.appOpenAd?.isLoaded() == false) {
                LogUtils.log("tag_resume", "resumed ad not loaded")
                appStateTracker.appOpenAd?.let {
                    it.load(applicationContext, null)
                }
            } else if (appStateTracker.adShowing.get()) {
                appStateTracker.adShowing.set(false)
            } else if (!showingResumeAd && !justCreated && appStateTracker.isResumeAdAllowed) {
                // Needs a recorded ad time more than 5,000 ms in the past: an ad 3 s ago skips
                // this block, one 6 s ago proceeds.
                if (appStateTracker.lastAdTime > 0 && System.currentTimeMillis() - appStateTracker.lastAdTime > 5 * 1000) {
                    val needToShowAd = appStateTracker.shouldShowSplashAd()
                    LogUtils.log("tag_resume", "try to show resumed ad needToShowAd=$needToShowAd")
                    val isAdLoaded = appStateTracker.appOpenAd?.isLoaded() ?: false
                    // When the ad is not wanted or not loaded, the counter is increased instead of
                    // showing anything.
                    if (needToShowAd && isAdLoaded) {
                        FullScreenAdDialogFragment.newAppShowAd().apply {
                            setDismissHandler(
                                object : DialogDismissHandler {
                                    override fun onDialogDismiss(dialog: Dialog) {
                                        // Cleared on dismiss so a later start can show a resume ad
                                        // again.
                                        showingResumeAd = false
                                    }
                                },
                            )
                            // Set before show, so a start that arrives while the dialog is up does
                            // not add a second ad.
                            showingResumeAd = true
                            show(supportFragmentManager, "resume_fullscreen_ad")
                        }
                    } else {
                        appStateTracker.increaseAdCount()
                    }
                }
            }
        }
        // Cleared last, so only the first start after onCreate is exempt.
        justCreated = false
    }

    /**
     * Disables ads only when they are enabled and either hasRemoveAd or hasRemoveAdsOnce is true;
     * it never turns them back on.
     */
    private fun syncPurchases() {
        val hasContent = AdManager.getInstance().isEnabled()
        val removeAd = billingViewModel.hasRemoveAd()
        val removeAdsOnce = billingViewModel.hasRemoveAdsOnce()

        if (hasContent && (removeAd || removeAdsOnce)) {
            AdManager.getInstance().disable()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LogUtils.log("onConfigurationChanged", "newConfig=$newConfig")
    }

    override fun recreate() {
        super.recreate()
        LogUtils.log("Activity", "recreate")
    }
}
