// Stand-in for Google Mobile Ads (play-services-ads): called members only.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;
import java.util.Set;

public final class AdManagerAdRequest extends AdRequest {
    private AdManagerAdRequest(Set<String> keywords) {
        super(keywords);
    }

    public static final class Builder extends AdRequest.Builder {
        @Override
        public Builder addKeyword(String keyword) {
            super.addKeyword(keyword);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(keywords);
        }
    }
}
