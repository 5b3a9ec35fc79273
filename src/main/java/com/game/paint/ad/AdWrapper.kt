package com.game.paint.ad

/** One banner source: a placement name, its ad unit id and the kind of ad it loads. */
class AdWrapper(
    val name: String,
    val adId: String,
    val adType: AdType? = AdType.AD_TYPE_MAX_BANNER_AD
) {
    /** Styling of a native banner; only native sources carry one. */
    var effect: NativeBannerEffect? = null

    override fun toString(): String = "AdWrapper(name=$name, adId=$adId, adType=$adType, effect=$effect)"
}
