package com.game.paint.banner

/**
 * The daily page's banner carousel, as coloring/getBannerData answers it: {"banner_list":[...]}.
 */
data class BannerInfoList(
    var bannerList: List<BannerInfo> = listOf()
)
