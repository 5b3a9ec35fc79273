/*
 * Supplies CollectDialogViewModel to a ViewModelProvider. The first create call builds the
 * instance, and every later call on the same factory returns that same object.
 */
package com.game.paint.data

import android.app.Application

class CollectDialogViewModelFactory(appContext: Application) : androidx.lifecycle.ViewModelProvider.NewInstanceFactory() {
    private val application: Application

    init {
        this.application = appContext
    }

    private var viewModel: com.game.paint.data.CollectDialogViewModel? = null

    fun printLog(placeholder: String) {
    }

    override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T {
        // The instance is cached in viewModel whatever modelClass is requested, and it is cast to
        // T on return.
        if (viewModel == null) {
            viewModel = com.game.paint.data.CollectDialogViewModel(this.application)
        }
        return viewModel as T
    }
}
