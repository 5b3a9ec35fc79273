// Stand-in for the Facebook SDK core (com.facebook.FacebookSdk): the SDK is not set up in this app, so
// there is no application id.
package com.facebook;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    public static String getApplicationId() {
        return null;
    }
}
