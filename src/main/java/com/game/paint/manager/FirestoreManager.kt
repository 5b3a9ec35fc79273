/*
 * Keeps a signed-in user's painting progress and resource records in step between the local
 * database and a per-user Firestore document, and stores saved game data by type. syncByCheck
 * decides whether a sync may run, using the login state, an in-progress flag and a one-day
 * timestamp kept in preferences. syncByFirestore then reads both collections from the server,
 * merges them with local rows, and pushes rows that exist only locally. A failed sync stores -1 as
 * the timestamp and starts a retry loop; a successful one saves the time, stops retrying and
 * refreshes PaintingTaskManager on the main thread.
 */
package com.game.paint.manager

import com.game.paint.GameApplication
import com.game.paint.database.DatabaseManager
import com.game.paint.database.entity.ExecuteState
import com.game.paint.database.entity.ResourceState
import com.game.paint.model.SaveGameBaseData
import com.game.paint.utils.LogUtils
import lifecycle.ActivityContextProvider
import com.game.paint.utils.PalGamesPrefs
import com.google.firebase.FirebaseApp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.Source
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * A single instance, so retryCount, retryJob and isSyncing are shared by every caller in the
 * process.
 */
object FirestoreManager {

    private const val TAG = "FirestoreManager"

    private const val PROGRESS_COLLECTION = "progress"
    private const val RESOURCES_COLLECTION = "resources"
    private const val SAVE_DATA_COLLECTION = "savedata"


    /**
     * Each access looks up the Firestore instance for this named database on the default
     * FirebaseApp, so every read and write here goes to that database rather than the default one.
     */
    private val firestore: FirebaseFirestore
        get() = FirebaseFirestore.getInstance(
            FirebaseApp.getInstance(),
            "palgames-painting-android"
        )

    /**
     * ログイン済みユーザーのドキュメント参照
     * 未ログインの場合は null を返す
     */
    private val userDocument: DocumentReference?
        get() {
            // A null result means no signed-in user; every caller treats it as "do nothing".
            val uid = auth.currentUser?.uid ?: return null
            return firestore
                .collection("apps")
                .document("com.color.by.numbers.dark.coloring.pages")
                .collection("users")
                .document(uid)
        }

    /** ログイン状態かどうかを返すヘルパー */
    val isLoggedIn: Boolean
        get() = auth.currentUser != null

    /**
     * Fetched on each access, so the login state is read fresh every time it is checked.
     */
    private val auth: FirebaseAuth
        get() = FirebaseAuth.getInstance()

    // =====================================================================
    // 同期とリトライ

    private const val SYNC_FIX_VERSION = 1
    /**
     * Counts retries across loops and is reset only by a successful sync or a skip within the
     * one-day window; once it reaches MAX_RETRIES, startRetryLoop does nothing until one of those
     * happens.
     */
    private var retryCount = 0
    private var retryJob: Job? = null
    /**
     * Set for the whole of syncByFirestore, so a second syncByCheck call arriving meanwhile
     * returns at once.
     */
    private var isSyncing = false

    private const val MAX_RETRIES = 5
    /**
     * 5 × 60 × 1000 = 300000 ms between retry attempts.
     */
    private const val RETRY_DELAY_MS = 5 * 60 * 1000L // 5分

    /**
     * Returns without starting anything when the retry budget is used up or a loop is already
     * running.
     */
    private fun startRetryLoop() {
        if (retryCount >= MAX_RETRIES) return
        if (retryJob?.isActive == true) return
        retryJob = GameApplication.applicationScope.launch {
            while (retryCount < MAX_RETRIES) {
                delay(RETRY_DELAY_MS)
                // A retry is counted only while an activity is shown and the stored timestamp is
                // negative, meaning the last sync failed; otherwise the loop waits another five
                // minutes. For example, five failed retries take retryCount from 0 to 5 and end
                // the loop.
                if (ActivityContextProvider.currentActivity() != null &&
                    PalGamesPrefs.getLong("PalGames_prefLastFirestoreSyncTimestamp") < 0
                ) {
                    retryCount++
                    LogUtils.i(TAG, "Retrying sync... count=$retryCount")
                    // If this sync fails again, its startRetryLoop call sees this job still active
                    // and returns, so no second loop starts; if it succeeds, it cancels this job.
                    syncByCheck()
                }
            }
            // Reached only when retryCount hits MAX_RETRIES; a successful sync cancels the job at
            // its next delay instead.
            LogUtils.i(TAG, "Retry loop finished. Max retries reached or sync succeeded.")
        }
    }

