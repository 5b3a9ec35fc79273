/*
 * Tracks today's daily-share state: how many tasks were done today, how many times the prompt has
 * been shown today, and whether the share button was clicked today. refreshStatus, or
 * refreshStatusWithScope for callers that are not suspending, reloads both counts from preferences
 * and the database, then posts two LiveData flags. Both flags depend on doneCount, so the counts
 * must be loaded first. Every step except setDailyShareNotifyNumber does nothing when pushEnabled
 * is false. The prompt count is stored as "<day>_<count>" and is read back only when its day
 * matches today.
 */
package com.game.paint.manager

import androidx.lifecycle.MutableLiveData

import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.database.DatabaseManager
import com.game.paint.datastore.ConfigPreferenceStore

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object DailyShareManager {

    const val SHOW_COUNT_KEY = "daily_share_show_count"
    const val BTN_CLICK_KEY = "daily_share_btn_click"

    private val doneCountLiveData = MutableLiveData<Boolean>()
    private val dotLiveData = MutableLiveData<Boolean>()

    private val notifyNumber = AtomicInteger(0)
    private val doneCount = AtomicInteger(0)

    /**
     * Shows the prompt on every fourth completion that has not been prompted yet. With doneCount 8
     * and notifyNumber 4 it returns true; once notifyNumber is 8 it returns false; with doneCount
     * 0 it returns false because 0 is not less than 0.
     */
    fun shouldAutoShowDailyShare(): Boolean {
        if (!BuildConfig.pushEnabled) {
            return false
        }
        val doneCount = doneCount.get()
        val numToShow = doneCount % 4 == 0
        val notifyNumber = notifyNumber.get()
        com.game.paint.utils.LogUtils.log("tag_daily_share", "autoShowDailyShareActivity doneCount=$doneCount, numToShow=$numToShow, notifyNumber=$notifyNumber")
        return numToShow && notifyNumber < doneCount
    }

    suspend fun dailyShareBtnClick() {
        if (!BuildConfig.pushEnabled) {
            return
        }
        // Stores today as yyyy-MM-dd in the default locale; showDailyShareBtnDot compares against
        // this exact format.
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(
            Date()
        )
        ConfigPreferenceStore.putString(BTN_CLICK_KEY, todayStr)
        com.game.paint.utils.LogUtils.log("tag_daily_share", "dailyShareBtnClick")
        refreshStatus()
    }

    fun getDoneCountLiveData(): MutableLiveData<Boolean> {
        return doneCountLiveData
    }

    fun getDotLiveData(): MutableLiveData<Boolean> {
        return dotLiveData
    }


    suspend fun refreshStatus() {
        if (!BuildConfig.pushEnabled) {
            return
        }
        com.game.paint.utils.LogUtils.log("tag_daily_share", "refreshStatus")
        // Order matters: the two LiveData posts below read doneCount, so the counts have to be
        // refreshed first.
        refreshTodayDailyShareNotifyNumber()
        refreshTodayDoneCount()
        updateDoneCountLiveData()
        showDailyShareBtnDot()
    }

    fun refreshStatusWithScope() {
        if (!BuildConfig.pushEnabled) {
            return
        }
        com.game.paint.utils.LogUtils.log("tag_daily_share", "refreshStatusWithScope")
        GameApplication.getAppScope().launch {
            refreshTodayDailyShareNotifyNumber()
            refreshTodayDoneCount()
            updateDoneCountLiveData()
            showDailyShareBtnDot()
        }
    }

    private suspend fun refreshTodayDailyShareNotifyNumber() {
        if (!BuildConfig.pushEnabled) {
            return
        }
        try {
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            // first() takes the current stored value; an empty value means nothing was shown
            // today.
            val dayNumberStr = ConfigPreferenceStore.getString(SHOW_COUNT_KEY, "").first()
            com.game.paint.utils.LogUtils.log("tag_daily_share", "refreshTodayDailyShareNotifyNumber dayNumberStr=$dayNumberStr")
            if (dayNumberStr.isNotEmpty()) {
                val splitStr = dayNumberStr.split("_")
                val day = splitStr[0]
                // A value without "_" or with a non-numeric count throws, and the catch below
                // resets the count to 0.
                val num = splitStr[1].toInt()
                if (todayStr == day) {
                    notifyNumber.set(num)
                } else {
                    // A count saved on an earlier day no longer applies, so the count restarts at
                    // 0.
                    notifyNumber.set(0)
                }
            } else {
                notifyNumber.set(0)
            }
            com.game.paint.utils.LogUtils.log("tag_daily_share", "refreshTodayDailyShareNotifyNumber notifyNumber=${notifyNumber.get()}")
        } catch (e: Exception) {
            e.printStackTrace()
            notifyNumber.set(0)
        }
    }

    fun refreshTodayDoneCount() {
        if (!BuildConfig.pushEnabled) {
            return
        }
        // Called directly, not suspended, so the query runs on whichever thread calls
        // refreshStatus or the app scope.
        val todayDoneCount = DatabaseManager.getDatabase().taskDao().getTodayDoneCount()
        com.game.paint.utils.LogUtils.log("tag_daily_share", "refreshTodayDoneCount todayDoneCount=$todayDoneCount")
        doneCount.set(todayDoneCount)
    }

    suspend fun setDailyShareNotifyNumber(num: Int) {
        try {
            // Only multiples of 4 are recorded: 6 is ignored, while 8 sets the count and stores
            // "<today>_8". This matches the every-fourth rule in shouldAutoShowDailyShare.
            if (num % 4 == 0) {
                val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                notifyNumber.set(num)
                val dayNumberToCache = "${todayStr}_${num}"
                com.game.paint.utils.LogUtils.log("tag_daily_share", "setDailyShareNotifyNumber notifyNumber=${notifyNumber.get()}")
                ConfigPreferenceStore.putString(SHOW_COUNT_KEY, dayNumberToCache)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    private fun updateDoneCountLiveData() {
        if (!BuildConfig.pushEnabled) {
            return
        }
        val todayCount = doneCount.get()
        com.game.paint.utils.LogUtils.log("tag_daily_share", "todayDoneCount=$todayCount")
        // postValue lets this run off the main thread; observers get true once any task is done
        // today.
        doneCountLiveData.postValue(todayCount > 0)
    }

    private suspend fun showDailyShareBtnDot() {
        // todayDoneCount > 0 且 btn 当日未点击
        if (!BuildConfig.pushEnabled) {
            return
        }
        val todayCount = doneCount.get()
        if (todayCount <= 0) {
            dotLiveData.postValue(false)
            return
        }
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // The stored value is a flow, so it is read twice below with first() and each read takes
        // the current value.
        val cacheClickDate = ConfigPreferenceStore.getString(BTN_CLICK_KEY, "")
        com.game.paint.utils.LogUtils.log("tag_daily_share", "cacheClickDate=${cacheClickDate.first()}, todayStr=$todayStr")
        val clickStr = cacheClickDate.first()
        // An empty or older click date keeps the dot visible; it clears only after
        // dailyShareBtnClick stores today.
        val showDot = clickStr != todayStr
        com.game.paint.utils.LogUtils.log("tag_daily_share", "showDailyShareBtnDot=$showDot")
        dotLiveData.postValue(showDot)
    }

}
