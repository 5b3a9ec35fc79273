/*
 * Creates a TaskListViewModel with the stored Application and page type for any requested class,
 * through an unchecked cast.
 */
package painting.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TaskListViewModelFactory(private val application: Application, private val pageType: Int) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        TaskListViewModel(application, pageType) as T
}
