// Stand-in for Google Mobile Ads (play-services-ads): called members only. Native ads load a moment
// after loadAds() and report on the main thread, one callback per ad.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(String adUnitId, NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public boolean isLoading() { return loading; }

    public void loadAd(AdRequest adRequest) {
        loadAds(adRequest, 1);
    }

    public void loadAds(AdRequest adRequest, final int maxNumberOfAds) {
        // The request argument is ignored; no ad is fetched from a server.
        final LoadAdError error = StandIn.checkAdUnit(adUnitId);
        loading = true;
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                loading = false;
                if (error != null) {
                    if (adListener != null) adListener.onAdFailedToLoad(error);
                    return;
                }
                // Every requested ad arrives, numbered from 1, so maxNumberOfAds of 3 gives
                // headlines Test ad 1 to Test ad 3.
                for (int i = 0; i < maxNumberOfAds; i++) {
                    if (nativeListener != null) nativeListener.onNativeAdLoaded(new StandInNativeAd(i + 1));
                }
                if (adListener != null) adListener.onAdLoaded();
            }
        }, StandIn.LOAD_DELAY_MS);
    }

    private static final class StandInNativeAd extends NativeAd {
        private final int number;

        StandInNativeAd(int number) {
            this.number = number;
        }

        @Override
        public String getHeadline() { return "Test ad " + number; }

        @Override
        public String getBody() { return "A stand-in native ad"; }

        @Override
        public String getCallToAction() { return "Open"; }

        /**
         * Always null here.
         */
        @Override
        public Image getIcon() { return null; }

        @Override
        public void destroy() {}
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, nativeListener, adListener);
        }
    }
}
