/*
 * Provides the tracker's entry points for initialization, activity lifecycle and intents; every
 * method has an empty body, so the callbacks given to initialize are not invoked here.
 */
package tracking

import android.content.Context
import android.content.Intent
import android.net.Uri

object AdjustTracker {
    fun initialize(
        appContext: Context,
        adjustAppToken: String,
        debug: Boolean,
        attributeCb: Function2<String, String, Unit>,
        deeplinkCb: Function1<Uri, Unit>
    ) {
        // no-op
    }

    fun onResume() {
        // no-op
    }

    fun onNewIntent(context: Context?, intent: Intent?) {
        // no-op
    }

    fun onPause() {
        // no-op
    }
}
