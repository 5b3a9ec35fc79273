package com.game.paint.ad

import googlead.GoogleAdConfig

/** Tells the Google ad setup whether this user may see ads (the app's one ads-enabled state). */
object AdStatus {
    val provider = GoogleAdConfig.StatusProvider { ads.AdManager.getInstance().isEnabled() }
}
