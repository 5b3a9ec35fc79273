// Stand-in for the Facebook SDK's fetched app settings (com.facebook.internal.FetchedAppSettings).
package com.facebook.internal;

public class FetchedAppSettings {
    private final String restrictiveDataSetting;

    public FetchedAppSettings(String restrictiveDataSetting) {
        this.restrictiveDataSetting = restrictiveDataSetting;
    }

    /** The JSON of event rules (deprecated events and parameters), or null. */
    public String getRestrictiveDataSetting() {
        return restrictiveDataSetting;
    }
}
