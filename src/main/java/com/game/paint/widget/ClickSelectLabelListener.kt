package com.game.paint.widget

/** CustomTabLayout reports a tap on another tab, with its position. */
interface ClickSelectLabelListener {
    fun onClickSelectLabel(position: Int)
}
