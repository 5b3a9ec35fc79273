package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Executors the app posts work to. */
object AppExecutors {
    private val mainThreadExecutor = Executor { command -> Handler(Looper.getMainLooper()).post(command) }

    /** One background thread for disk and start-up work, run in order. */
    val diskIO: Executor = java.util.concurrent.Executors.newSingleThreadExecutor()

    /** Runs each command on the main thread, after the current message. */
    fun mainThread(): Executor = mainThreadExecutor
}
