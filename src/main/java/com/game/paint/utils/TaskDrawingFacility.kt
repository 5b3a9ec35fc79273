package com.game.paint.utils

/**
 * The drawing helper of the painting canvas (bitmaps, caches) that a save hands back to be freed
 * once the picture is complete. The painting screen implements it.
 */
interface TaskDrawingFacility {
    fun release()
}
