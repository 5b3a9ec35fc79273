// Stand-in for the PubMatic OpenWrap SDK: called members only (a banner view that can be destroyed).
package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.widget.FrameLayout;

public class POBBannerView extends FrameLayout {
    public POBBannerView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
