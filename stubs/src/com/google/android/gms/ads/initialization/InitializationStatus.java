// Stand-in for Google Mobile Ads (play-services-ads): called members only.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
