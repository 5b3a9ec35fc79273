/*
 * Builds a PagedViewModel from the module key and list type held by the factory, for use with a
 * ViewModelProvider.
 */
package viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PagedViewModelFactory(
    private val application: Application,
    private val moduleKey: String,
    private val listType: Int,
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked: a PagedViewModel is returned whatever modelClass asks for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PagedViewModel(application, moduleKey, listType) as T
    }
}
