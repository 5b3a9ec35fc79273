// Stand-in for the AppLovin SDK (MAX): called members only, no network.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public interface MaxAd {
    String getAdUnitId();

    MaxAdFormat getFormat();

    AppLovinSdkUtils.Size getSize();
}
