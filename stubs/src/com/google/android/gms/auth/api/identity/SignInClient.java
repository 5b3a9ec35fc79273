// Stand-in for Google Identity Services (not served): One Tap sign-in. beginSignIn hands back the
// local account picker (LocalAccountSignInActivity); its result intent holds the credential.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {
    private final Context context;

    SignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent intent = new Intent(context, LocalAccountSignInActivity.class);
        String clientId = request.getGoogleIdTokenRequestOptions() == null
                ? "" : request.getGoogleIdTokenRequestOptions().getServerClientId();
        intent.putExtra(LocalAccountSignInActivity.EXTRA_ID_TOKEN, clientId);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forResult(new BeginSignInResult(pendingIntent));
    }

    /** The credential in the picker's result; fails when the intent carries none. */
    public SignInCredential getSignInCredentialFromIntent(Intent data) throws Exception {
        String token = data == null ? null : data.getStringExtra(LocalAccountSignInActivity.EXTRA_ID_TOKEN);
        if (token == null) {
            throw new Exception("16: No credential in the sign-in result.");
        }
        return new SignInCredential(data.getStringExtra(LocalAccountSignInActivity.EXTRA_ID),
                data.getStringExtra(LocalAccountSignInActivity.EXTRA_NAME), token);
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
