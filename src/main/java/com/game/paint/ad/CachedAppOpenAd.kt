/*
 * Pairs a loaded app-open ad with its load time.
 */
package com.game.paint.ad

import com.google.android.gms.ads.appopen.AppOpenAd

class CachedAppOpenAd(val appOpenAd: AppOpenAd, val loadTime: Long)
