package base;

/**
 * Events of one module ad (loaders in com.lib.ad.module, tasks in app.ads). The error may be null.
 */
public interface AdCallback {
    void onAdLoaded();

    void onAdFailed(String error);

    void onAdImpression();

    void onAdClicked();

    void onAdClosed();

    void onAdOpened();

    void onAdLeftApplication();

    void onAdRewarded();
}
