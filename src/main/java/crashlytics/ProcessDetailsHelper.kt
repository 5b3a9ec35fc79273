/*
 * Builds Crashlytics process-detail records, either from values passed in or from the running
 * processes that share this app's uid. getAppProcesses reads ActivityManager's running list, keeps
 * entries with the app's uid, and marks as default the one whose name equals the application's
 * processName. getCurrentProcessDetails picks the entry whose pid matches Process.myPid() and
 * falls back to a record built from getCurrentProcessName when none matches.
 */
package crashlytics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport

object ProcessDetailsHelper {
    fun createProcessDetails(processName: String): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return buildProcessDetails(processName)
    }

    fun createProcessDetailsWithPid(processName: String, pid: Int): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return buildProcessDetails(processName, pid = pid)
    }

    fun createProcessDetailsWithImportance(processName: String, pid: Int, importance: Int): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return buildProcessDetails(processName, pid = pid, importance = importance)
    }

    /**
     * Fields not given default to pid 0, importance 0 and defaultProcess false; the three create
     * helpers above only fill in pid and importance.
     */
    fun buildProcessDetails(processName: String, pid: Int = 0, importance: Int = 0, defaultProcess: Boolean = false): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        return CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(defaultProcess)
            .build()
    }

    fun getAppProcesses(context: Context):List<CrashlyticsReport.Session.Event.Application.ProcessDetails> {
        val appInfo: ApplicationInfo = context.applicationInfo

        val appUid = appInfo.uid
        val appProcessName = appInfo.processName

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // A missing service or a null process list both become an empty list, so the result is
        // then empty.
        val runningAppProcesses = activityManager?.runningAppProcesses.orEmpty()

        return runningAppProcesses
            .filterNotNull()
            .filter { it.uid == appUid }
            .map {
                CrashlyticsReport.Session.Event.Application.ProcessDetails.builder()
                    .setProcessName(it.processName)
                    .setPid(it.pid)
                    .setImportance(it.importance)
                    .setDefaultProcess(it.processName == appProcessName)
                    .build()
            }
    }

    fun getCurrentProcessDetails(context: Context): CrashlyticsReport.Session.Event.Application.ProcessDetails {
        val currentPid = Process.myPid()
        // The fallback record keeps importance 0 and defaultProcess false, even if this is the
        // main process.
        return getAppProcesses(context).firstOrNull { it.pid == currentPid } ?: buildProcessDetails(
            getCurrentProcessName(), pid = currentPid
        )
    }

    /**
     * Returns an empty string below API 28, and also when Application.getProcessName gives null.
     */
    fun getCurrentProcessName(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName() ?: ""
        } else {
            ""
        }
    }
}