    suspend fun syncByCheck() {
        if (!isLoggedIn || isSyncing) return

        // The stored version defaults to 0, so on first run (or any version below
        // SYNC_FIX_VERSION) the timestamp is zeroed once, forcing a full sync, and the new version
        // is saved so this happens only once.
        val version = PalGamesPrefs.getInt("PalGames_prefSyncFixVersion", 0)
        if (version < SYNC_FIX_VERSION) {
            LogUtils.d(TAG, "Sync fix version upgrade: resetting timestamp for full re-sync")
            PalGamesPrefs.putLong("PalGames_prefLastFirestoreSyncTimestamp", 0L)
            PalGamesPrefs.putInt("PalGames_prefSyncFixVersion", SYNC_FIX_VERSION)
        }

        val lastSyncedTimestamp = PalGamesPrefs.getLong("PalGames_prefLastFirestoreSyncTimestamp")
        val currentTime = System.currentTimeMillis()
        val oneDayMs = 24 * 60 * 60 * 1000L

        // Example: a sync 10 hours ago gives a difference below 86400000 ms, so the call stops
        // here and clears any retry state. A stored 0 or -1 fails the > 0 test, so the sync always
        // runs.
        if (lastSyncedTimestamp > 0 && (currentTime - lastSyncedTimestamp) < oneDayMs) {
            retryCount = 0
            retryJob?.cancel()
            return
        }

        isSyncing = true
        try {
            // The count of local writes on success, -1 on an exception, or -2 with no user.
            val count = syncByFirestore()
            LogUtils.d(TAG, "syncByCheck count: $count");
            // Zero counts as success: the sync ran but pulled nothing.
            if (count >= 0) {
                PalGamesPrefs.putLong("PalGames_prefLastFirestoreSyncTimestamp", System.currentTimeMillis())
                retryCount = 0
                retryJob?.cancel()
                // The PaintingTaskManager refresh calls run on the main thread, after the new
                // timestamp is saved, also when the retry job running this sync was just cancelled.
                withContext(NonCancellable + Dispatchers.Main) {
                    PaintingTaskManager.Companion.refreshAllHolders()
                    PaintingTaskManager.Companion.refreshAllTaskLists()
                    PaintingTaskManager.Companion.refreshAllModules()
                }
            } else {
                // The -1 is what makes the retry loop's timestamp check pass.
                PalGamesPrefs.putLong("PalGames_prefLastFirestoreSyncTimestamp", -1L)
                startRetryLoop()
            }
        } finally {
            isSyncing = false
        }
    }

