/*
 * Keeps the current sync status in stateLiveData, backed by two preference keys: one for the state
 * constant and one for the time of the last successful sync. On construction it publishes the
 * stored values. saveSyncState then writes changes back to preferences and publishes the new
 * SyncState. The time string is renewed only when the state becomes SYNCED, so other states keep
 * showing the last successful sync.
 */
package com.game.paint.manager.resource

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.LogUtils
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 负责管理同步状态的 LiveData 和相关逻辑。
 */
class SyncStateHolder {
    companion object {
        private val TAG: String = SyncStateHolder::class.java.simpleName
    }

    /**
     * 使用 SyncState 对象作为 LiveData，包含状态和时间
     */
    val stateLiveData: MutableLiveData<SyncState> = MutableLiveData<SyncState>()

    init {
        // 初始化时从偏好设置加载状态
        loadSyncState()
    }

    //region 同步状态逻辑 (Source of Truth for Sync Status)

    /**
     * 从偏好设置加载同步状态。
     * 即使加载失败或不存在，也要确保至少设置一个默认状态。
     */
    fun loadSyncState() {
        // Reads without a Context and defaults to STATE_NONE and an empty time, so a first launch
        // still publishes a valid SyncState.
        val loadedState = PalGamesPrefs.getString("PalGames_prefLastSyncState", SyncState.STATE_NONE)
        val loadedTimeString = PalGamesPrefs.getString("PalGames_prefLastSyncTimeString", "")

        val state =
            SyncState(loadedState, loadedTimeString) // state 和 timeString

        // Because of the postValue fallback, a caller off the main thread does not yet see the new
        // value in stateLiveData.value right after this returns.
        try {
            // 尝试在主线程直接设置值
            // setValue 会立即更新值并同步通知观察者
            stateLiveData.setValue(state)
        } catch (_: Exception) {
            // 如果在非主线程调用 setValue 失败，则使用 postValue
            // postValue 会将更新任务 post 到主线程处理
            stateLiveData.postValue(state)
        }

    }

    /**
     * 保存同步状态到偏好设置。
     * 只有在状态真正改变时才保存。
     */
    fun saveSyncState(context: Context, state: String) {
        // Must be called on the main thread. Unlike loadSyncState, there is no postValue fallback:
        // off the main thread, setValue throws after the preferences are written, and the catch
        // only logs it.
        try {
            // SYNCED stamps the current local time, to the minute, in the default locale. Any
            // other state, such as FAILED, carries forward the stored time, or an empty string if
            // none is stored.
            val newLastSyncedTimeString: String = if (state == SyncState.STATE_SYNCED) {
                // 如果状态是 SYNCED，记录当前时间
                val timeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                timeFormat.format(System.currentTimeMillis())
            } else {
                // 如果状态不是 SYNCED，保留之前的 lastSyncedTimeString
                // 需要从当前的偏好设置获取旧值
                PalGamesPrefs.getString(
                    context,
                    "PalGames_prefLastSyncTimeString"
                )
                    ?: ""
            }

            // 只有在状态或显示的时间字符串发生变化时才写入偏好设置
            val currentState =
                PalGamesPrefs.getString(context, "PalGames_prefLastSyncState")
            // Each key is compared and written separately, so saving SYNCED twice within the same
            // minute writes nothing.
            if (currentState != state) {
                PalGamesPrefs.putString(
                    context,
                    "PalGames_prefLastSyncState",
                    state
                )
            }

            val currentTimeString = PalGamesPrefs.getString(
                context, "PalGames_prefLastSyncTimeString")
            if (currentTimeString != newLastSyncedTimeString) {
                PalGamesPrefs.putString(
                    context,
                    "PalGames_prefLastSyncTimeString",
                    newLastSyncedTimeString
                )
            }

            // 更新 LiveData
            stateLiveData.setValue(
                SyncState(state, newLastSyncedTimeString)
            )

        } catch (e: Exception) {
            // 处理保存过程中的异常
            LogUtils.log(TAG, e.message)
        }
    }

    //endregion
}
