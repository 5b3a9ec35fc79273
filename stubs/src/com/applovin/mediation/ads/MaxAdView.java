// Stand-in for the AppLovin SDK (MAX): called members only, no network. A banner is a real view: loadAd()
// fills it with a plain labelled box a moment later and reports on the main thread.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdkUtils;
import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat adFormat;
    /**
     * Values put here are stored but never read by this stub.
     */
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    /**
     * Only a flag here: nothing refreshes the banner, unlike the real view.
     */
    private boolean autoRefresh = true;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public String getAdUnitId() { return adUnitId; }

    public MaxAdFormat getAdFormat() { return adFormat; }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void startAutoRefresh() { autoRefresh = true; }

    public void stopAutoRefresh() { autoRefresh = false; }

    public boolean isAutoRefreshing() { return autoRefresh; }

    public void loadAd() {
        // No request is made; after 300 ms a labelled box fills the view, and a destroyed view
        // reports nothing.
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                MaxAdViewAdListener l = listener;
                if (adUnitId == null || adUnitId.trim().isEmpty()) {
                    // Only a null or blank ad unit id fails, with code -5603; any other id
                    // succeeds here without a server check.
                    if (l != null) l.onAdLoadFailed(adUnitId, new StandInError(-5603, "Invalid ad unit id"));
                    return;
                }
                removeAllViews();
                TextView label = new TextView(getContext());
                label.setText("Test ad banner");
                label.setTextColor(Color.WHITE);
                label.setBackgroundColor(Color.rgb(0x33, 0x66, 0x99));
                label.setGravity(Gravity.CENTER);
                addView(label, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                MaxAd ad = new StandInAd();
                if (l != null) {
                    l.onAdLoaded(ad);
                    l.onAdDisplayed(ad);
                }
                if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
            }
        }, 300);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
        removeAllViews();
    }

    private final class StandInAd implements MaxAd {
        @Override
        public String getAdUnitId() { return adUnitId; }

        @Override
        public MaxAdFormat getFormat() { return adFormat; }

        @Override
        public AppLovinSdkUtils.Size getSize() { return adFormat.getSize(); }

        @Override
        public String toString() {
            return "MaxAd(" + adUnitId + ")";
        }
    }

    private static final class StandInError implements MaxError {
        private final int code;
        private final String message;

        StandInError(int code, String message) {
            this.code = code;
            this.message = message;
        }

        @Override
        public int getCode() { return code; }

        @Override
        public String getMessage() { return message; }

        @Override
        public String toString() {
            return "MaxError(" + code + ", " + message + ")";
        }
    }
}
