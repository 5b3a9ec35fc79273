package com.game.paint.iab

/**
 * A product's last known price, cached as Gson JSON in prefs so revenue can be reported while
 * live product details are missing. The field names are the cache format.
 */
data class PriceInfo(val productId: String, val amount: Double, val currency: String?)

data class PriceInfoList(val priceInfos: MutableList<PriceInfo> = mutableListOf())
