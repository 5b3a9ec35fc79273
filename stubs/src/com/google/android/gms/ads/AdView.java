// Stand-in for Google Mobile Ads (play-services-ads): called members only.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
