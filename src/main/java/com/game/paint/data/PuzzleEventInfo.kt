/*
 * Holds one puzzle event's settings as read from JSON, plus the player's progress for that event,
 * which lives in memory until saved. Progress is read from AppPrefs with Gson under a key built
 * from the id, grown by addUnlockedItems and written back by saveToPrefs. Call loadFromPrefs
 * first: saveToPrefs writes the whole progress object, so adding ids to a fresh default one would
 * overwrite the stored set.
 */
package com.game.paint.data

import android.content.Context
import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.PopupHelper
import com.google.gson.Gson

/**
 * Being declared in the body, progress takes no part in the data-class equals, hashCode, copy or
 * toString.
 */
data class PuzzleEventInfo(
        var id: String? = null,

        var type: Int? = EventType.PUZZLE.value,

        var name: String? = null,

        var desc: String? = null,

        var banner: String? = null,

        var startAt: Long? = null,

        var endAt: Long? = null,

        var resList: List<PaintingTaskBrief> = emptyList(),

        var puzzleTopBg: String? = null,

        var puzzleImgTitleDate: String? = null,

        var puzzleImgDesc: String? = null,

        var puzzleBg: String? = null,

        var puzzleBgAreaWallpaper: String? = null,

        var puzzleImgBorderWallpaper: String? = null,

        var puzzleBgAreaSquare: String? = null,

        var puzzleImgBorderSquare: String? = null,

        var puzzleBgArea: String? = null,

        var puzzleImgBorderOverall: String? = null,

        var puzzleMaskLeft1: String? = null,

        var puzzleMaskRight1: String? = null,

        var puzzleMaskLeft2: String? = null,

        var puzzleMaskRight2: String? = null,

        var puzzleMaskLeft3: String? = null,

        var puzzleMaskRight3: String? = null,

        var puzzleUnlockLeft1: String? = null,

        var puzzleUnlockRight1: String? = null,

        var puzzleUnlockLeft2: String? = null,

        var puzzleUnlockRight2: String? = null,

        var puzzleUnlockLeft3: String? = null,

        var puzzleColorButtonUnable: String? = null,

        var puzzleColorButton: String? = null,

        var puzzleBgGuidePopups: String? = null,

        var puzzlePopupsCloseIcon: String? = null,

        var puzzleImgGuidePopups: String? = null,

        var puzzleBgShatterPopupsUnlock: String? = null,

        var puzzleImgShatterPopupsUnlock: String? = null,

        var puzzleBgRewardPopups: String? = null,

        var puzzleBorderRewardPopups: String? = null,

        var puzzleButtonRewardPopups: String? = null
) {

    // 内存里用的数据
    var progress: TaskProgress = TaskProgress()

    // Replaces progress with the stored entry, parsing "{}" when nothing is stored yet, then
    // preloads the guide popup assets if the guide was never shown and the event is recent.
    fun loadFromPrefs() {
        try {
            val json = PalGamesPrefs.getString(buildKey(id!!), "{}")
            progress = Gson().fromJson(json, TaskProgress::class.java)
            // startAt is compared in seconds: 30 * 24 * 3600 = 2,592,000, so an event started 10
            // days ago passes, one started 31 days ago does not, and a null startAt counts as 0
            // and never passes.
            if (!progress.shownGuideDialog && (startAt ?: 0L) > (System.currentTimeMillis() / 1000 - 30 * 24 * 3600)) {
                preloadImages(AppContextHolder.context)
            }
        } catch (e: Exception) {
            // a missing id or unreadable entry keeps the current progress
        }
    }

    fun preloadImages(context: Context) {
        PopupHelper.preload(context, listOf(puzzleBgGuidePopups, puzzlePopupsCloseIcon, puzzleImgGuidePopups))
    }

    // Adds only ids not yet in finishedTaskIdSet and saves once, only if something was added; an
    // empty or fully known list causes no write, and an id repeated in the list is added once.
    fun addUnlockedItems(list: List<String>) {
        var dirty = false
        list.forEach {
            if (!progress.finishedTaskIdSet.contains(it)) {
                progress.finishedTaskIdSet.add(it)
                dirty = true
            }
        }
        if (dirty) {
            saveToPrefs()
        }
    }

    // Overwrites the stored entry with the whole progress object; with a null id nothing is saved
    // and no error is raised.
    fun saveToPrefs() {
        id?.let {
            val json = Gson().toJson(progress)
            PalGamesPrefs.putString(buildKey(it), json)
        }
    }

    companion object {
        /**
         * One prefs entry per event: the fixed prefix followed by the event id.
         */
        private fun buildKey(eventId: String): String = "PalGames_prefPuzzleEventInfo$eventId"
    }
}
