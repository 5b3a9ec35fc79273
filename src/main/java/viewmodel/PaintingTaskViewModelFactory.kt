/*
 * Builds a PaintingTaskViewModel from the list key, source and preview flag held by the factory,
 * for a ViewModelProvider.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaintingTaskViewModelFactory(
    private val application: Application,
    private val listKey: String,
    private val from: String,
    private val isPreview: Boolean,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: a PaintingTaskViewModel is returned whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PaintingTaskViewModel(application, listKey, from, isPreview) as T
    }
}
