package com.game.paint.activity.fragment

/** A page told when it becomes shown to the user and when it stops being shown. */
interface PageLifeCallback {
    fun onPageShow()
    fun onPageHide()
}