    private suspend fun syncByFirestore(): Int {
        val uid = auth.currentUser?.uid ?: run {
            LogUtils.w(TAG, "syncOnLogin cancelled: User not logged in (uid is null)")
            return -2
        }
        // Reads the uid again; this is null only if the user signed out between the two reads.
        val userDoc = userDocument ?: return -2
        return try {
            LogUtils.i(TAG, "syncOnLogin starting for UID: $uid, Database: palgames-painting-android")

            // ① progress: クラウドから取得してローカルと merge
            // SERVER ソースを指定してキャッシュを使わずに取得する
            val progressSnap = userDoc
                .collection(PROGRESS_COLLECTION)
                .get(Source.SERVER)
                .await()

            LogUtils.i(TAG, "Cloud progress snap received: count=${progressSnap.size()}, " +
                "isFromCache=${progressSnap.metadata.isFromCache}")

            // Documents that cannot be mapped are dropped by mapNotNull, and associateBy keeps the
            // last document for a repeated taskId.
            val cloudProgress = progressSnap.documents.mapNotNull { doc ->
                doc.toObject(TaskProgressData::class.java)
            }.associateBy { it.taskId }

            var restoredCount = 0

            val localProgressList = DatabaseManager.database().executeStatusDao().getAll()
            val localProgressMap = localProgressList.associateBy { it.id }

            var maxTimestampFound = 0L
            // Last-writer-wins by timestamp. Example: cloud 200 and local 100 means the cloud
            // values are written locally; local 300 and cloud 200 means the local values are
            // uploaded; equal timestamps mean neither side changes.
            cloudProgress.forEach { (taskId, cloud) ->
                val local = localProgressMap[taskId]
                
                // ローカルに無いか、クラウドの方が新しい場合: クラウドの値を採用
                // ローカルの方が新しい場合: ローカルの値をクラウドにアップロード
                if (local == null || cloud.lastModified > local.updatedTime) {
                    // Writes the cloud values for taskId through the DAO's insert, with the two
                    // trailing positional arguments fixed at -1 and 0 whatever the local row held.
                    DatabaseManager.database().executeStatusDao().insert(
                        ExecuteState(
                            id            = taskId,
                            executedRegions   = cloud.executedRegions,
                            status            = cloud.status,
                            updatedTime   = cloud.lastModified,
                            sectionCount  = cloud.sectionCount,
                            -1,
                            0
                        )
                    )
                    LogUtils.i(TAG, "syncOnLogin progress local←cloud: $taskId")
                    restoredCount++
                } else if (local.updatedTime > cloud.lastModified) {
                    uploadProgress(
                        taskId          = taskId,
                        status          = local.status,
                        executedRegions = local.executedRegions,
                        sectionCount    = local.sectionCount,
                        lastModified    = local.updatedTime
                    )
                    LogUtils.i(TAG, "syncOnLogin progress local→cloud: $taskId")
                }
                if (cloud.lastModified > maxTimestampFound) maxTimestampFound = cloud.lastModified
            }

            // クラウドに無い progress（ローカルにのみ存在）→ クラウドにプッシュ
            localProgressList.forEach { local ->
                if (!cloudProgress.containsKey(local.id)) {
                    // Local-only progress is uploaded with its own updatedTime and is not counted
                    // in restoredCount.
                    uploadProgress(
                        taskId          = local.id,
                        status          = local.status,
                        executedRegions = local.executedRegions,
                        sectionCount    = local.sectionCount,
                        lastModified    = local.updatedTime
                    )
                    LogUtils.i(TAG, "syncOnLogin progress local→cloud (new): ${local.id}")
                }
            }

            // ② resources: クラウドから取得して不足分をローカルに追加
            val resourceSnap = userDoc
                .collection(RESOURCES_COLLECTION)
                .get(Source.SERVER)
                .await()

            LogUtils.i(TAG, "Cloud resources snap received: count=${resourceSnap.size()}, " +
                "isFromCache=${resourceSnap.metadata.isFromCache}")

            val cloudResources = resourceSnap.documents.mapNotNull { doc ->
                doc.toObject(TaskResourceData::class.java)
            }.associateBy { it.taskId }

            val localResources = DatabaseManager.database().resourceStatusDao().getAllSortedByCreatedAt()
            
            // クラウドにあってローカルに無いリソースは、最小限の情報をローカルに保存する。
            // 既に存在するものは変更しない。URLが空のものはスキップ。
            val localIds = localResources.map { it.id }.toSet()
            
            // Resources merge by presence only: a resource already stored locally is never changed
            // and no timestamps are compared.
            cloudResources.forEach { (taskId, cloud) ->
                if (taskId !in localIds) {
                    // URLが空の場合はスキップ
                    if (cloud.url.isEmpty()) {
                        LogUtils.i(TAG, "syncOnLogin resource skip (empty url): $taskId")
                        return@forEach
                    }
                    
                    // 最小限のリソース情報を復元
                    val newResource = ResourceState(
                        id = taskId,
                        title = cloud.title,
                        preview = cloud.preview,
                        previewFinish = cloud.previewFinish,
                        url = cloud.url,
                        task_type = cloud.taskType,
                        listKey = cloud.listKey,
                        finish = "None"
                    )
                    // Inserted one at a time, each as a one-element list.
                    DatabaseManager.database().resourceStatusDao().insertAll(listOf(newResource))
                    restoredCount++
                    LogUtils.i(TAG, "syncOnLogin resource local←cloud (new): $taskId")
                }
                if (cloud.lastModified > maxTimestampFound) maxTimestampFound = cloud.lastModified
            }

            // クラウドに無いリソース（ローカルにのみ存在）→ クラウドにプッシュ
            localResources.forEach { local ->
                if (!cloudResources.containsKey(local.id)) {
                    // Null previewFinish and url are sent as empty strings, and lastModified is
                    // the upload time. On another device, an entry with an empty url is skipped by
                    // the restore branch above.
                    uploadResource(
                        taskId = local.id,
                        title = local.title,
                        preview = local.preview,
                        previewFinish = local.previewFinish ?: "",
                        url = local.url ?: "",
                        listKey = local.listKey,
                        taskType = local.task_type,
                        lastModified = System.currentTimeMillis()
                    )
                    LogUtils.i(TAG, "syncOnLogin resource local→cloud (new): ${local.id}")
                }
            }

            LogUtils.i(TAG, "syncOnLogin successfully completed. localWriteCount=$restoredCount")
            // Only local writes are counted (progress pulled plus resources added); uploads are
            // not.
            restoredCount
        } catch (e: Exception) {
            // Any failure, including a server read that cannot reach the network because of
            // Source.SERVER, becomes -1 and leads to a retry. uploadProgress and uploadResource
            // catch their own errors, so a failed upload does not fail the sync.
            LogUtils.e(TAG, "syncOnLogin failed with exception: ${e.message}", e)
            -1
        }
    }

