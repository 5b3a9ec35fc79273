package com.game.paint.utils

/**
 * The "live" query value of the content requests: 1 asks for the published lists, 0 also for the
 * test lists, which a tester turns on under PalGamesPrefs.showTestListKey.
 */
fun getLive(): Int = if (PalGamesPrefs.getBoolean(PalGamesPrefs.showTestListKey, false)) 0 else 1

/** True when the package [packageName] is installed on this device. */
fun isAppInstalled(packageName: String, packageManager: android.content.pm.PackageManager): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: android.content.pm.PackageManager.NameNotFoundException) {
    false
}
