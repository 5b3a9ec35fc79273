/*
 * Resolves a font name to a Typeface. Names containing Roboto map to built-in sans-serif families
 * by style keywords and are not cached. Other names are loaded from the assets fonts folder and
 * kept in a shared thread-safe cache keyed by asset path.
 */
package com.game.paint.utils

import android.content.Context
import android.graphics.Typeface
import java.util.concurrent.ConcurrentHashMap

class FontLoader {
    companion object {
        val typefaceCache: ConcurrentHashMap<String, Typeface> = ConcurrentHashMap()

        fun getTypeface(context: Context, fontName: String): Typeface{
            if (fontName.contains("Roboto", ignoreCase = true)) {
                return createSystemTypeface(fontName)
            } else {
                // 处理普通字体
                val fontPath = "fonts/${fontName}"
                // computeIfAbsent runs the loader at most once per path while the entry is cached;
                // a failed load caches Typeface.DEFAULT as well, so that path is not loaded again.
                return typefaceCache.computeIfAbsent(fontPath) {
                    try {
                        Typeface.createFromAsset(context.assets, fontPath)
                    } catch (e: Exception) {
                        LogUtils.error("FontUtils", "Error loading font: $fontPath", e)
                        Typeface.DEFAULT
                    }
                }
            }
        }

        private fun createSystemTypeface(fontName: String): Typeface {
            // BoldItalic must be tested before Bold and Italic because those substrings also match
            // it; otherwise "Roboto-BoldItalic" would get plain bold.
            when {
                fontName.contains("BoldItalic", ignoreCase = true) ->
                    return Typeface.create("sans-serif", Typeface.BOLD_ITALIC)

                fontName.contains("Bold", ignoreCase = true) ->
                    return Typeface.create("sans-serif", Typeface.BOLD)

                fontName.contains("Medium", ignoreCase = true) ->
                    return Typeface.create("sans-serif-medium", Typeface.NORMAL)

                fontName.contains("Black", ignoreCase = true) ->
                    return Typeface.create("sans-serif-black", Typeface.NORMAL)

                fontName.contains("Light", ignoreCase = true) ->
                    return Typeface.create("sans-serif-light", Typeface.NORMAL)

                fontName.contains("Thin", ignoreCase = true) ->
                    return Typeface.create("sans-serif-thin", Typeface.NORMAL)

                fontName.contains("Italic", ignoreCase = true) ->
                    return Typeface.create("sans-serif", Typeface.ITALIC)

                else ->
                    return Typeface.create("sans-serif", Typeface.NORMAL)
            }
        }
    }
}
