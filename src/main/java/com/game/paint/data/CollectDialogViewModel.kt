/*
 * Keeps the Application it is constructed with as an AndroidViewModel and holds no other state.
 */
package com.game.paint.data

import android.app.Application

/**
 * ViewModel for CollectDialog.
 */
class CollectDialogViewModel(appContext: Application) : androidx.lifecycle.AndroidViewModel(appContext) {
    private val application: Application

    init {
        this.application = appContext
    }

    fun printLog(placeholder: String) {
    }
}
