/*
 * Repeats a listener callback on the main looper. start posts the first tick after one interval,
 * and each tick posts the next, until stop clears the running flag and removes the pending tick.
 */
package com.game.paint.ad

import android.os.Handler
import android.os.Looper

/** Calls its listener every [intervalMs] on the main thread between start() and stop(). */
class RefreshTimer(private val intervalMs: Long) {
    interface RefreshTimerListener {
        fun onTimeToRefresh()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: RefreshTimerListener? = null
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            // A tick that was reposted after the listener called stop ends here without calling
            // back.
            if (!running) return
            listener?.onTimeToRefresh()
            handler.postDelayed(this, intervalMs)
        }
    }

    fun setListener(listener: RefreshTimerListener?) {
        this.listener = listener
    }

    fun start() {
        if (running || intervalMs <= 0) return
        running = true
        handler.postDelayed(tick, intervalMs)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
