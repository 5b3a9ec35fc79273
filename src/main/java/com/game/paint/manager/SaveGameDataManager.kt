package com.game.paint.manager

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import com.game.paint.GameApplication
import com.game.paint.LogInSubSystem
import com.game.paint.model.SaveGameBaseData
import com.game.paint.utils.LogUtils
import com.game.paint.utils.PalGamesPrefs
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Marks which kinds of game data ("app type": settings, shared preferences, my works...) changed
 * since the last cloud save. The set is kept in PalGamesPrefs, so it survives a restart. With an
 * account, the marked data goes to the cloud save at once: my works (progress) through
 * FirestoreManager's sync, everything kept in PalGamesPrefs (settings, hints) but ownership, which
 * comes from the billing library alone, as one snapshot. Signing in brings the newer cloud
 * snapshot back, then syncs the progress at once.
 */
object SaveGameDataManager {
    private const val TAG = "SaveGameDataManager"
    private const val PENDING_TYPES_KEY = "PalGames_prefPendingSaveGameTypes"
    private const val LAST_SAVE_TIME_KEY = "PalGames_prefLastSaveGameTime"
    private const val PREFS_TYPE = "app_type_shared_preference"
    private val PROGRESS_TYPES = setOf("app_type_my_work", "app_type_execute", "app_type_resource")

    /** Keys that belong to this device, to the sync itself or to ownership (purchases), never saved or restored. */
    private val DEVICE_KEYS = setOf(
        PENDING_TYPES_KEY, LAST_SAVE_TIME_KEY,
        "PalGames_prefLastFirestoreSyncTimestamp", "PalGames_prefSyncFixVersion",
        "PalGames_pref_firebase_sign_in_user_token", "PalGames_pref_firebase_sign_in_user_id",
        "PalGames_prefLastSyncState", "PalGames_prefLastSyncTimeString",
        PalGamesPrefs.skipAdKey, PalGamesPrefs.grantUnlimitedHintsKey, PalGamesPrefs.pendingReportPurchaseTokenKey,
        PalGamesPrefs.isUnlimitedPropsCountKey, PalGamesPrefs.inAppUnlimitedPropsCountKey
    )

    private val uploadLock = Mutex()

    @JvmStatic
    @Synchronized
    fun save(context: Context, appType: String) {
        val pending = PalGamesPrefs.getStringSet(context, PENDING_TYPES_KEY).toMutableSet()
        if (pending.add(appType)) {
            PalGamesPrefs.putStringSet(context, PENDING_TYPES_KEY, pending)
        }
        LogUtils.d(TAG, "save appType=$appType pending=$pending")
        upload(context)
    }

    /** True when some game data changed and waits for a cloud save. */
    @JvmStatic
    fun hasSaveGameData(): Boolean = PalGamesPrefs.getStringSet(PENDING_TYPES_KEY).isNotEmpty()

    /** Sends the marked data to the cloud save, when signed in. */
    @JvmStatic
    fun upload(context: Context) {
        if (!LogInSubSystem.isSignedIn(context)) return
        val appContext = context.applicationContext
        GameApplication.applicationScope.launch(Dispatchers.IO) { uploadPending(appContext) }
    }

    private suspend fun uploadPending(context: Context) = uploadLock.withLock {
        val pending = PalGamesPrefs.getStringSet(context, PENDING_TYPES_KEY)
        if (pending.isEmpty()) return@withLock
        if (pending.any { it in PROGRESS_TYPES }) {
            FirestoreManager.syncNow()
        }
        if (pending.any { it !in PROGRESS_TYPES }) {
            val now = System.currentTimeMillis()
            PalGamesPrefs.putLong(context, LAST_SAVE_TIME_KEY, now)
            FirestoreManager.uploadGameData(SaveGameBaseData(PREFS_TYPE, snapshot(context), now, deviceId(context)))
        }
        val left = PalGamesPrefs.getStringSet(context, PENDING_TYPES_KEY) - pending
        PalGamesPrefs.putStringSet(context, PENDING_TYPES_KEY, left)
    }

    /**
     * After sign-in: the cloud snapshot replaces the local data when it is newer (newest wins),
     * then progress syncs and the local changes go up.
     */
    @JvmStatic
    fun onSignedIn(context: Context) {
        val appContext = context.applicationContext
        LogInSubSystem.fetchSavedData(appContext, PREFS_TYPE, object : LogInSubSystem.SavedDataListener {
            override fun onSuccess(overall: SaveGameBaseData?) {
                val localTime = PalGamesPrefs.getLong(appContext, LAST_SAVE_TIME_KEY)
                if (overall != null && overall.updatedTime > localTime) {
                    restore(appContext, overall)
                }
                afterRestore(appContext)
            }

            override fun onError(e: Throwable?) {
                LogUtils.w(TAG, "fetchSavedData failed: $e")
                afterRestore(appContext)
            }
        })
    }

    private fun afterRestore(context: Context) {
        GameApplication.applicationScope.launch(Dispatchers.IO) {
            // A sign-in syncs at once; the once-a-day limit is for the check at start.
            FirestoreManager.syncNow()
            uploadPending(context)
        }
    }

    /** PalGamesPrefs as JSON: every key with its type ("s", "b", "i", "l", "f", "set") and value. */
    private fun snapshot(context: Context): String {
        val root = JsonObject()
        PalGamesPrefs.getPrefs(context).all.forEach { (key, value) ->
            if (key in DEVICE_KEYS || value == null) return@forEach
            val entry = JsonObject()
            when (value) {
                is String -> { entry.addProperty("t", "s"); entry.addProperty("v", value) }
                is Boolean -> { entry.addProperty("t", "b"); entry.addProperty("v", value) }
                is Int -> { entry.addProperty("t", "i"); entry.addProperty("v", value) }
                is Long -> { entry.addProperty("t", "l"); entry.addProperty("v", value) }
                is Float -> { entry.addProperty("t", "f"); entry.addProperty("v", value) }
                is Set<*> -> { entry.addProperty("t", "set"); entry.add("v", Gson().toJsonTree(value)) }
                else -> return@forEach
            }
            root.add(key, entry)
        }
        return root.toString()
    }

    private fun restore(context: Context, data: SaveGameBaseData) {
        val root = try {
            Gson().fromJson(data.data, JsonObject::class.java)
        } catch (e: Exception) {
            LogUtils.w(TAG, "restore: unreadable snapshot $e")
            return
        } ?: return
        val editor = PalGamesPrefs.getPrefs(context).edit()
        root.entrySet().forEach { (key, element) ->
            if (key in DEVICE_KEYS || !element.isJsonObject) return@forEach
            val entry = element.asJsonObject
            val v = entry.get("v") ?: return@forEach
            when (entry.get("t")?.asString) {
                "s" -> editor.putString(key, v.asString)
                "b" -> editor.putBoolean(key, v.asBoolean)
                "i" -> editor.putInt(key, v.asInt)
                "l" -> editor.putLong(key, v.asLong)
                "f" -> editor.putFloat(key, v.asFloat)
                "set" -> editor.putStringSet(key, v.asJsonArray.map { it.asString }.toSet())
            }
        }
        editor.putLong(LAST_SAVE_TIME_KEY, data.updatedTime)
        editor.commit()
        PalGamesPrefs.boolValueCache.clear()
        LogUtils.i(TAG, "restored ${root.size()} values saved on ${data.deviceId} at ${data.updatedTime}")
    }

    @SuppressLint("HardwareIds")
    private fun deviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
