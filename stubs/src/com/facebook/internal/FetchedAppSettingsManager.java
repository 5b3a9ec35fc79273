// Stand-in for the Facebook SDK's app settings fetcher (com.facebook.internal.FetchedAppSettingsManager):
// no Facebook server here, so no app has fetched settings.
package com.facebook.internal;

public final class FetchedAppSettingsManager {
    private FetchedAppSettingsManager() {
    }

    public static FetchedAppSettings queryAppSettings(String applicationId, boolean forceRequery) {
        return null;
    }
}