    /**
     * Syncs now, whatever the time of the last sync (a change was made on this device).
     */
    suspend fun syncNow() {
        // Zeroing the timestamp defeats the one-day check; the sync is still skipped if one is
        // already running.
        if (!isLoggedIn) return
        PalGamesPrefs.putLong("PalGames_prefLastFirestoreSyncTimestamp", 0L)
        syncByCheck()
    }

    // =====================================================================
    // セーブデータ (SaveGameDataManager)

    /** Stores one kind of saved game data under the user, replacing the previous one. */
    suspend fun uploadGameData(data: SaveGameBaseData) {
        // The document id is data.type, and set without merge replaces the whole document.
        // Failures are only logged.
        val userDoc = userDocument ?: return
        try {
            userDoc.collection(SAVE_DATA_COLLECTION)
                .document(data.type)
                .set(data)
                .await()
            LogUtils.i(TAG, "uploadGameData ok: ${data.type}")
        } catch (e: Exception) {
            LogUtils.e(TAG, "uploadGameData failed: ${data.type}", e)
        }
    }

    /** The saved game data of [type], or null when there is none (or no user). */
    suspend fun fetchGameData(type: String): SaveGameBaseData? {
        // Unlike the other methods here, this read is not wrapped in try, so a server or network
        // error reaches the caller. A missing document makes toObject return null.
        val userDoc = userDocument ?: return null
        val snapshot = userDoc.collection(SAVE_DATA_COLLECTION)
            .document(type)
            .get(Source.SERVER)
            .await()
        return snapshot.toObject(SaveGameBaseData::class.java)
    }

    // =====================================================================
    // データ削除

    /**
     * taskId に対応する progress と resources のドキュメントを Firestore から削除する。
     */
    suspend fun deleteTaskData(taskId: String) {
        // Progress is deleted first; if that delete throws, the resource delete is not attempted.
        val userDoc = userDocument ?: return
        try {
            // progress 削除
            userDoc.collection(PROGRESS_COLLECTION)
                .document(taskId)
                .delete()
                .await()
            // resources 削除
            userDoc.collection(RESOURCES_COLLECTION)
                .document(taskId)
                .delete()
                .await()
            LogUtils.i(TAG, "deleteTaskData ok: $taskId")
        } catch (e: Exception) {
            LogUtils.e(TAG, "deleteTaskData failed: $taskId", e)
        }
    }

    // =====================================================================
    // 内部: Firestore 書き込みヘルパー

    private suspend fun uploadProgress(
        taskId: String,
        status: String,
        executedRegions: String,
        sectionCount: Int,
        lastModified: Long
    ) {
        // With no signed-in user nothing is written and nothing is logged.
        val userDoc = userDocument ?: return

        val doc = TaskProgressData(
            taskId          = taskId,
            status          = status,
            executedRegions = executedRegions,
            sectionCount    = sectionCount,
            lastModified    = lastModified
        )
        try {
            // With merge, the fields of TaskProgressData overwrite their stored values, while
            // other fields already in the document are kept.
            userDoc.collection(PROGRESS_COLLECTION)
                .document(taskId)
                .set(doc, SetOptions.merge())
                .await()
            LogUtils.i(TAG, "uploadProgress ok: $taskId status=$status")
        } catch (e: Exception) {
            LogUtils.e(TAG, "uploadProgress failed: $taskId", e)
        }
    }

    private suspend fun uploadResource(
        taskId: String,
        title: String,
        preview: String,
        previewFinish: String,
        url: String,
        listKey: String,
        taskType: Int,
        lastModified: Long
    ) {
        // Same rules as uploadProgress: no user means no write, and errors are logged, not thrown.
        val userDoc = userDocument ?: return

        val doc = TaskResourceData(
            taskId        = taskId,
            title         = title,
            preview       = preview,
            previewFinish = previewFinish,
            url           = url,
            listKey       = listKey,
            taskType      = taskType,
            lastModified  = lastModified
        )
        try {
            // Merge keeps any stored fields that TaskResourceData does not set.
            userDoc.collection(RESOURCES_COLLECTION)
                .document(taskId)
                .set(doc, SetOptions.merge())
                .await()
            LogUtils.i(TAG, "uploadResource ok: $taskId")
        } catch (e: Exception) {
            LogUtils.e(TAG, "uploadResource failed: $taskId", e)
        }
    }
}
