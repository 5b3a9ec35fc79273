package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Activity-wide state shared by the home tabs: a new session value makes the lists reload. */
class SharedViewModel : ViewModel() {
    val sessionData = MutableLiveData<Any>()
}
