/*
 * Answers UI lookups for colors, images and gradients from the current SkinEngine state. When the
 * skin lacks a key, it falls back to app resources or to hex strings the caller passes. Loaded
 * drawables are kept in an LruCache keyed by skin id and file path. A collector, started when the
 * object is first used, clears that cache whenever the emitted skin id differs from the last one
 * seen.
 */
package com.game.paint.activity.skin

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.LruCache
import androidx.core.content.ContextCompat
import com.game.paint.GameApplication
import com.game.paint.utils.loadDrawableFromPath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.game.paint.utils.LogUtils

object SkinFactory {

    const val TAG = "SkinFactory"
    const val CACHE_SIZE = 30
    private var currentSkinId: String? = null
    /**
     * LruCache counts each entry as 1 by default, so this holds up to 30 drawables.
     */
    private val drawableCache = LruCache<String, Drawable>(CACHE_SIZE)

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    init {
        scope.launch {
            // StateFlow hands over its current value first, and currentSkinId starts null, so the
            // first emission only records the id on an empty cache. Reloading the same skin id
            // keeps the cached drawables.
            SkinEngine.skinState.collect { state ->
                // Only clear cache when skin actually changes
                if (state.skinId != currentSkinId) {
                    drawableCache.evictAll()
                    currentSkinId = state.skinId
                }
            }
        }
    }

    /**
     * Falls back to the color resource whenever the active skin has no such key, including while
     * the default state with empty maps is active.
     */
    fun getColor(key: String, defaultColorRes: Int): Int {
        val skinColor = SkinEngine.skinState.value.colorMap[key]
        return skinColor ?: ContextCompat.getColor(GameApplication.requireInstance(), defaultColorRes)
    }

    fun getColorOrParse(key: String, defaultColor: String): Int {
        val skinColor = SkinEngine.skinState.value.colorMap[key]
        // Color.parseColor throws IllegalArgumentException if the given default is not a valid
        // color string.
        return skinColor ?: Color.parseColor(defaultColor)
    }

    fun getColorOrNull(key: String): Int? {
        return SkinEngine.skinState.value.colorMap[key]
    }

    fun getSkinState(): SkinState {
        return SkinEngine.skinState.value;
    }

    fun getImage(key: String): Drawable? {
        val state = SkinEngine.skinState.value
        val path = state.imageMap[key]
        if (path.isNullOrEmpty()) return null

        // A skin "snow" with path /files/Skins/snow/img/bg.png gives the key
        // snow_/files/Skins/snow/img/bg.png. A null id uses "default".
        val skinId = state.skinId ?: "default"
        val cacheKey = "${skinId}_${path}"

        drawableCache[cacheKey]?.let { return it }

        // A failed load is not cached, so later calls try to read the file again.
        val drawable = path.loadDrawableFromPath()
        if (drawable != null) {
            drawableCache.put(cacheKey, drawable)
        }
        return drawable
    }

    /**
     * Returns the resource drawable both when the key is missing and when loading its file fails.
     * Cache hits are logged.
     */
    fun getImageOrDefault(key: String, defaultResId: Int): Drawable? {
        val state = SkinEngine.skinState.value
        val path = state.imageMap[key]
        val app = GameApplication.requireInstance()

        if (path.isNullOrEmpty()) {
            return ContextCompat.getDrawable(app, defaultResId)
        }

        val skinId = state.skinId ?: "default"
        val cacheKey = "${skinId}_${path}"

        drawableCache[cacheKey]?.let { LogUtils.d("skin_dev", "cacheKey : $cacheKey"); return it }

        val drawable = path.loadDrawableFromPath()
        if (drawable != null) {
            drawableCache.put(cacheKey, drawable)
            return drawable
        }
        return ContextCompat.getDrawable(app, defaultResId)
    }

    /**
     * Returns null unless the skin defines both gradient colors, leaving the caller to keep its
     * own background.
     */
    fun createPrimaryGradient(cornerRadius: Int = 100): GradientDrawable? {
        val startColor = getColorOrNull("primary_button_gradient_start")
        val endColor = getColorOrNull("primary_button_gradient_end")

        return if (startColor != null && endColor != null) {
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor)
            ).apply {
                this.cornerRadius = cornerRadius.toFloat()
            }
        } else {
            null
        }
    }

    /**
     * Never returns null: each end falls back separately to its color resource, so a skin may
     * override just one end.
     */
    fun createGradient(
        startKey: String,
        endKey: String,
        defaultStartColorRes: Int,
        defaultEndColorRes: Int,
        cornerRadius: Int = 50,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    ): GradientDrawable {

        val startColor = getColor(startKey, defaultStartColorRes)
        val endColor = getColor(endKey, defaultEndColorRes)
        return GradientDrawable(
            orientation, intArrayOf(startColor, endColor)
        ).apply {
            this.cornerRadius = cornerRadius.toFloat()
        }
    }

    /**
     * Works like createGradient, but the fallbacks are color strings parsed with Color.parseColor.
     */
    fun createGradientFromDefaults(
        startKey: String,
        endKey: String,
        defaultStartColor: String,
        defaultEndColor: String,
        cornerRadius: Int = 50,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    ): GradientDrawable {

        val startColor = getColorOrParse(startKey, defaultStartColor)
        val endColor = getColorOrParse(endKey, defaultEndColor)
        return GradientDrawable(
            orientation, intArrayOf(startColor, endColor)
        ).apply {
            this.cornerRadius = cornerRadius.toFloat()
        }
    }

    fun getImagePath(key: String): String? {
        return SkinEngine.skinState.value.imageMap[key]
    }

    /**
     * A failed skin parse sets the type to "404", which is returned unchanged.
     */
    fun getSkinType(): String {
        with(SkinEngine.skinState.value) {
            return type ?: "1"
        }
    }

    fun createCategoryGradient(cornerRadius: Int = 100): GradientDrawable? {
        val startColor = getColorOrNull("category_button_gradient_start")
        val endColor = getColorOrNull("category_button_gradient_end")

        return if (startColor != null && endColor != null) {
            GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor)
            ).apply {
                this.cornerRadius = cornerRadius.toFloat()
            }
        } else {
            null
        }
    }
}
