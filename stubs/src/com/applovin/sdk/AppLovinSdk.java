// Stand-in for the AppLovin SDK (MAX): called members only, no network. Initialisation completes a moment later
// and reports on the main thread.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private boolean initialized;

    private AppLovinSdk() {}

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public boolean isInitialized() { return initialized; }

    public void initialize(final AppLovinSdkInitializationConfiguration configuration, final SdkInitializationListener listener) {
        // No SDK key check or network: initialisation always succeeds after 300 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration(configuration.getMediationProvider()));
            }
        }, 300);
    }

    public void showMediationDebugger() {
        // Only logs instead of opening the debugger.
        Log.i("AppLovinSdk", "mediation debugger is not available in the stand-in");
    }
}
