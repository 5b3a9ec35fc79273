package app.analytics2

import android.content.Context
import android.os.Bundle
import com.facebook.appevents.InternalAppEventsLogger
import kotlin.random.Random

class GpsEventLogger(context: Context) {
    private val logger = InternalAppEventsLogger(context)
    companion object {
        private const val SAMPLE_RATE = 1e-4 // 1 in 10,000
        private const val PROVIDER_GPS = "gps"

        // Decided once per process at class load, so about 1 in 10,000 processes log and the rest
        // never do.
        val SAMPLING_ENABLED = Random.Default.nextDouble() <= SAMPLE_RATE
    }

    /**
     * Any name containing "gps" matches; null never matches.
     */
    fun isGpsProvider(name: String?): Boolean = name?.contains(PROVIDER_GPS) == true

    /**
     * Logs the event only if this process was sampled in and the event name
     * is a GPS event; otherwise nothing is logged.
     */
    fun logEventIfSampled(name: String?, bundle: Bundle?) {
        if (!SAMPLING_ENABLED || !isGpsProvider(name)) return

        logger.logEventImplicitly(name, bundle)
    }
}
