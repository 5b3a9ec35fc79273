// Stand-in for Google Mobile Ads (play-services-ads): called members only. A banner is a real view:
// once loaded it holds a plain labelled box.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class BaseAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() { return adUnitId; }

    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }

    public AdSize getAdSize() { return adSize; }

    public void setAdSize(AdSize adSize) { this.adSize = adSize; }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener adListener) { this.adListener = adListener; }

    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }

    /**
     * The request is ignored and the ad size is never checked; a null or blank ad unit id fails
     * later through onAdFailedToLoad, where the real SDK throws IllegalStateException when the
     * size or id is unset.
     */
    public void loadAd(AdRequest adRequest) {
        final LoadAdError error = StandIn.checkAdUnit(adUnitId);
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                AdListener listener = adListener;
                if (error != null) {
                    if (listener != null) listener.onAdFailedToLoad(error);
                    return;
                }
                removeAllViews();
                TextView label = new TextView(getContext());
                label.setText("Test ad banner");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
                label.setGravity(Gravity.CENTER);
                addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAdLoaded();
                    listener.onAdImpression();
                }
                // Each load pays 0 micros in USD; the real SDK reports the served ad's value.
                if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(new AdValue(0, "USD"));
            }
        }, StandIn.LOAD_DELAY_MS);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        adListener = null;
    }
}
