package ads

import android.app.Application
import android.content.Context
import android.util.Log
import com.game.paint.ad.AdSdkWrapper
import com.game.paint.utils.PalGamesPrefs

/**
 * The one ads-enabled state of the app. A "remove ads" purchase or a subscription turns ads off
 * (BaseActivity.syncPurchases, PromotionStore); every ad placement asks [isEnabled]. The state is
 * kept in the app's prefs, so it holds across restarts.
 */
class AdManager private constructor() {
    @Volatile
    private var enabled: Boolean? = null

    fun isEnabled(): Boolean {
        return enabled ?: PalGamesPrefs.getBoolean(KEY_ADS_ENABLED, true).also { enabled = it }
    }

    fun disable() = setEnabled(false)

    fun disableAds() = setEnabled(false)

    fun enableAds() = setEnabled(true)

    private fun setEnabled(value: Boolean) {
        printLine("AdManager", "ads enabled=$value")
        enabled = value
        PalGamesPrefs.putBoolean(KEY_ADS_ENABLED, value)
    }

    companion object {
        private const val KEY_ADS_ENABLED = "PalGames_prefAdsEnabled"
        private val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance

        /** A screen that offers ads is opening: the interstitial and rewarded ads get loaded. */
        @JvmStatic
        fun initialize(context: Context) {
            if (getInstance().isEnabled() && AdSdkWrapper.isSdkInitialized()) {
                AdSdkWrapper.preloadAds(context.applicationContext as Application)
            }
        }

        /** A debug line of the ad flow. */
        @JvmStatic
        fun printLine(tag: String, msg: String) {
            Log.d(tag, msg)
        }
    }
}
