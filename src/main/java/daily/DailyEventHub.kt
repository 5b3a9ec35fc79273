package daily

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Hands daily-list events to the lists that observe them. */
object DailyEventHub {
    val channel = Channel()

    class Channel {
        private val data = MutableLiveData<DailyEvent>()

        fun liveData(): LiveData<DailyEvent> = data

        fun post(event: DailyEvent) {
            data.postValue(event)
        }
    }
}
