package crash

import com.game.paint.utils.LogUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The app's one crash reporter: every caught exception the code wants to see goes to
 * [report], which logs it and hands it on to Crashlytics (a logging stand-in here).
 */
object CrashReporter {
    private const val TAG = "CrashReporter"

    @JvmStatic
    val instance: CrashReporter
        get() = this

    @JvmStatic
    fun report(throwable: Throwable?) {
        if (throwable == null) return
        LogUtils.e(TAG, "report: ${throwable.message}", throwable)
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }
}
