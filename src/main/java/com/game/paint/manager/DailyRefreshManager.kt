/*
 * Publishes the current day as a "year_month_day" string through dateLiveData. Timers run on
 * background threads and only post delayed messages to mainHandler, so handleMessage does the date
 * work on the main thread. The first access to the object runs init, which starts the reset timer.
 * Each reset message restarts the midnight timer, and each tick of that timer re-posts the date
 * only when it has changed.
 */
package com.game.paint.manager

import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.game.paint.utils.LogUtils
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

object DailyRefreshManager : Handler.Callback {
    val mainHandler = Handler(Looper.getMainLooper(), this)
    val dateLiveData = MutableLiveData<String>()
    private val resetTask by lazy { createResetTask() }
    private val dateTickTask by lazy { createDateTickTask() }
    private var midnightTimer: Timer? = null
    private var resetTimer: Timer? = null

    private fun createDateTickTask(): CallbackTimerTask {
        return CallbackTimerTask(DateTickCallback())
    }

    private fun createResetTask(): CallbackTimerTask {
        return CallbackTimerTask(ResetCallback())
    }

    fun scheduleMidnightTimer(){
        val diff = millisUntilMidnight()
        // A TimerTask can be scheduled once only, so each reschedule gets a new task and timer.
        midnightTimer?.cancel()
        midnightTimer = Timer()
        // The first tick runs at once, then every diff milliseconds, with diff measured from this
        // call.
        midnightTimer!!.schedule(createDateTickTask(), 0, diff)
    }

     /**
      * Measures to 23:59:59.000 today. At 23:00:00.000 that gives 3,599,000 ms. At 23:59:59.500
      * the target has passed, so a day is added and the result is 86,399,500 ms.
      */
     fun millisUntilMidnight(): Long {
        // 获取当前时间
        val calendar = Calendar.getInstance()

        // 设置目标时间为当天的23:59:59
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 0)
        val now = Calendar.getInstance().timeInMillis
        var untilMidnight = calendar.timeInMillis
        if (now > untilMidnight) {
            untilMidnight += TimeUnit.DAYS.toMillis(1L) // 增加一天的毫秒数
        }
        untilMidnight -= now

        // 如果目标时间已经过去，则将目标时间推迟到第二天的23:59:59

        return untilMidnight
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            0->{
                val cal = Calendar.getInstance()
                // Calendar.MONTH is zero-based, so January appears as 0 in the string.
                val time = "${cal.get(Calendar.YEAR)}_${cal.get(Calendar.MONTH)}_${cal.get(Calendar.DATE)}"
                if (time != dateLiveData.value) dateLiveData.postValue(time)
                scheduleMidnightTimer()
            }
            1->{
                val cal = Calendar.getInstance()
                val time = "${cal.get(Calendar.YEAR)}_${cal.get(Calendar.MONTH)}_${cal.get(Calendar.DATE)}"
                if (time != dateLiveData.value) dateLiveData.postValue(time)
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false
    }

    fun scheduleDailyResetTimer() {
        val untilMidnight = millisUntilMidnight()
        LogUtils.log("tag", "untilMidnight=$untilMidnight")
        resetTimer = Timer()
        // One reset runs immediately; the lazy resetTask then repeats daily from the next
        // 23:59:59.
        resetTimer!!.schedule(createResetTask(), 0)
        resetTimer!!.schedule(resetTask, untilMidnight, TimeUnit.DAYS.toMillis(1L))
    }

    init {
        scheduleDailyResetTimer()
    }

    class CallbackTimerTask(val callback: TickCallback) : TimerTask() {
        override fun run() {
            callback.onTick()
        }
        interface TickCallback {
            fun onTick()
        }
    }
}
