/*
 * Posts message 0, a date-only check, to the main handler one second later.
 */
package com.game.paint.manager

class DateTickCallback : DailyRefreshManager.CallbackTimerTask.TickCallback {
    override fun onTick() {
        DailyRefreshManager.mainHandler.sendEmptyMessageDelayed(1, 1000)
    }
}
