/*
 * Attaches a LifecycleListener, looked up in ModuleRegistry by getModuleKey, to the fragment
 * lifecycle. The listener is told about creation with the host activity, about the created view
 * and about destruction. When the lookup returns null, every forwarding call is skipped.
 */
package com.game.paint.activity.fragment

import android.os.Bundle
import android.view.View
import app.ui.LifecycleListener
import app.ui.ModuleRegistry

abstract class BaseMainFragment : BaseFragment() {

    private var moduleHandler: LifecycleListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        moduleHandler = ModuleRegistry.getModule(getModuleKey())
        moduleHandler?.onActivityCreated(requireActivity(), savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        moduleHandler?.onDestroy()
        // Runs after the listener's onDestroy, so the registry entry is still present during that
        // callback.
        ModuleRegistry.unregisterModule(getModuleKey())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        moduleHandler?.onViewReady(view)
    }

    abstract fun initContent()

    protected open fun getModuleKey(): String {
        return ""
    }

    open fun onModuleCreate(savedInstanceState: Bundle?) {

    }

    open fun onModuleReady() {

    }

    open fun onModuleDestroy() {

    }
}
