/*
 * Turns a URI string into an intent and finds the Play Store activity among resolved candidates,
 * so a caller can point an intent at that component.
 */
package io.bidmachine.util

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

object PlayStoreHelper {

    const val PLAY_STORE_PACKAGE = "com.android.vending"

    @JvmStatic
    fun createIntent(strUri: String): Intent {
        return Uri.parse(strUri).toIntent()
    }

    @JvmStatic
    fun findPlayStoreComponent(resolveList: List<ResolveInfo>): ComponentName? {
        // The first matching entry wins; null when no entry's package equals the Play Store
        // package.
        val info = resolveList.find { it.activityInfo.packageName == PLAY_STORE_PACKAGE } ?: return null
        return ComponentName(info.activityInfo.packageName, info.activityInfo.name)
    }
}
