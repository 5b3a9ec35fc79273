/*
 * Shows queued texts as short toasts, one at a time, on the main thread. enqueue appends a text
 * and sends message 1 when no display cycle is running. Each message 1 pops the oldest text, shows
 * it and schedules the next step 2500 ms later. The cycle ends when the queue is empty. Nothing is
 * queued unless enabled is true, and toasts appear only after init has supplied the Application.
 */
package ad.system

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean

object ToastQueue : Handler.Callback {
    private val handler = Handler(Looper.getMainLooper(), this)
    private val messages = LinkedList<String>()
    /**
     * True while a display cycle is scheduled, so enqueue does not start a second one.
     */
    private var showing = AtomicBoolean(false)
    private var application: Application? = null
    var initialized = AtomicBoolean(false)
    var enabled = false

    fun init(application: Application, enabled: Boolean = false) {
        this.application = application
        this.enabled = enabled
        initialized.set(true)
    }

    fun postToast(adInfo: String) {
        enqueue(adInfo)
    }

    @JvmStatic
    fun logAdShow(adInfo: String) {
    }

    @JvmStatic
    fun logAdClick(adInfo: String) {
    }

    @JvmStatic
    fun logAdFailure(adInfo: String) {
    }

    @JvmStatic
    fun logAdClose(adInfo: String) {
    }

    @JvmStatic
    fun logAdReward(adInfo: String) {
    }

    override fun handleMessage(msg: Message): Boolean {
        when(msg.what) {
            1->{
                // Turning enabled off mid-cycle drops the pending messages and ends the cycle.
                if (!enabled) {
                    handler.removeCallbacksAndMessages(null)
                    showing.set(false)
                    return false
                }
                if (messages.size > 0) {
                    val pop = messages.pop()
                    application?.let { Toast.makeText(it, pop, Toast.LENGTH_SHORT).show() }
                    // Clearing first keeps at most one pending step, so toasts start 2500 ms
                    // apart.
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(1, 2500)
                } else {
                    showing.set(false)
                }
            }
        }
        return false
    }

    private fun enqueue(message: String) {
        if (!enabled) return
        messages.offer(message)
        if (messages.isNotEmpty() && !showing.get()) {
            showing.set(true)
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(1)
        }
    }
}
