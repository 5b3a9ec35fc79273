// Stand-in for Google Mobile Ads (play-services-ads): called members only. Initialisation completes
// a moment later on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import java.util.Collections;
import java.util.Map;

public final class MobileAds {
    private MobileAds() {}

    /**
     * Ignores the context and reports an empty adapter map; the real SDK gives each adapter's
     * status.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        StandIn.later(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInitializationComplete(new InitializationStatus() {
                        @Override
                        public Map<String, Object> getAdapterStatusMap() {
                            return Collections.emptyMap();
                        }
                    });
                }
            }
        }, StandIn.LOAD_DELAY_MS);
    }
}
