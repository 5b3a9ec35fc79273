// Stand-in for the AppLovin SDK (MAX): called members only, no network.
package com.applovin.mediation;

import com.applovin.sdk.AppLovinSdkUtils;

public final class MaxAdFormat {
    /**
     * Only BANNER is defined here, fixed at 320x50, while the public MaxAdFormat also offers other
     * formats such as LEADER, MREC, INTERSTITIAL and REWARDED.
     */
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", new AppLovinSdkUtils.Size(320, 50));

    private final String label;
    private final AppLovinSdkUtils.Size size;

    private MaxAdFormat(String label, AppLovinSdkUtils.Size size) {
        this.label = label;
        this.size = size;
    }

    public AppLovinSdkUtils.Size getSize() { return size; }

    public String getLabel() { return label; }

    @Override
    public String toString() {
        return label;
    }
}
