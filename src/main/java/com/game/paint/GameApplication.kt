package com.game.paint

import android.app.Activity
import android.app.Application
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The application: holds the app-wide statics the code reads and runs the start-up work.
 */
class GameApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /** The activity last resumed, or null. */
    fun getCurrentActivity(): Activity? = null

    companion object {
        /** Set once the application is created; null before that (AppContextHolder falls back on it). */
        @get:JvmName("instanceOrNull")
        @JvmStatic
        var instance: GameApplication? = null
            private set

        /** Low-end device: set by DeviceProfiler. */
        @JvmStatic
        var isActive = false

        @JvmStatic
        var isVerified = false

        /** Total memory in GiB, set by DeviceProfiler. */
        @JvmStatic
        var screenScale = 0f

        /** True in a process other than the app's main process. */
        @JvmStatic
        val processName: Boolean
            get() = instance?.let { Application.getProcessName() != it.packageName } ?: false

        @JvmStatic
        val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

        @JvmStatic
        val appPackageName: String
            get() = requireInstance().packageName

        @JvmStatic
        fun getInstance(): GameApplication = requireInstance()

        @JvmStatic
        fun requireInstance(): GameApplication =
            instance ?: throw IllegalStateException("GameApplication is not created yet")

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
        fun isSequentialLoad(): Boolean = isActive

        @JvmStatic
        fun shouldCheckNotifications(): Boolean = true
    }
}
