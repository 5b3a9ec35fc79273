/*
 * Builds a PaintingTaskViewModel from the stored application and id, whatever class is requested,
 * and casts it unchecked to the requested type.
 */
package painting.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PaintingViewModelFactory(private val appContext :Application, private val id :String, private val optionalId :String? = null) : ViewModelProvider.NewInstanceFactory() {
@Suppress("UNCHECKED_CAST")
override fun <T : ViewModel> create (modelClass : Class<T>) : T {
    return PaintingTaskViewModel(appContext, id) as T
}
}
