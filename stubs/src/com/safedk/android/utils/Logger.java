// Stand-in for SafeDK (AppLovin's ad-review instrumentation): called members only; logs to logcat.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
    private Logger() {}

    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }
}
