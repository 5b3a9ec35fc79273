/*
 * Returns a HintViewModel for the stored Application whatever modelClass is asked for, through an
 * unchecked cast.
 */
package painting.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class HintViewModelFactory(private val application: Application) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = HintViewModel(application) as T
}
