package com.game.paint.banner

/**
 * One banner of the daily carousel. [type] tells what it opens (2 theme, 4/10/11 links, see
 * DailyFragment.isBannerTypeVisible); [link] is where a tap leads, [theme] the theme a type-2
 * banner presents.
 */
data class BannerInfo(
    var id: String = "",
    var type: Int = 0,
    var preview: String = "",
    var link: BannerLink = BannerLink(),
    var theme: BannerInfoTheme? = null
)

/** Target of a banner: a store or web address. */
data class BannerLink(
    var url: String = ""
)
