/*
 * Radio-style group of settings views: addViews skips null arguments, and select checks only the
 * matching view, or no view when given null.
 */
package com.game.paint.activity

import com.game.paint.view.SettingsHighlightAreaItemView

class SettingsHighlightAreaGroup {
    private val views = mutableSetOf<SettingsHighlightAreaItemView>()

    fun addViews(vararg view: SettingsHighlightAreaItemView?) {
        views.addAll(view.filterNotNull())
    }

    fun select(view: SettingsHighlightAreaItemView?) {
        views.forEach {
            it.setChecked(it == view)
        }
    }
}
