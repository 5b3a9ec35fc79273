/*
 * Starts the AppLovin and Google ad SDKs off the main thread, preloads interstitial and reward ad
 * units, and tells registered listeners when AppLovin setup is done. initSdkAsync runs
 * configureAdLibrary, initAppLovinSdk and initGoogleAd in that order on the disk IO executor.
 * AppLovin's completion callback marks the SDK initialized. Two seconds later, on the main thread,
 * it calls every listener registered at that moment. Atomic flags keep Google setup to one run and
 * stop preloading from repeating once it has succeeded.
 */
package com.game.paint.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.utils.LogUtils
import com.color.by.numbers.dark.coloring.pages.R
import ad.system.AdSystemHolder
import executor.AppExecutors
import googlead.GoogleAdConfig
import googlead.GoogleAdInitializer
import crash.CrashReporter
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object AdSdkWrapper {

    private const val TAG_AD = "tag_ad"

    /**
     * Copy-on-write list, so listeners can be added or removed from any thread while
     * notifyCallbacks iterates over a snapshot.
     */
    private val callbacks = CopyOnWriteArrayList<AdSdkInitListener>()
    /**
     * Shared with AdEventListener, which writes and reads the ad library's integer values here.
     */
    val intValues = HashMap<String, Int>()
    private val sdkInitialized = AtomicBoolean(false)
    private val adEnabled = AtomicBoolean(false)
    private val adsPreloaded = AtomicBoolean(false)
    private val googleAdsInitialized = AtomicBoolean(false)
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun onSdkInitComplete(application: GameApplication, configuration: AppLovinSdkConfiguration) {
        LogUtils.logInfo(TAG_AD, " ApplovinSdk init complete "+configuration+" ")
        sdkInitialized.set(true)
        // Listeners are notified from the main looper after a 2000 ms delay, not on the thread
        // that finished initialization.
        mainHandler.postDelayed({ notifyCallbacks() }, 2000)
    }

    private fun notifyCallbacks() {
        for (callback in callbacks) {
            callback.onAdSdkInitFinished()
        }
    }


    private fun initAllSdks(application: GameApplication, isFirst: Boolean) {
        configureAdLibrary()
        initAppLovinSdk(application, isFirst)
        initGoogleAd(application)
    }

    private fun retryPreload(application: Application) {
        adsPreloaded.set(false)
        preloadAds(application)
    }

    fun addCallback(callback: AdSdkInitListener) {
        LogUtils.logDebug(TAG_AD, "bindCallback callback=$callback")
        // A listener that is already present is not added again, so it is notified only once.
        if (callbacks.contains(callback)) return
        callbacks.add(callback)
    }

    fun removeCallback(callback: AdSdkInitListener) {
        LogUtils.logDebug(TAG_AD, "unbindCallback callback=$callback")
        callbacks.remove(callback)
    }

    fun configureAdLibrary() {
        AdSystemHolder.delegate = AdEventListener()
        AdSystemHolder.initialized = GameApplication.isLowEndDevice
    }

    fun initGoogleAd(context: Context) {
        // getAndSet lets only the first caller continue, even when two threads call at the same
        // time.
        if (googleAdsInitialized.getAndSet(true)) return
        LogUtils.logInfo(TAG_AD, "initGoogleAd")
        googleAdsInitialized.set(true)
        GoogleAdConfig.setAppName(context.resources?.getString(R.string.app_name))
        GoogleAdConfig.setAppInfo(GameApplication.appPackageName, BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME)
        GoogleAdConfig.setAppIcon(R.mipmap.ic_launcher)
        GoogleAdConfig.setStatusProvider(AdStatus.provider)
        GoogleAdConfig.setAdEnabled(BuildConfig.ad_enable)
        // The Google initializer runs in a coroutine on the application scope, so this method
        // returns before that setup completes.
        GameApplication.applicationScope.launch {
            GoogleAdInitializer.init(context)
        }
    }

    fun initSdkAsync(application: GameApplication, isFirst: Boolean) {
        AppExecutors.diskIO.execute { initAllSdks(application, isFirst) }
    }

    fun isAdEnabled(): Boolean = adEnabled.get()
    fun isSdkInitialized(): Boolean = sdkInitialized.get()

    fun applyPrivacySettings() {
        val application = GameApplication.requireInstance()
        // Each privacy call has its own try, so a NullPointerException in the first still lets the
        // second run; both failures are sent to the crash reporter.
        try {
            AppLovinPrivacySettings.setHasUserConsent(true, application)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
        try {
            AppLovinPrivacySettings.setDoNotSell(false, application)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            CrashReporter.report(e)
        }
    }

    fun preloadAds(application: Application) {
        // Returns at once after a successful preload; the flag is set only when every unit's load
        // call returned without throwing.
        if (adsPreloaded.get()) return
        LogUtils.logDebug(TAG_AD, "preLoadAds " + adsPreloaded.get())
        try {
            listOf(
                AdSettings.getInterstitialSpace(),
                AdSettings.getRewardSpace()
            ).forEach { space ->
                space.adUnits.forEach { unit ->
                    unit.load(application)
                }
            }
            adsPreloaded.set(true)
        } catch (e: Exception) {
            LogUtils.logError(TAG_AD, "Preload failed: ${e.message}")
            // On any exception, the whole preload is retried after 3000 ms. retryPreload clears
            // the flag first, and another failure schedules another retry, with no limit on
            // attempts.
            mainHandler.postDelayed({
                retryPreload(application)
            }, 3000)
        }
    }

    fun setAdEnabled(enabled: Boolean) {
        adEnabled.set(enabled)
    }

    fun showMediationDebugger(activity: Activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger()
    }

    fun initAppLovinSdk(application: GameApplication, isFirst: Boolean) {
        val sdkKey = "YOUR_APPLOVIN_SDK_KEY"
        if (TextUtils.isEmpty(sdkKey)) {
            LogUtils.logError(TAG_AD, " ApplovinSdk sdkKey is Empty ")
            return
        }
        try {
            val builder = AppLovinSdkInitializationConfiguration.builder(sdkKey, application)
            // MAX mediation is set only when isFirst is false.
            if (!isFirst) {
                LogUtils.logDebug(TAG_AD, " ApplovinSdk support MAX ad")
                builder.setMediationProvider(AppLovinMediationProvider.MAX)
            }
            // Privacy consent is applied before initialize is called.
            applyPrivacySettings()
            LogUtils.logDebug(TAG_AD, " ApplovinSdk init params ")
            AppLovinSdk.getInstance(application).initialize(builder.build()) { configuration ->
                onSdkInitComplete(application, configuration)
            }
        } catch (e: Exception) {
            // Failures here are only printed: sdkInitialized stays false and no listener is
            // notified.
            e.printStackTrace()
        }
    }

}
