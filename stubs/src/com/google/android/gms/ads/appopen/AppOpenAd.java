// Stand-in for Google Mobile Ads (play-services-ads): called members only. Loads a moment after
// load(); show() plays the stand-in full-screen ad (StandIn).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public abstract class AppOpenAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown;

    protected AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final AppOpenAdLoadCallback loadCallback) {
        final LoadAdError error = StandIn.checkAdUnit(adUnitId);
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (error != null) loadCallback.onAdFailedToLoad(error);
                else loadCallback.onAdLoaded(new AppOpenAd(adUnitId) {});
            }
        }, StandIn.LOAD_DELAY_MS);
    }

    public String getAdUnitId() { return adUnitId; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.fullScreenContentCallback = callback; }

    /**
     * Shows a non-cancellable dialog that closes itself after one second and never reports a
     * click; a real ad stays until the user closes it.
     */
    public void show(Activity activity) {
        if (shown) {
            StandIn.alreadyShown(fullScreenContentCallback);
            return;
        }
        shown = true;
        StandIn.showFullScreen(activity, "app open " + adUnitId, fullScreenContentCallback, null);
    }
}
