package com.game.paint.widget

/** CustomTabLayout asks for a data refresh when the tab already shown is tapped again. */
interface RefreshDataCallback {
    fun refreshData()
}
