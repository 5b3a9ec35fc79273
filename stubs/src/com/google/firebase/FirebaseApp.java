// Stand-in for Firebase core (com.google.firebase:firebase-common, not served): the default app,
// which gives the other Firebase stand-ins the application context.
package com.google.firebase;

import android.annotation.SuppressLint;
import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) defaultApp = new FirebaseApp(context);
        return defaultApp;
    }

    /** The default app; created on first use from the running application. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) defaultApp = new FirebaseApp(currentApplication());
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getName() {
        return "[DEFAULT]";
    }

    @SuppressLint("PrivateApi")
    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Default FirebaseApp is not initialized", e);
        }
    }
}
