/*
 * Base fragment that attaches a PageTracker to the fragment lifecycle and can register itself with
 * EventBus. onCreate builds the tracker and adds it as a lifecycle observer, and onDestroy removes
 * it again. Hidden-state and user-visible-hint changes reach the tracker only after it has been
 * created. onViewCreated calls the onPageReady hook, and subclasses override usesEventBus and
 * getPageLifeMode to change behaviour.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.events.EventBus

open class BaseFragment : Fragment(), PageLifeCallback {

    lateinit var pageTracker: PageTracker
    /**
     * Defaults to the runtime class's simple name and is read only once, in onCreate, so later
     * changes never reach the tracker.
     */
    var pageName: String = javaClass.simpleName

    fun isFragmentAlive(): Boolean {
        // isAdded is checked before requireActivity, so a detached fragment returns false
        // instead of throwing.
        return isAdded && !isRemoving && !this.requireActivity().isFinishing && !this.requireActivity().isDestroyed
    }

    open fun usesEventBus(): Boolean {
        return false
    }

    open fun getPageLifeMode(): PageLifeMode {
        return PageLifeMode.NORMAL
    }

    override fun onPageShow() {

    }

    override fun onPageHide() {

    }

    open fun onPageReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageTracker = PageTracker(pageName, getPageLifeMode())
        lifecycle.addObserver(pageTracker)
        // onDestroy calls usesEventBus again, so an override must return the same value both times
        // for register and unregister to pair up.
        if (usesEventBus()) {
            EventBus.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (usesEventBus()) {
            EventBus.unregister(this)
        }
        if (::pageTracker.isInitialized) {
            lifecycle.removeObserver(pageTracker)
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (::pageTracker.isInitialized) {
            pageTracker.onHiddenChanged(hidden)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPageReady()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (::pageTracker.isInitialized) {
            pageTracker.setUserVisibleHint(isVisibleToUser)
        }
    }
}
