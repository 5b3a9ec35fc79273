/*
 * Keeps an in-memory counter for each version-and-task key, so callers can change a task's Glide
 * signature. That change makes images cached under the old key unreachable.
 */
package app.glide

import com.game.paint.GameApplication

// Builds Glide signature keys from the app version and a task id, with a per-key counter
object TaskKeyGenerator {
    private val taskCounts = HashMap<String, Int>()
    private var appVersion: String = "-1"

    fun getAppVersion(): String {
        try {
            // While the field holds "-1", the versionName is read from the package info on each
            // call. Any exception yields an empty version.
            if (appVersion == "-1") {
                val packName = GameApplication.requireInstance().packageName
                return "${GameApplication.requireInstance().packageManager.getPackageInfo(packName, 0).versionName}"
            } else {
                return appVersion
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Example: version "1.2" and task "abc" give "1.2_abc_1" the first time; after incrementCount
     * they give "1.2_abc_2".
     */
    fun buildKey(taskId: String): String {
        val entry = getAppVersion() + "_" + taskId
        return if (taskCounts.containsKey(entry)) {
            entry + "_" + taskCounts.getValue(entry)
        } else {
            taskCounts[entry] = 1
            entry + "_" + 1
        }
    }

    fun incrementCount(taskId: String) {
        val entry = getAppVersion() + "_" + taskId
        // An unseen key jumps straight to 2, so its next buildKey differs from the default first
        // key ending in _1.
        taskCounts[entry] = if (taskCounts.containsKey(entry)) taskCounts.getValue(entry) + 1 else 2
    }
}
