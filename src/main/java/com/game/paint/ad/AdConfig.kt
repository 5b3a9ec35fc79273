package com.game.paint.ad

/** What an ad unit is for: its type ("inter", "reward", "app_open") and the placement it serves. */
data class AdConfig(val adType: String? = null, val placement: String? = null)
