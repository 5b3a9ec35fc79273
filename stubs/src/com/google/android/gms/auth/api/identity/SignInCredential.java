// Stand-in for Google Identity Services (not served): the account the user picked.
package com.google.android.gms.auth.api.identity;

public class SignInCredential {
    private final String id;
    private final String displayName;
    private final String googleIdToken;

    SignInCredential(String id, String displayName, String googleIdToken) {
        this.id = id;
        this.displayName = displayName;
        this.googleIdToken = googleIdToken;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Here this is "local-id-token:" plus the client id, not a JWT signed by Google.
     */
    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
