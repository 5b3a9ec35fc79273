/*
 * Loads a skin from a folder under the app's Skins directory. It turns the folder's config.json
 * into a SkinState of color ints and absolute image paths, then publishes that state through the
 * skinState StateFlow, which SkinFactory reads and collects. applySkin, loadSkinAsync and
 * resetSkin work on a private coroutine scope and emit the new state when they finish, while
 * loadSkinState parses on the caller's thread. The folder name is stored under SKIN_KEY, so
 * restoreSkin can reload it at startup or delete it when its config is gone.
 */
package com.game.paint.activity.skin

import com.game.paint.tracking.AnalyticsTracker
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import com.game.paint.BuildConfig
import com.game.paint.utils.PalGamesPrefs
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

object SkinEngine {

    const val skinsDirName = "Skins"
    const val skinKeyPref = "SKIN_KEY"
    const val defaultSkinId = "defaultSkin"
    const val comingSoonId = "comingSoon"
    const val configFileName = "config.json"

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Starts on the default skin with empty maps, so every lookup falls back to built-in values
     * until a skin is loaded.
     */
    private val mutableState = MutableStateFlow(
        SkinState(defaultSkinId, colorMap = emptyMap(), imageMap = emptyMap())
    )
    val skinState: StateFlow<SkinState> = mutableState

    /**
     * Parses on the IO dispatcher and stores dir.name under SKIN_KEY before emitting. The name is
     * stored even when parsing falls back to the default state.
     */
    fun applySkin(dir: File) {
        scope.launch(Dispatchers.IO) {
            val configDir = resolveConfigDir(dir)
            val state = parseSkinState(dir, configDir)
            PalGamesPrefs.putString(skinKeyPref, dir.name)
            mutableState.emit(state)
        }
    }

    /***
     * Folder with config.json may be the skin root or a nested folder.
     * */
    private fun resolveConfigDir(skinRoot: File): File {
        if (!skinRoot.exists() || !skinRoot.isDirectory) return skinRoot
        if (File(skinRoot, configFileName).exists()) return skinRoot
        // Fallback: subfolders like Skins/snow/snow/
        skinRoot.listFiles()?.forEach { child ->
            if (child.isDirectory && File(child, configFileName).exists()) {
                return child
            }
        }
        return skinRoot
    }

    fun getCurrentSkinId(): String {
        return skinState.value.skinId
            ?: PalGamesPrefs.getString(skinKeyPref, defaultSkinId)
            ?: defaultSkinId
    }

    fun getSkinPath(context: Context): String {
        return File(getSkinsDir(context), skinState.value.skinId.toString()).path
    }

    fun getSkinsDir(context: Context): File {
        // External files dir (Android/data/.../files/Skins), falling back to the internal files dir
        var base = context.getExternalFilesDir(null)
        if (base == null) base = context.filesDir
        val skinsDir = File(base, skinsDirName)
        if (!skinsDir.exists()) {
            skinsDir.mkdirs()
        }
        return skinsDir
    }

    fun restoreSkin(context: Context) {
        try {
            val skinKey = PalGamesPrefs.getString(skinKeyPref, defaultSkinId)
            // Runs only when login is enabled. An empty key or the default id leaves the current
            // state untouched.
            if (BuildConfig.loginEnabled) {
                if (!skinKey.isNullOrEmpty() && skinKey != defaultSkinId) {
                    val skinRoot = File(getSkinsDir(context), skinKey)
                    val configDir = resolveConfigDir(skinRoot)
                    val skinPath = File(configDir, configFileName)
                    // A skin folder whose config.json can no longer be found is deleted and the
                    // state is reset. If the folder itself is already gone, nothing changes.
                    if (!configDir.exists() || !skinPath.exists()) {
                        if (skinRoot.exists()) {
                            skinRoot.deleteRecursively()
                            resetSkin()
                        }
                    } else {
                        AnalyticsTracker.logEvent("Appearance_Using", Bundle().apply {
                            putString("appearanceKey", skinKey)
                        })
                        // Unlike applySkin, this does not rewrite SKIN_KEY, because the key is the
                        // one just read from it.
                        loadSkinAsync(skinRoot)
                    }
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    private fun isValidJson(json: String): Boolean {
        return try {
            JSONObject(json)
            true
        } catch (e: JSONException) {
            false
        }
    }

    fun loadSkinAsync(dir: File) {
        scope.launch {
            val configDir = resolveConfigDir(dir)
            val state = parseSkinState(dir, configDir)
            mutableState.emit(state)
        }
    }

    fun loadSkinState(dir: File): SkinState {
        val configDir = resolveConfigDir(dir)
        return parseSkinState(dir, configDir)
    }

    /**
     * Parses config.json; a missing, unreadable or invalid config yields the default skin state.
     * Uses configDir for config.json + relative image paths inside the skin.
     * Image keys map to ABSOLUTE filesystem paths (needed for loadDrawableFromPath).
     */
    private fun parseSkinState(skinRoot: File, configDir: File): SkinState {
        val configFile = File(configDir, configFileName)
        if (!configFile.exists()) {
            // Every failure path returns defaultSkinId with type "404" and empty maps, and
            // getSkinType passes that type on as is.
            return SkinState(defaultSkinId, "404", mutableMapOf(), mutableMapOf())
        }

        val json = try {
            configFile.readText()
        } catch (e: Exception) {
            return SkinState(defaultSkinId, "404", mutableMapOf(), mutableMapOf())
        }

        if (!isValidJson(json)) {
            return SkinState(defaultSkinId, "404", mutableMapOf(), mutableMapOf())
        }

        return try {
            val root = JSONObject(json)
            val type = root.optString("type", "1")
            val colors = root.optJSONObject("colors") ?: JSONObject()
            val images = root.optJSONObject("images") ?: JSONObject()
            val colorMap = mutableMapOf<String, Int>()
            val imageMap = mutableMapOf<String, String>()
            val rootPath = configDir.absolutePath + File.separator

            // Color.parseColor turns "#FF0000" into 0xFFFF0000. A single unparsable value throws
            // IllegalArgumentException, and the whole skin then falls back to the default state.
            colors.keys().forEach { key ->
                val hex = colors.optString(key)
                colorMap[key] = Color.parseColor(hex)
            }

            // With configDir /files/Skins/snow/snow and "bg": "img/bg.png", the entry becomes
            // /files/Skins/snow/snow/img/bg.png. Whether that file exists is not checked here.
            images.keys().forEach { key ->
                val relativeName = images.optString(key)
                imageMap[key] = rootPath + relativeName
            }

            // In the nested case the id is the outer folder name, e.g. snow, which matches the
            // name applySkin stores under SKIN_KEY.
            SkinState(
                skinId = skinRoot.name, // folder name is the skin id
                type = type,
                colorMap = colorMap,
                imageMap = imageMap
            )
        } catch (e: JSONException) {
            SkinState(defaultSkinId, "404", mutableMapOf(), mutableMapOf())
        } catch (e: IllegalArgumentException) {
            SkinState(defaultSkinId, "404", mutableMapOf(), mutableMapOf())
        }
    }

    /**
     * Writes the default id to SKIN_KEY and emits an empty default state. The previous skin folder
     * stays on disk.
     */
    fun resetSkin() {
        scope.launch {
            PalGamesPrefs.putString(skinKeyPref, defaultSkinId)
            val state = SkinState(defaultSkinId, colorMap = emptyMap(), imageMap = emptyMap())
            mutableState.emit(state)
        }
    }
}
