// Stand-in for Google Mobile Ads (play-services-ads): called members only.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public abstract class AdManagerInterstitialAd extends InterstitialAd {
    protected AdManagerInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    /**
     * Ignores context and request and never reports no fill, which the real SDK can.
     */
    public static void load(Context context, final String adUnitId, AdManagerAdRequest adRequest,
            final AdManagerInterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = StandIn.checkAdUnit(adUnitId);
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (error != null) loadCallback.onAdFailedToLoad(error);
                else loadCallback.onAdLoaded(new AdManagerInterstitialAd(adUnitId) {});
            }
        }, StandIn.LOAD_DELAY_MS);
    }
}
