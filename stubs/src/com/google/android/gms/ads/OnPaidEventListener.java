// Stand-in for Google Mobile Ads (play-services-ads): called members only.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
