package com.game.paint.manager

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.billing.Purchase2
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.data.PaintingTaskBriefList
import com.game.paint.data.ResourceStatus
import com.game.paint.database.DatabaseManager
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.IabInfo
import com.game.paint.database.entity.ModuleThemeInfo
import com.game.paint.database.entity.ResourceState
import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.FileUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PalGamesPrefs
import java.io.File
import java.util.Calendar
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking

/**
 * The local store of pictures every screen reads and writes: the stored briefs (resource_status),
 * the painting progress (ExecuteState), module themes and purchases, over DatabaseManager. Calls are
 * synchronous (Room), so callers run them off the main thread, except loadCollectSnapshot which
 * works in the background and answers on the main thread.
 */
object PaintingTaskHelper {
    private const val TAG = "PaintingTaskHelper"
    private val worker = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    interface Callback<T> {
        fun onSuccess(result: T)
        fun onError(error: Throwable)
    }

    private fun db() = DatabaseManager.database()

    //region progress
    /** Every stored progress row. */
    fun getExecuteStates(): List<ExecuteState> = db().executeStatusDao().getAll()

    /** "todayDone": rows finished since local midnight; any other filter: every row. */
    fun getExecuteStates(filter: String): List<ExecuteState> {
        if (filter != "todayDone") return getExecuteStates()
        val midnight = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return db().executeStatusDao().getByStatus(ExecuteStatus.Done.name).filter { it.updatedTime >= midnight }
    }

    fun getExecuteStates(status: ExecuteStatus): List<ExecuteState> =
        db().executeStatusDao().getByStatus(status.name)

    /**
     * Removes the painting progress and time spent of a task, here and in the cloud save (else the
     * next sync would bring the progress back). Runs off the main thread.
     */
    fun deleteTaskRecord(taskId: String) {
        db().executeStatusDao().deleteById(taskId)
        db().calendarDao().deleteById(taskId)
        runBlocking { FirestoreManager.deleteTaskData(taskId) }
        LogUtils.d(TAG, "deleteTaskRecord $taskId")
    }
    //endregion

    //region stored pictures
    /** Every stored picture, newest first. */
    fun getBriefList(): PaintingTaskBriefList {
        val briefs = db().resourceStatusDao().getAllSortedByCreatedAt().map { toBrief(it) }
        return PaintingTaskBriefList(fullList = briefs)
    }

    /** Stores the picture's brief; flags kept locally (status, collect, watermark) stay as they were. */
    fun save(brief: PaintingTaskBrief) {
        if (brief.id.isEmpty()) return
        val dao = db().resourceStatusDao()
        val state = toResourceState(brief)
        dao.findByIdOnly(brief.id)?.let { stored ->
            state.status = stored.status
            state.if_collect = stored.if_collect
            state.collect_time = stored.collect_time
            state.removeWatermark = stored.removeWatermark
            if (state.listKey.isEmpty()) state.listKey = stored.listKey
        }
        dao.saveInTransaction(state)
    }

    fun savePaintingTaskBrief(brief: PaintingTaskBrief?) {
        brief?.let { save(it) }
    }

    /** Deletes a picture's downloaded files and its stored row. */
    fun deleteTaskResource(taskId: String) {
        val context = AppContextHolder.context
        val dir = getTaskDir(context, taskId)
        if (dir.isNotEmpty()) {
            FileUtils.deleteDir(File(dir))
        }
        db().resourceStatusDao().deleteById(taskId)
        LogUtils.d(TAG, "deleteTaskResource $taskId")
    }

    fun updateResourceStatus(taskId: String, status: ResourceStatus) {
        db().resourceStatusDao().updateStatusById(taskId, status.name)
    }

    /** The picture's stored row, or null. */
    fun getResourceState(taskId: String): ResourceState? = db().resourceStatusDao().findByIdOnly(taskId)

    /** From now on the picture is shared and saved without the watermark. */
    fun removeWatermark(taskId: String) {
        val dao = db().resourceStatusDao()
        val state = dao.findByIdOnly(taskId) ?: ResourceState(id = taskId)
        state.removeWatermark = true
        dao.insertAndReturnRowId(state)
        LogUtils.d(TAG, "removeWatermark $taskId")
    }

    fun isWatermarkRemoved(taskId: String): Boolean =
        db().resourceStatusDao().findByIdOnly(taskId)?.removeWatermark == true

