// Stand-in for the AppLovin SDK (MAX): called members only, no network.
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";

    private AppLovinMediationProvider() {}
}
