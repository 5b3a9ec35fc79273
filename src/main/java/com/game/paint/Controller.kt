package com.game.paint

/**
 * What AppLifecycleDelegate tells the app: onBackground() when the last screen stops (the app
 * goes to the background), onForeground() when the first screen starts again.
 */
interface Controller {
    fun onBackground()
    fun onForeground()
}
