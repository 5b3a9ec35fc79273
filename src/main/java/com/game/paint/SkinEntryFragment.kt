package com.game.paint

import android.view.View
import app.ui.LifecycleListener
import com.game.paint.utils.setSkinBackgroundOrResource

/**
 * The task-container module (PaintModuleLoader registers it): when the page's view is ready it
 * takes the current skin's page background, where the skin has one.
 */
class SkinEntryFragment : LifecycleListener {
    override fun onViewReady(view: View?) {
        view?.setSkinBackgroundOrResource("all_page_bg")
    }
}
