package com.game.paint.activity.fragment

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.game.paint.utils.LogUtils

/**
 * Follows whether a page is shown: resumed, not hidden and (in a pager) the visible page.
 * Logs each change of the shown state under the page's name.
 */
class PageTracker(private val pageName: String, private val mode: PageLifeMode) : DefaultLifecycleObserver {

    private var resumed = false
    private var hidden = false
    private var userVisible = true
    var isShown = false
        private set

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
        update()
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
        update()
    }

    fun onHiddenChanged(hidden: Boolean) {
        this.hidden = hidden
        update()
    }

    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (mode != PageLifeMode.VIEWPAGER) return
        userVisible = isVisibleToUser
        update()
    }

    private fun update() {
        val shown = resumed && !hidden && userVisible
        if (shown == isShown) return
        isShown = shown
        LogUtils.d("PageTracker", "$pageName ${if (shown) "show" else "hide"}")
    }
}
