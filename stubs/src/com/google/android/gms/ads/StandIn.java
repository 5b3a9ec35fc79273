// Stand-in for Google Mobile Ads (play-services-ads): not the SDK. Shared timing of the stand-in ads:
// an ad loads a moment after load() and reports on the main thread; a full-screen ad shows as a
// plain dialog, reports shown, then rewarded where the unit rewards, then dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StandIn {
    /** Delay between load() and the load result. */
    public static final long LOAD_DELAY_MS = 300;
    /** How long a full-screen stand-in ad stays on screen. */
    public static final long SHOW_MS = 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandIn() {}

    public static void later(Runnable r, long delayMs) {
        MAIN.postDelayed(r, delayMs);
    }

    /** The load error for an unusable ad unit id, or null. */
    public static LoadAdError checkAdUnit(String adUnitId) {
        if (adUnitId == null || adUnitId.trim().isEmpty()) {
            return new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", "com.google.android.gms.ads");
        }
        return null;
    }

    /**
     * Shows a full-screen ad on the activity as a dialog: shown + impression, then after
     * SHOW_MS the reward (if any), then dismissed.
     */
    public static void showFullScreen(final Activity activity, final String label,
            final FullScreenContentCallback callback, final Runnable reward) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(
                                new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "The activity is finishing", "com.google.android.gms.ads"));
                    }
                    return;
                }
                final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                TextView text = new TextView(activity);
                text.setText("Test ad: " + label);
                text.setTextColor(Color.WHITE);
                text.setBackgroundColor(Color.DKGRAY);
                text.setGravity(Gravity.CENTER);
                dialog.setContentView(text);
                dialog.setCancelable(false);
                dialog.show();
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (reward != null) {
                            reward.run();
                        }
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onAdDismissedFullScreenContent();
                        }
                    }
                }, SHOW_MS);
            }
        });
    }

    public static void alreadyShown(final FullScreenContentCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdFailedToShowFullScreenContent(
                            new AdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "The ad has already been shown", "com.google.android.gms.ads"));
                }
            }
        });
    }
}
