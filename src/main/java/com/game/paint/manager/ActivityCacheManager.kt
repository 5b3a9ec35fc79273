/*
 * Holds one shared bitmap, the task it belongs to and a rectangle of bounds, so that separate
 * screens can hand them to one another. preload discards the current bitmap, decodes the task's
 * bitmap on the IO dispatcher, and then stores it and reports the outcome on the main dispatcher.
 * A counter lets only the latest request publish its result. The bounds are plain values that
 * setBounds fills and reset zeroes.
 */
package com.game.paint.manager

import android.graphics.Bitmap

import com.game.paint.GameApplication
import com.game.paint.data.PaintingTask

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ActivityCacheManager {
    var bitmap: Bitmap? = null
    var currentTask: PaintingTask? = null
    var top: Int = 0
    var left: Int = 0
    var width: Int = 0
    var height: Int = 0
    private var loadId: Int = 0

    fun reset() {
        left = 0
        top = 0; width = 0; height = 0
    }

    /**
     * @param block true : preloaded, false : not
     */
    fun preload(task: PaintingTask?, block: (Boolean) -> Unit) {
        // The old bitmap is recycled before loading, so any screen still drawing the previous
        // bitmap reference will fail.
        bitmap?.recycle()
        bitmap = null
        currentTask = task
        // Each call claims a new generation; if preload runs again before this load ends, the
        // result becomes stale and is recycled instead of stored.
        val id = ++loadId
        CoroutineScope(SupervisorJob()).launch(Dispatchers.IO) {
            val loaded = task?.loadBitmap(GameApplication.getContext())
            CoroutineScope(SupervisorJob()).launch(Dispatchers.Main) {
                // True only when a bitmap was loaded for the latest request; a null task always reports false.
                if (id == loadId) {
                    bitmap = loaded
                    block(loaded != null)
                } else {
                    loaded?.recycle()
                    block(false)
                }
            }
        }
    }

    fun setBounds(top: Int, left: Int, width: Int, height: Int) {
        this.left = left
        this.top = top
        this.width = width
        this.height = height
    }
}
