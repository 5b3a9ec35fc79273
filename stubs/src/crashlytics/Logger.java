// Stand-in for Firebase Crashlytics' internal logger (crashlytics.Logger in this code): writes to the
// Android log under the tag FirebaseCrashlytics.
package crashlytics;

import android.util.Log;

public class Logger {
    private static final Logger DEFAULT = new Logger();

    public static Logger getLogger() {
        return DEFAULT;
    }

    public void debug(String text) {
        Log.d("FirebaseCrashlytics", text);
    }
}
