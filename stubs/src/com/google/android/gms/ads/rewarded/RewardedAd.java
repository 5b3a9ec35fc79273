// Stand-in for Google Mobile Ads (play-services-ads): called members only. Loads a moment after
// load(); show() plays the stand-in full-screen ad (StandIn) and grants one reward before dismissal.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public abstract class RewardedAd {
    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, AdRequest adRequest,
            final RewardedAdLoadCallback loadCallback) {
        final LoadAdError error = StandIn.checkAdUnit(adUnitId);
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (error != null) loadCallback.onAdFailedToLoad(error);
                else loadCallback.onAdLoaded(new RewardedAd(adUnitId) {});
            }
        }, StandIn.LOAD_DELAY_MS);
    }

    public String getAdUnitId() { return adUnitId; }

    /**
     * Always 1 of type "reward"; the real SDK returns the ad unit's configured reward.
     */
    public RewardItem getRewardItem() {
        return new RewardItem() {
            @Override
            public int getAmount() { return 1; }

            @Override
            public String getType() { return "reward"; }
        };
    }

    public FullScreenContentCallback getFullScreenContentCallback() { return fullScreenContentCallback; }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) { this.fullScreenContentCallback = callback; }

    /**
     * Stored but never called, unlike the real SDK.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) { this.onPaidEventListener = listener; }

    /**
     * Rewards always one second after showing, before dismissal; the real SDK rewards only a
     * finished ad.
     */
    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        if (shown) {
            StandIn.alreadyShown(fullScreenContentCallback);
            return;
        }
        shown = true;
        StandIn.showFullScreen(activity, "rewarded " + adUnitId, fullScreenContentCallback, new Runnable() {
            @Override
            public void run() {
                if (rewardListener != null) rewardListener.onUserEarnedReward(getRewardItem());
            }
        });
    }
}