    /**
     * Marks which pictures of list the player collected (isCollect, collectTime) and answers the
     * collected ids on the main thread. minCollect is the collect flag value that counts.
     */
    fun loadCollectSnapshot(
        list: List<PaintingTaskBrief>,
        minCollect: Int,
        isGallery: Boolean,
        callback: Callback<CollectSnapshot>
    ) {
        worker.execute {
            try {
                val collected = db().resourceStatusDao().getByCollectStateOnly(minCollect)
                val times = collected.associate { it.id to (it.collect_time ?: 0L) }
                val ids = list.mapNotNull { it?.id }.filter { times.containsKey(it) }.toSet()
                mainHandler.post {
                    for (brief in list) {
                        if (brief == null) continue
                        if (ids.contains(brief.id)) {
                            brief.isCollect = minCollect
                            brief.collectTime = times[brief.id] ?: 0L
                        } else {
                            brief.isCollect = 0
                        }
                    }
                    callback.onSuccess(CollectSnapshot(ids, null))
                }
            } catch (e: Exception) {
                LogUtils.e(TAG, "loadCollectSnapshot isGallery=$isGallery", e)
                mainHandler.post { callback.onError(e) }
            }
        }
    }
    //endregion

    //region modules and purchases
    fun getModuleThemeInfo(moduleId: String): ModuleThemeInfo? = db().moduleThemeDao().findById(moduleId)

    /** Subscribers see no ads: kept under PalGamesPrefs.skipAdKey. */
    fun updateSubscriptionState(subscribed: Boolean, context: Context) {
        PalGamesPrefs.putBoolean(context, PalGamesPrefs.skipAdKey, subscribed)
    }

    fun getIabInfos(): List<IabInfo>? = db().iabInfoDao().getAll()

    /** Records an owned template purchase, so its pictures stay unlocked. */
    fun grant(sku: String) {
        val dao = db().iabInfoDao()
        val stored = dao.getAll().firstOrNull { it.id == sku }
        dao.insert((stored ?: IabInfo(id = sku)).also { it.purchaseState = 1 })
    }

    /** Stores a completed purchase, one row per product it covers. */
    fun disburse(purchase: Purchase2) {
        val dao = db().iabInfoDao()
        for (sku in purchase.skus) {
            dao.insert(
                IabInfo(
                    id = sku,
                    purchaseToken = purchase.purchaseToken,
                    autoRenewing = if (purchase.isAutoRenewing) 1 else 0,
                    purchaseState = purchase.purchaseState,
                    orderId = purchase.orderId ?: ""
                )
            )
        }
    }
    //endregion

    //region mapping
    fun toResourceState(brief: PaintingTaskBrief): ResourceState = ResourceState(
        id = brief.id,
        title = brief.title,
        preview = brief.preview,
        previewClean = brief.previewClean,
        previewSquare = brief.previewSquare,
        previewFinish = brief.previewFinish,
        finish = brief.finish,
        url = brief.url,
        status = ResourceStatus.None.name,
        if_collect = brief.isCollect.toLong(),
        collect_time = brief.collectTime,
        sub_script = brief.sub_script,
        subNew = brief.subNew,
        task_type = brief.taskType,
        preview_animation = brief.previewAnimation,
        show_gray = brief.showGray,
        unitPrice = brief.unitPrice,
        music = brief.music,
        created_at = if (brief.createdAt > 0) brief.createdAt else System.currentTimeMillis(),
        likes = brief.likes,
        owner = brief.owner,
        ugcOwn = brief.ugcOwn,
        blind = brief.blind,
        animUrl = brief.animUrl,
        designerName = brief.designerName,
        block = brief.block,
        date = brief.date,
        listKey = brief.listKey ?: ""
    )

    fun toBrief(state: ResourceState): PaintingTaskBrief {
        val brief = PaintingTaskBrief(
            id = state.id,
            title = state.title,
            preview = state.preview,
            previewClean = state.previewClean,
            previewSquare = state.previewSquare,
            previewFinish = state.previewFinish,
            finish = state.finish,
            url = state.url,
            sub_script = state.sub_script,
            date = state.date,
            subNew = state.subNew,
            taskType = state.task_type,
            previewAnimation = state.preview_animation,
            showGray = state.show_gray,
            unitPrice = state.unitPrice,
            designerName = state.designerName,
            music = state.music,
            block = state.block,
            createdAt = state.created_at,
            likes = state.likes,
            owner = state.owner,
            blind = state.blind,
            animUrl = state.animUrl
        )
        brief.isCollect = (state.if_collect ?: 0L).toInt()
        brief.collectTime = state.collect_time ?: 0L
        brief.listKey = state.listKey
        brief.ugcOwn = state.ugcOwn
        val context = AppContextHolder.context
        brief.localFinishFilePath = com.game.paint.data.PaintingTask.getFinishedImagePath(context, state.id)
        val previewFile = File(getTaskDir(context, state.id) + state.id + ".png")
        if (previewFile.exists()) {
            brief.localPreviewFilePath = previewFile.absolutePath
            brief.localPreviewFileLastModified = previewFile.lastModified()
        }
        val gifFile = File(getTaskDir(context, state.id) + "anim.gif")
        if (gifFile.exists()) brief.localAnimGifPathPath = gifFile.absolutePath
        return brief
    }
    //endregion
}
