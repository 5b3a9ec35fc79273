// Stand-in for Firebase Auth (com.google.firebase:firebase-auth, not served): signs in one local
// account with any Google credential; the signed-in state is kept in this device's preferences
// so it survives a restart, until signOut.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

/**
 * Every task returned here is already complete. A credential with no ID token, or an empty one,
 * fails with IllegalArgumentException rather than a FirebaseAuthException subclass.
 */
public class FirebaseAuth {
    public static final String LOCAL_UID = "local-account";
    public static final String LOCAL_NAME = "Local Player";
    public static final String LOCAL_EMAIL = "player@localhost";

    private static final String PREFS = "firebase_auth_stand_in";
    private static final String KEY_TOKEN = "id_token";
    private static FirebaseAuth instance;

    private final SharedPreferences prefs;

    private FirebaseAuth(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String token = prefs.getString(KEY_TOKEN, null);
        return token == null ? null : new FirebaseUser(LOCAL_UID, LOCAL_NAME, LOCAL_EMAIL, token);
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential == null ? null : credential.getIdToken();
        if (token == null || token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("The credential has no ID token."));
        }
        prefs.edit().putString(KEY_TOKEN, token).commit();
        final FirebaseUser user = getCurrentUser();
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        prefs.edit().remove(KEY_TOKEN).commit();
    }
}
