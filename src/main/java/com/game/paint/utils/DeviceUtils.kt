package com.game.paint.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.game.paint.GameApplication

/**
 * Device facts the screens ask for: tablet, low-end, network, and a way to the store page.
 */
object DeviceUtils {

    /** Low-end device, as DeviceProfiler classified it at start. */
    @JvmStatic
    fun isLowEndDevice(context: Context): Boolean = GameApplication.isLowEndDevice

    /** A device on DeviceProfiler's model lists, where optional extras (skins, daily share) stay off. */
    @JvmStatic
    fun isRestrictedDevice(context: Context): Boolean = GameApplication.isLowEndModel

    /** A large screen: smallest width of 600 dp or more. */
    @JvmStatic
    fun isTablet(context: Context): Boolean {
        val layout = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE ||
            context.resources.configuration.smallestScreenWidthDp >= 600
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = cm.activeNetwork
        if (network != null) {
            val caps = cm.getNetworkCapabilities(network)
            if (caps != null) {
                return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            }
        }
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Opens this app's page in the store app, or in a browser when no store app is there. */
    @JvmStatic
    fun openAppStore(context: Context) {
        val pkg = context.packageName
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkg"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(market)
        } catch (e: ActivityNotFoundException) {
            try {
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$pkg"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            } catch (e2: ActivityNotFoundException) {
                LogUtils.e("DeviceUtils", "openAppStore: no activity", e2)
            }
        }
    }
}
