// Stand-in for Google Mobile Ads (play-services-ads): called members only. Loads a moment after
// load(); show() plays the stand-in full-screen ad (StandIn).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.StandIn;

public abstract class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final InterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = StandIn.checkAdUnit(adUnitId);
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (error != null) loadCallback.onAdFailedToLoad(error);
                else loadCallback.onAdLoaded(new InterstitialAd(adUnitId) {});
            }
        }, StandIn.LOAD_DELAY_MS);
    }

    public String getAdUnitId() { return adUnitId; }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.fullScreenContentCallback = callback; }

    /**
     * Stored but never called: no paid event ever fires here, unlike the real SDK.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }

    /**
     * Shows a dialog that closes itself after one second; a real ad stays until the user closes
     * it.
     */
    public void show(Activity activity) {
        if (shown) {
            StandIn.alreadyShown(fullScreenContentCallback);
            return;
        }
        shown = true;
        StandIn.showFullScreen(activity, "interstitial " + adUnitId, fullScreenContentCallback, null);
    }
}
