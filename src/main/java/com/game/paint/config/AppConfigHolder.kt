/*
 * Keeps the one current AppConfig in a shared AtomicReference, and every accessor shown reads from
 * that reference. A value set through config is therefore seen by all the getters, on any thread.
 */
package com.game.paint.config

import android.content.Context
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the current [AppConfig]. Callers reach it as AppConfigHolder.cfg, .config.get(),
 * .config(), .getConfig(), .getConfig(context), or through the holder (.instance / .getInstance()).
 */
class AppConfigHolder private constructor() {

    fun config(): AppConfig = current.get()

    fun getBannerRefreshInterval(): Long = config().bannerRefreshInterval

    fun getBannerAdConfig(): String = config().bannerAdConfig

    fun getDailyName(): String = config().dailyName

    companion object {
        private val current = AtomicReference(AppConfig())
        private val holder = AppConfigHolder()

        /**
         * Renamed because the property's JVM getter would clash with the static getConfig().
         */
        @get:JvmName("configReference")
        val config: AtomicReference<AppConfig> get() = current

        val cfg: AppConfig get() = current.get()

        /**
         * Renamed because the property's JVM getter would clash with getInstance().
         */
        @get:JvmName("holderInstance")
        val instance: AppConfigHolder get() = holder

        @JvmStatic
        fun getInstance(): AppConfigHolder = holder

        fun config(): AppConfig = current.get()

        @JvmStatic
        fun getConfig(): AppConfig = current.get()

        /**
         * The context is not used.
         */
        @JvmStatic
        fun getConfig(context: Context?): AppConfig = current.get()
    }
}
