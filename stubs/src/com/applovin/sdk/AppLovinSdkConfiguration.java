// Stand-in for the AppLovin SDK (MAX): called members only, no network.
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    private final String mediationProvider;

    AppLovinSdkConfiguration(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    @Override
    public String toString() {
        return "AppLovinSdkConfiguration(mediationProvider=" + mediationProvider + ")";
    }
}
