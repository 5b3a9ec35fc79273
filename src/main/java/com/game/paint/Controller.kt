package com.game.paint

/**
 * What AppLifecycleDelegate tells the app: open() when the last screen stops (the app goes to the
 * background), close() when the first screen starts again.
 */
interface Controller {
    fun open()
    fun close()
}
