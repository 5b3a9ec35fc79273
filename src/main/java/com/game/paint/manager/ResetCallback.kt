/*
 * Posts message 0 one second later, which re-checks the date and restarts the midnight timer.
 */
package com.game.paint.manager

class ResetCallback : DailyRefreshManager.CallbackTimerTask.TickCallback {
    override fun onTick() {
        DailyRefreshManager.mainHandler.sendEmptyMessageDelayed(0, 1000)
    }
}
