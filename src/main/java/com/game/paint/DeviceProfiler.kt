/*
 * Classifies the device by writing flags into GameApplication's shared static state. The CPU name
 * from /proc/cpuinfo, the build codename, screen width with heap limit, and total RAM can each set
 * isLowEndDevice, while only codename matches set isLowEndModel. The order of checks matters: a
 * stored preference, read after the RAM check, overrides every earlier isLowEndDevice result.
 * Outside that override the flags are only ever set to true, so a later call cannot clear a flag
 * set by an earlier one. The RAM figure is then bucketed into a label and sent to Firebase
 * Analytics, unless the second codename branch returns first.
 */
package com.game.paint

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.view.PaintingTaskView
import com.google.firebase.analytics.FirebaseAnalytics
import crash.CrashReporter

/**
 * Sets GameApplication.isLowEndDevice, isLowEndModel and totalMemoryGib from CPU name, device codename and
 * memory, then reports a memory bucket as an analytics user property.
 */
class DeviceProfiler {
    companion object {
        /**
         * Tag passed to LogUtils when the computed total memory is logged.
         */
        const val TAG = "DeviceDelegate"

        /**
         * Runs on the caller's thread and starts a shell process to read /proc/cpuinfo, so it
         * blocks until that process has been read and waited for.
         */
        fun classifyDevice(application: Context) {
            val PROC_CPUINFO = "/proc/cpuinfo"
            // Prefixes of the cpuinfo line whose value is taken as the CPU name; the first line
            // with either prefix is used.
            val BAD_CPU_INFO_TOKENS = listOf("Processor", "model name")
            // Substring matches against that CPU name; a hit marks the device low-end but not a
            // low-end model.
            val LOW_PERF_CPU_LIST =
                listOf("Cortex-A53", "Kryo 260", "Cortex-A55", "Cortex-A75", "Kryo 460")
            // Build.DEVICE codenames compared case-insensitively; a match sets both flags.
            val LOW_END_MODEL_LIST = listOf(
                "HWDRA-MG",
                "HWBG2",
                "pokerp",
                "pettyl",
                "ali",
                "ali_n",
                "fiji",
                "aljeter",
                "jeter",
                "aljeter_n",
                "channel",
                "albus",
                "potter",
                "potter_nt",
                "potter_n",
                "sanders",
                "sanders_n",
                "sanders_nt",
                "montana",
                "montana_n",
                "titan_udstv",
                "titan_umts",
                "titan_umtsds",
                "falcon_cdma",
                "falcon_umts",
                "falcon_umtsds",
                "addison",
                "ahannah",
                "hannah",
                "rhannah",
                "VLE5",
                "VLE5A",
                "tiare",
                "NE1",
                "Multilaser_E",
                "Multilaser_E_Lite",
                "ML-TI-MS40G",
                "j4corelte",
                "fortuna3g",
                "fortuna3gdtv",
                "fortunalte",
                "fortunave3g",
                "grandprimevelteltn",
                "grandprimeve3g",
                "grandprimeve3gdtv",
                "bali",
                "IRM_sprout",
                "blackjack",
                "B130DL",
                "B131DL",
                "Z6252",
                "Z6251",
                "AKT",
                "Apollo_8_4G_TMO",
                "austin",
                "ellis",
                "M0176_ND",
                "DKT",
                "SV55216",
                "Jupiter",
                "Bangkok_TF",
                "tonga",
                "Stratus_C7",
            )
            // Consulted only when total RAM is at most 1 GiB and no entry of the first list
            // matched.
            val LOW_END_MODEL_TV_LIST = arrayListOf(
                "HWDRA-MG",
                "HWBG2",
                "Multilaser_E",
                "Multilaser_E_Lite",
                "ML-JI22-M7SQC_Plus",
                "ML-JI07-M7S-LITE",
                "pettyl",
                "j4corelte",
                "tiare",
                "mmh6lm",
                "A7_WF",
                "fortuna3gdtv",
                "fortunalte",
                "titan_udstv",
            )
            // Stays empty when the read fails or no line has a matching prefix, so the CPU check
            // below finds nothing.
            var cpuInfo = ""
            try {
                val process = Runtime.getRuntime().exec("cat $PROC_CPUINFO")
                try {
                    // Example: the line "model name : X" splits on ':' into "model name " and " X"
                    // and yields "X"; if the value holds another colon, only the text before it is
                    // kept.
                    cpuInfo = process.inputStream.bufferedReader().useLines { lines ->
                        lines.firstOrNull { line ->
                            BAD_CPU_INFO_TOKENS.any { info ->
                                line.startsWith(info)
                            }
                        }?.split(":")?.getOrNull(1)?.trim() ?: ""
                    }
                } finally {
                    // Cleanup is in finally so the child process and its pipes are released even
                    // when reading throws.
                    process.destroy()
                    process.waitFor()
                    process.errorStream.close()
                    process.outputStream.close()
                }
            } catch (e: Exception) {
                // cpu info is optional, keep it empty when it cannot be read
            }
            // Works as an any-match check: only whether some token occurs in the CPU name matters.
            LOW_PERF_CPU_LIST.firstOrNull { token ->
                cpuInfo.contains(token)
            }?.apply {
                GameApplication.isLowEndDevice = true
            }
            for (model in LOW_END_MODEL_LIST) {
                // Build.DEVICE is the build codename, so the list entries are codenames; break
                // stops at the first match.
                if (model.equals(android.os.Build.DEVICE, ignoreCase = true)) {
                    GameApplication.isLowEndDevice = true
                    GameApplication.isLowEndModel = true
                    break
                }
            }
            // Stays "NaN" when no ActivityManager is returned or anything below throws.
            var totalMemory = "NaN"
            try {
                val screenWidth = PaintingTaskView.getScreenWidth(application)
                // Heap limit in MiB, for example 402,653,184 bytes / 1024 / 1024 = 384.
                val maxMem = Runtime.getRuntime().maxMemory() / 1024L / 1024L
                // && binds tighter than ||, so this reads (width at most 770 and heap at most 384
                // MiB) or that exact model; width 720 with a 256 MiB heap qualifies, width 1080
                // does not unless the model matches.
                if (screenWidth <= 770 && maxMem <= 384 || Build.MODEL == "SM-T510") {
                    GameApplication.isLowEndDevice = true
                }
                (application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
                    ?.apply {
                        val memoryInfo = ActivityManager.MemoryInfo()
                        this.getMemoryInfo(memoryInfo)
                        // Total RAM in GiB, for example 3,221,225,472 bytes / 1024³ = 3.0, which
                        // later lands in the "3G" bucket.
                        GameApplication.totalMemoryGib =
                            (memoryInfo.totalMem.toFloat() / 1024f / 1024f / 1024f)
                        LogUtils.log(TAG, "totalMem ${GameApplication.totalMemoryGib}")

                        // The test is strict, so exactly 1.5 GiB is not flagged here even though
                        // it falls in the "1_5G" bucket.
                        if (GameApplication.totalMemoryGib < 1.5) {
                            GameApplication.isLowEndDevice = true
                        }
                        // When the preference key exists, its value replaces every isLowEndDevice result
                        // set earlier in this method.
                        if (PalGamesPrefs.containsKey("PalGames_prefForceLowDevice")) {
                            GameApplication.isLowEndDevice =
                                PalGamesPrefs.getBoolean(application, "PalGames_prefForceLowDevice")
                        }
                        // Runs after the preference override, which does not affect it; a match
                        // returns from classifyDevice at once, so totalMemory is never bucketed
                        // and the analytics call below is skipped.
                        if (GameApplication.totalMemoryGib <= 1f && GameApplication.isLowEndModel == false) {
                            for (codename in LOW_END_MODEL_TV_LIST) {
                                if (codename.equals(android.os.Build.DEVICE, ignoreCase = true)) {
                                    GameApplication.isLowEndModel = true
                                    return
                                }
                            }
                        }
                        // Branches are tested in ascending order and the first true one wins: 1.2
                        // gives "1_5G", and exactly 4.0 fails the strict < test and gives "5G".
                        totalMemory = when {
                            GameApplication.totalMemoryGib <= 1.0f -> {
                                "1G"
                            }

                            GameApplication.totalMemoryGib <= 1.5 -> {
                                "1_5G"
                            }

                            GameApplication.totalMemoryGib <= 2.0f -> {
                                "2G"
                            }

                            GameApplication.totalMemoryGib <= 2.5 -> {
                                "2_5G"
                            }

                            GameApplication.totalMemoryGib <= 3.0f -> {
                                "3G"
                            }

                            GameApplication.totalMemoryGib <= 3.5 -> {
                                "3_5G"
                            }

                            GameApplication.totalMemoryGib < 4.0f -> {
                                "4G"
                            }

                            GameApplication.totalMemoryGib <= 5.0f -> {
                                "5G"
                            }

                            else -> {
                                "BigThan5G"
                            }
                        }
                    }
            } catch (e: Exception) {
                // Any failure, including from the screen-width lookup or the preferences, is
                // reported and the label falls back to "NaN"; flags already set are kept.
                CrashReporter.report(e)
                totalMemory = "NaN"
            }
            // Sent on every path except the early return above, including "NaN" when memory could
            // not be read.
            FirebaseAnalytics.getInstance(application).setUserProperty("totalMemory", totalMemory)
        }
    }
}
