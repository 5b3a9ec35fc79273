package googlead

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.MobileAds
import sdk.GoogleSdk

/** Starts the Google Mobile Ads SDK once; GoogleSdk.isInitialized() turns true when it is ready. */
object GoogleAdInitializer {
    private const val TAG = "GoogleAdInitializer"

    fun init(context: Context) {
        if (GoogleSdk.isInitialized()) return
        Log.i(TAG, "init ${GoogleAdConfig.packageName} ${GoogleAdConfig.versionName}")
        MobileAds.initialize(context.applicationContext) { status ->
            Log.i(TAG, "initialized ${status.adapterStatusMap.keys}")
            GoogleSdk.setInitialized(true)
        }
    }
}
