/*
 * Holds one card event's setup, mostly image resource strings and a time window in epoch seconds,
 * together with the player's progress in that event. Progress lives in taskState: loadState reads
 * it from PalGamesPrefs as Gson JSON under buildKey(id), and saveState writes it back. Every
 * method that changes progress saves at once, so calling one before loadState writes the default
 * state over what was stored. completeTasks also posts true to completionLiveData. The companion
 * keeps a shared map of events and picks the current one by latest endAt.
 */
package com.game.paint.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.game.paint.BuildConfig
import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.PopupHelper
import com.google.gson.Gson
import java.util.Calendar

data class CardEventInfo(
    var id: String? = null,
    var type: Int? = EventType.CARD.value,
    var name: String? = null,
    var desc: String? = null,
    var banner: String? = null,
    var startAt: Long? = null,
    var endAt: Long? = null,
    var wallpaperNum: Int = 6,
    var backgroundSix: String? = null,
    var backgroundNine: String? = null,
    var resList: List<PaintingTaskBrief> = emptyList(),
    var imgTitle: String? = null,
    var imgTime: String? = null,
    var imgDesc: String? = null,
    var bgLotteryAreaSix: String? = null,
    var bgLotteryAreaNine: String? = null,
    var bgBorder: String? = null,
    var imgUnlock: String? = null,
    var lotteryMaskLayer: String? = null,
    var imgLotteryMask: String? = null,
    var imgLotteryTitle: String? = null,
    var bgLottery: String? = null,
    var layerWallpaperUnlock: String? = null,
    var layerWallpaperDynamic: String? = null,
    var layerWallpaperPopups: String? = null,
    var bgWallpaperPopups: String? = null,
    var imgWallpaperUnlockBorder: String? = null,
    var imgStartButton: String? = null,
    var imgStartButtonUnable: String? = null,
    var imgStartProps: String? = null,
    var imgStartPropsUnable: String? = null,
    var imgGetMore: String? = null,
    var imgGetMoreUnable: String? = null,
    var imgBuyButton: String? = null,
    var imgBuyButtonUnable: String? = null,
    var floatButtonTextColor: String? = null,
    var topPropsIcon: String? = null,
    var topGatherPropsIcon: String? = null,
    var popupsCloseIcon: String? = null,
    var bgGuidePopups: String? = null,
    var iconGuidePopupsButton: String? = null,
    var bgAdPopups: String? = null,
    var iconAdPopupsButton: String? = null,

    var lotteryPropsNum: Int = 0,
    var guideFreePropsNum: Int = 0,
    var adFreePropsNum: Int = 0,
    var propsDesc: String? = null,
) {
    // Declared in the class body, so taskState and completionLiveData play no part in the data
    // class equals, hashCode, toString or copy, and a copy starts with a new TaskProgressState.
    var taskState: TaskProgressState = TaskProgressState()
    val completionLiveData: MutableLiveData<Boolean> = MutableLiveData<Boolean>()

    // True only when there is at least one task id and the unlocked list is at least as long. With
    // 3 ids, 3 unlocked gives true and 2 unlocked gives false; no ids gives false. Only sizes are
    // compared, not contents.
    val isTaskCompleted: Boolean
        get() = taskState.taskIdList.isNotEmpty() && taskState.unlockedTaskIdList.size >= taskState.taskIdList.size

    fun loadState() {
        // If any step fails, the steps after it (the guide popup and the completion check) are
        // skipped and the earlier taskState is kept.
        try {
            val json = PalGamesPrefs.getString(buildKey(id!!), "{}")
            taskState = Gson().fromJson(json, TaskProgressState::class.java)

            // Times are in seconds, and 30 * 24 * 60 * 60 = 2,592,000. The guide shows only when
            // its flag is unset and startAt is later than 30 days before now; a null startAt
            // counts as 0 and never qualifies.
            if (!taskState.isShownGuideDialog && (startAt ?: 0L) > System.currentTimeMillis() / 1000 - 30 * 24 * 60 * 60)
                showCardPage(AppContextHolder.context)

            // An id found in this stored set marks all of the event's tasks complete on every
            // load.
            if (PalGamesPrefs.getStringSet("PalGames_prefCardEventIabTaskIdSet").contains(id))
                completeTasks()
        } catch (e: Exception) {
            // a missing id or unreadable saved state is ignored
        }
    }

    // Adds each task id that is not yet unlocked, so repeated calls add no duplicates; postValue
    // allows this to run off the main thread.
    fun completeTasks() {
        taskState.taskIdList.forEach {
            if (!taskState.unlockedTaskIdList.contains(it))
                taskState.unlockedTaskIdList.add(it)
        }
        saveState()
        completionLiveData.postValue(true)
    }

    fun addEventProgress(value: Int = 1) {
        // When BuildConfig.soundEnabled is false the count is kept per event in taskState;
        // otherwise it goes to one shared prefs counter, and this event's state is not saved.
        if (!BuildConfig.soundEnabled) {
            taskState.itemCount += value
            saveState()
        } else
            PalGamesPrefs.putInt("PalGames_prefEventsPropsCount", PalGamesPrefs.getInt("PalGames_prefEventsPropsCount", 0) + value)
    }

    fun addAllTasks(): Boolean {
        // Returns false without saving when there are no task ids; otherwise marks each id both
        // finished and unlocked, skipping ids already present.
        if (taskState.taskIdList.isEmpty())
            return false

        taskState.taskIdList.forEach {
            if (!taskState.finishedTaskIdList.contains(it))
                taskState.finishedTaskIdList.add(it)
            if (!taskState.unlockedTaskIdList.contains(it))
                taskState.unlockedTaskIdList.add(it)
        }
        saveState()
        return true
    }

    // The soundEnabled flag or a match with EventItem.activeCardId returns true before any time
    // check. Otherwise bounds are inclusive epoch seconds: with startAt 100 and endAt 200, now 100
    // and now 200 count as active, but 201 does not.
    fun isActive(): Boolean {
        if (BuildConfig.soundEnabled)
            return true

        if (EventItem.activeCardId == id)
            return true

        val now = Calendar.getInstance().timeInMillis / 1000

        if (startAt == null || endAt == null) return false
        if (startAt!! > now || now > endAt!!) return false

        return true
    }

    // Uses the same three guide resources, in the same order, as queryStatus, so a change to one
    // list belongs in both; the entries may be null.
    fun showCardPage(context: Context?) {
        PopupHelper.showPopups(
            context,
            listOf(
                bgGuidePopups,
                popupsCloseIcon,
                iconGuidePopupsButton,
            )
        )
    }

    fun queryStatus(context: Context, callback: (Boolean) -> Unit) {
        PopupHelper.checkPopups(
            context,
            listOf(
                bgGuidePopups,
                popupsCloseIcon,
                iconGuidePopupsButton,
            ),
            callback
        )
    }
    fun saveState() {
        // Does nothing when id is null, since no key can be built.
        id?.let {
            val json = Gson().toJson(taskState)
            PalGamesPrefs.putString(buildKey(it), json)
        }
    }

    companion object {
        private val INSTANCES = mutableMapOf<String, CardEventInfo>()
        /**
         * Returns the mutable map itself, so a caller that adds or removes entries changes what
         * findActiveEvent sees.
         */
        fun getInstances() = INSTANCES

        fun findActiveEvent() : CardEventInfo? {
            // Takes only the one entry with the largest endAt, treating null as 0, and then checks
            // whether it is active. If it is not, the result is null even when another entry is
            // active: with A ending at 500 but inactive and B ending at 300 and active, the result
            // is null.
            return getInstances().toList().maxByOrNull { it.second.endAt ?: 0L }?.second?.let {
                if (it.isActive()) it
                else null
            }
        }

        /**
         * The fixed prefix is followed directly by the id, so each event's state is stored under
         * its own key.
         */
        fun buildKey(eventId: String) = "PalGames_prefCardEventInfo" + eventId
    }
}
