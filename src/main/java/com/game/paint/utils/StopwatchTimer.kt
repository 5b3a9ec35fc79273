/*
 * Measures elapsed time across start and stop and can report it every 200 ms. The state moves from
 * none to start, from start to stop and from stop back to start, and reset returns it to none.
 * Elapsed time grows by the gap since lastTickMillis, which is refreshed at each tick and at stop.
 * Ticks run on a Timer thread and are scheduled only when tickListener is set before start.
 */
package com.game.paint.utils

import java.util.Timer
import java.util.TimerTask

class StopwatchTimer {

    var state: String = STATE_NONE
    var lastTickMillis: Long = 0
    var elapsedMillis: Long = 0

    private var timer: Timer? = null
    var tickListener: ((elapsedMillis: Long) -> Unit)? = null

    /**
     * 重置计时器
     * 无论当前是处于暂停还是运行状态，都重置计时器
     */
    @Synchronized
    fun reset() {
        if (state == STATE_STOP || state == STATE_START) {
            // 停止当前计时器
            timer?.cancel()
            timer?.purge()
            timer = null
            // 重置内部状态
            state = STATE_NONE
            elapsedMillis = 0
            lastTickMillis = 0
        }
    }

    /**
     * 重新开启计时器
     * 重置所有时间后开始新的计时
     */
    fun restart() {
        reset()
        start()
    }

    /**
     * 开始计时
     */
    @Synchronized
    fun start() {
        if (state == STATE_NONE || state == STATE_STOP) {
            state = STATE_START
            lastTickMillis = System.currentTimeMillis()

            timer?.cancel()
            timer?.purge()

            if (tickListener != null) {
                val t = Timer()
                timer = t
                t.schedule(object : TimerTask() {
                    override fun run() {
                        val elapsed = synchronized(this@StopwatchTimer) {
                            // A tick from a timer that was cancelled or replaced exits here, so a
                            // late tick cannot add time after stop or reset.
                            if (timer !== t) return
                            elapsedMillis += System.currentTimeMillis() - lastTickMillis
                            lastTickMillis = System.currentTimeMillis()
                            elapsedMillis
                        }

                        // The listener is invoked outside the lock, on the timer thread.
                        tickListener?.invoke(elapsed)
                    }
                }, 0, TIMER_INTERVAL)
            }
        }
    }

    /**
     * 暂停计时
     */
    @Synchronized
    fun stop() {
        if (state == STATE_START) {
            timer?.cancel()
            timer?.purge()
            timer = null

            state = STATE_STOP
            // With no listener, no tick refreshes lastTickMillis, so this adds the whole run since
            // start.
            elapsedMillis += System.currentTimeMillis() - lastTickMillis
        }
    }

    companion object {
        const val STATE_NONE = "none"
        const val STATE_START = "start"
        const val STATE_STOP = "stop"

        private const val TIMER_INTERVAL = 200L
    }
}
