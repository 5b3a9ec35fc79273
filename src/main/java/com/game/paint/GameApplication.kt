package com.game.paint

import android.app.Activity
import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.game.paint.ad.AdSdkWrapper
import com.game.paint.ad.AppStateTracker
import lifecycle.ActivityContextProvider

/**
 * The application: holds the app-wide statics the code reads and runs the start-up work.
 */
class GameApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        ActivityContextProvider.register(this)
        // Logs (ad logs through AdLog) go to the console and to daily files under
        // <externalCacheDir>/log, which XLogWrapper.zipLog packs for feedback.
        com.android.painting.logger.XLogWrapper.initialize(this, true, BuildConfig.VERSION_CODE.toString())
        // App-open / resume ad bookkeeping follows the screens going to and from the background.
        registerActivityLifecycleCallbacks(AppLifecycleDelegate(AppStateTracker))
        // Low-end flags (isLowEndDevice, isLowEndModel, totalMemoryGib) before anything reads them.
        DeviceProfiler.classifyDevice(this)
        // The task-container module the main fragments look up.
        PaintModuleLoader().registerModules(this)
        // Music settings and saved positions, then the first lists ahead of the home screen.
        applicationScope.launch { com.game.paint.media.PaintingMp3Manager.init() }
        applicationScope.launch(Dispatchers.IO) {
            PreviewLoader.preloadGallery()
            PreviewLoader.loadDailyData()
        }
        // isFirst = false: AppLovin starts with MAX mediation, which the bottom banner uses.
        AdSdkWrapper.initSdkAsync(this, false)
        // The skin chosen last time, and the daily cloud-save check when an account is signed in.
        com.game.paint.activity.skin.SkinEngine.restoreSkin(this)
        // Stored push messages with an unlock trigger are checked at each device unlock.
        com.elrotix.app.pushmsg.AppPushMsgManager.init(this)
        // The reminder of an unfinished painting is set each time the app goes to the background.
        app.notification.TaskReminder.register(this)
        if (LogInSubSystem.isSignedIn(this)) {
            applicationScope.launch(Dispatchers.IO) { com.game.paint.manager.FirestoreManager.syncByCheck() }
        }
    }

    /** The activity last resumed, or null. */
    fun getCurrentActivity(): Activity? = ActivityContextProvider.currentActivity()

    companion object {
        private var created: GameApplication? = null

        /** The application, set once it is created (AppContextHolder and WaterMarker fall back on it). */
        @get:JvmName("instanceOrNull")
        @JvmStatic
        var instance: GameApplication
            get() = created ?: throw IllegalStateException("GameApplication is not created yet")
            private set(value) {
                created = value
            }

        /** Low-end device: set by DeviceProfiler. */
        @JvmStatic
        var isLowEndDevice = false

        @JvmStatic
        var isLowEndModel = false

        /** Total memory in GiB, set by DeviceProfiler. */
        @JvmStatic
        var totalMemoryGib = 0f

        /** True in a process other than the app's main process. */
        @JvmStatic
        val isSecondaryProcess: Boolean
            get() = created?.let { Application.getProcessName() != it.packageName } ?: false

        @JvmStatic
        val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        @JvmStatic
        val appPackageName: String
            get() = requireInstance().packageName

        @JvmStatic
        fun getInstance(): GameApplication = requireInstance()

        @JvmStatic
        fun requireInstance(): GameApplication = instance

        @JvmStatic
        fun getAppContext(): Context = requireInstance().applicationContext

        @JvmStatic
        fun appContext(): Context = getAppContext()

        @JvmStatic
        fun getContext(): Context = getAppContext()

        @JvmStatic
        fun getAppScope(): CoroutineScope = applicationScope

        /** Low-end devices load ads one after another. */
        @JvmStatic
        fun isSequentialLoad(): Boolean = isLowEndDevice

        @JvmStatic
        fun shouldCheckNotifications(): Boolean = true
    }
}
