/*
 * Measures how long the user spends on one painting task and adds that time to the task's
 * take-info database record. start or onResume stamps startTime and arms an 8 second message on a
 * main-looper handler. Each message saves the elapsed interval and re-arms itself, while onPause
 * and cancelSave save the interval without re-arming. A save with done set also stamps doneTime,
 * after which this object and the stored record accept no more time. Every public entry point
 * returns at once when BuildConfig.pushEnabled is false.
 */
package com.game.paint.manager.resource

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.data.PaintingTask
import com.game.paint.database.DatabaseManager
import com.game.paint.database.entity.TaskTakeInfo
import com.game.paint.manager.DailyShareManager
import com.game.paint.utils.LogUtils
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

class TaskTakeResource(
    val paintingTask: PaintingTask,
    val taskType: Int
) : Handler.Callback {

    /**
     * Messages run on the main thread, and what 0 is the only message posted.
     */
    private val handler = Handler(Looper.getMainLooper(), this)
    /**
     * Start of the interval not yet saved. A value of 0 means timing never started, which onPause
     * and cancelSave check before saving.
     */
    private var startTime = AtomicLong(0)
    /**
     * Becomes true once a done save is requested and then blocks every later save from this
     * object.
     */
    private var saved = AtomicBoolean(false)

    fun onPause() {
        if (!BuildConfig.pushEnabled) return
        LogUtils.log("tag_daily_share", "TaskTakeResource onPause ")
        // Pending periodic saves are removed first so that the timer does not fire while paused.
        handler.removeCallbacksAndMessages(null)
        if (startTime.get() > 0) {
            saveTaskTakeInfo(false, true)
        }
    }

    fun cancelSave() {
        if (!BuildConfig.pushEnabled) return
        LogUtils.log("tag_daily_share", "TaskTakeResource cancel startTime=${startTime.get()} ")
        handler.removeCallbacksAndMessages(null)
        if (startTime.get() > 0) {
            saveTaskTakeInfo(false, true)
        }
    }

    fun onResume() {
        if (!BuildConfig.pushEnabled) return
        LogUtils.log("tag_daily_share", "TaskTakeResource onResume ")
        handler.removeCallbacksAndMessages(null)
        // Resetting startTime here keeps time spent paused from being counted.
        startTime.set(System.currentTimeMillis())
        handler.sendEmptyMessageDelayed(0, 1000 * 8)
        LogUtils.log("tag_daily_share", "TaskTakeResource start")
    }

    /**
     * 累加本次耗时并保存；既未完成也未取消时，8 秒后再次保存
     */
    fun saveTaskTakeInfo(done: Boolean = false, cancel: Boolean = false) {
        // The flag is checked and set before the pushEnabled check, so a done call marks this
        // object as saved even when nothing is written.
        if (saved.get()) return
        LogUtils.log("tag_daily_share", "saveTaskTakeInfo done=$done")
        saved.set(done)
        if (!BuildConfig.pushEnabled) return
        GameApplication.applicationScope.launch {
            try {
                val calendarDao = DatabaseManager.getInstance().calendarDao()
                var takeTaskInfo = calendarDao.getTakeTaskInfo(paintingTask.id)
                // The elapsed time is measured when the coroutine runs, and startTime is then
                // reset, so each save adds only the interval since the previous one. For example,
                // if timing starts at 0 ms, saves at 8000 and 16000 add 8000 each.
                val takeOffTime = System.currentTimeMillis() - startTime.get()
                startTime.set(System.currentTimeMillis())
                // A new record is created on the first save. An existing record with doneTime set
                // is final: no time is added, and no new message is scheduled.
                if (takeTaskInfo == null) {
                    takeTaskInfo = TaskTakeInfo()
                    takeTaskInfo.taskId = paintingTask.id
                    takeTaskInfo.colorNumber = taskType
                } else if (takeTaskInfo.doneTime > 0) {
                    return@launch
                }
                if (done) {
                    takeTaskInfo.doneTime = System.currentTimeMillis()
                }
                takeTaskInfo.takeTime += takeOffTime
                LogUtils.log("tag_daily_share", "saveTaskTakeInfo takeTaskInfo=${takeTaskInfo}")
                DatabaseManager.getInstance().calendarDao().updateTakeTaskInfo(takeTaskInfo)
            } catch (e: java.lang.Exception) {
                // A database failure ends the coroutine before the rescheduling below, so periodic
                // saving stops until start or onResume arms it again.
                return@launch
            }
            try {
                // Reached only after a successful write.
                DailyShareManager.refreshTodayDoneCount()
                if (done) {
                    handler.removeCallbacksAndMessages(null)
                } else if (cancel) {
                    handler.removeCallbacksAndMessages(null)
                } else {
                    // Only a plain periodic save re-arms the 8 second timer. Done and cancel saves
                    // leave no message pending.
                    handler.removeCallbacksAndMessages(null)
                    handler.sendEmptyMessageDelayed(0, 1000 * 8)
                }
            } catch (ignored: java.lang.Exception) {
            }
        }
    }

    fun start() {
        if (!BuildConfig.pushEnabled) return
        handler.removeCallbacksAndMessages(null)
        startTime.set(System.currentTimeMillis())
        handler.sendEmptyMessageDelayed(0, 1000 * 8)
        LogUtils.log("tag_daily_share", "TaskTakeResource start")
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // The default arguments give done=false and cancel=false, which is a periodic save
            // that re-arms itself.
            0 -> saveTaskTakeInfo()
        }
        return false
    }
}
