// Stand-in for the Facebook SDK's internal events logger (com.facebook.appevents.InternalAppEventsLogger):
// no Facebook server here, so events are written to the Android log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class InternalAppEventsLogger {
    public InternalAppEventsLogger(Context context) {
    }

    public void logEventImplicitly(String eventName, Bundle parameters) {
        Log.i("FacebookAppEvents", "event " + eventName + " " + parameters);
    }
}
