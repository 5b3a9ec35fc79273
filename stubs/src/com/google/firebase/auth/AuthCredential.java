// Stand-in for Firebase Auth (not served): a sign-in credential, here the Google ID token.
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }

    public String getProvider() {
        return provider;
    }

    String getIdToken() {
        return idToken;
    }
}
