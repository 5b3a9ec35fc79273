/*
 * Holds one badge event's configured text, times, task list and image fields, plus a per-user
 * progress record stored in PalGamesPrefs as Gson JSON under a key built from id. loadProgress
 * reads that record into progress. markCompleted, addCompletedTask, markAllDone, setTaskIds and
 * updateTimes change state and then call saveProgress, which writes the whole record back. The
 * three popup images are preloaded or cleared through PopupHelper as one group.
 */
package com.game.paint.data

import android.content.Context
import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.PalGamesPrefs
import com.game.paint.utils.PopupHelper
import com.google.gson.Gson
import java.util.Calendar

/**
 * Only constructor properties take part in the data class equals, hashCode and copy. progress and
 * forceEnded are body properties, so a copy starts with a fresh TaskGuideState and forceEnded
 * false.
 */
data class BadgeEventInfo(
    // 底层业务字段
    var id: String? = null,
    var type: Int? = EventType.BADGE.value,
    var name: String? = null,
    var desc: String? = null,
    var banner: String? = null,
    var startAt: Long? = null,
    var endAt: Long? = null,

    var resList: List<PaintingTaskBrief> = emptyList(),

    var badgeTopBg: String? = null,
    var badgeTopImgGray: String? = null,
    var badgeTopImgBright: String? = null,
    var badgeStartButtonUnable: String? = null,
    var badgeStartButton: String? = null,
    var badgeDownloadButtonUnable: String? = null,
    var badgeDownloadButton: String? = null,
    var badgeBg: String? = null,
    var badgeBgArea: String? = null,
    var badgeImgBorder: String? = null,
    var badgeBgPopups: String? = null,
    var badgeClosePopups: String? = null,
    var badgePopupsBtn: String? = null,
    var badgeBgRewardPopups: String? = null,
    var badgeRewardPopupsBtn: String? = null,
    var badgeImgPoster: String? = null,
) {
    // 运行时变量
    var progress: TaskGuideState = TaskGuideState()

    // 强制结束标志
    var forceEnded: Boolean = false

    /**
     * Replaces progress with the stored record, parsing the JSON "{}" when nothing is stored. A
     * null id makes the !! throw, and a parse error also throws; in both cases the catch leaves
     * progress as it was.
     */
    fun loadProgress() {
        try {
            val key = CacheKeys.keyOf(id!!)
            val progressJson = PalGamesPrefs.getString(key, "{}")
            // 使用 Gson 解析 JSON 数据为 TaskGuideState 对象
            val gson = Gson()
            progress = gson.fromJson(progressJson, TaskGuideState::class.java)
            if (!progress.isShownGuideDialog) {
                // startAt is in epoch seconds and is compared with a cutoff 30 days (2,592,000 s)
                // before now. With now = 1,700,000,000 the cutoff is 1,697,408,000, so popup
                // images are cleared only for an event starting after that whose guide dialog has
                // not been shown. A null startAt counts as 0 and never clears.
                if ((startAt ?: 0L) > System.currentTimeMillis() / 1000 - 30 * 24 * 3600) {
                    clearResources(AppContextHolder.context)
                }
            }
        } catch (e: Exception) {
            // 如果出错，使用默认值
        }
    }

    // 获取缓存键
    companion object CacheKeys {
        val instanceCache = mutableMapOf<String, BadgeEventInfo>()

        /**
         * The id is appended as is, so id "42" gives PalGames_prefBadgeEventInfo42; loadProgress
         * and saveProgress meet only when given the same id.
         */
        fun keyOf(uniqueConfigId: String) = "PalGames_prefBadgeEventInfo$uniqueConfigId"
    }

    /**
     * A null endAt makes the result false even when forceEnded is set. Time is taken in epoch
     * seconds to match endAt.
     */
    fun isEnded(): Boolean {
        val now: Long = Calendar.getInstance().timeInMillis / 1000
        return endAt != null && (now >= endAt!! || forceEnded)
    }

    fun clearResources(context: Context) {
        PopupHelper.clear(context, listOfNotNull(badgeBgPopups, badgeClosePopups, badgePopupsBtn))
    }

    // Update methods to modify progress and save to storage
    fun markCompleted() {
        // Returning early means repeated calls do not rewrite storage.
        if (progress.isShownGuideDialog) return
        progress.isShownGuideDialog = true
        saveProgress()
    }

    /**
     * Each call persists the full progress record at once.
     */
    fun addCompletedTask(taskId: String) {
        progress.finishedTaskIdSet.add(taskId)
        saveProgress()
    }

    fun markAllDone() {
        progress.isUnlockFirstPic = true
        saveProgress()
    }

    /**
     * Writes nothing when id is null, so progress changes on an event without an id stay in memory
     * only.
     */
    fun saveProgress() {
        id?.let { id ->
            val gson = Gson()
            val progressJson = gson.toJson(progress)
            PalGamesPrefs.putString(CacheKeys.keyOf(id), progressJson)
        }
    }
    /**
     * Only progress is serialized, so this save does not store the new times; they exist on the
     * object alone.
     */
    fun updateTimes(startAt: Long?, endAt: Long?) {
        this.startAt = startAt
        this.endAt = endAt
        saveProgress();
    }
    fun setTaskIds(taskIdList: List<String>) {
        progress.taskIdList = taskIdList
        saveProgress()
    }

    // Preload the popup resources and report the result via callback
    fun preloadResources(context: Context, callback: (Boolean) -> Unit) {
        // 只检查核心资源：3张图片
        val essentialResources = listOfNotNull(badgeBgPopups, badgeClosePopups, badgePopupsBtn)
        // These are the same three fields clearResources removes; listOfNotNull drops an unset one
        // instead of passing null, and callback gets PopupHelper's Boolean result.
        PopupHelper.preload(context, essentialResources, callback)
    }

}
