package com.game.paint.banner

/** The theme a theme banner opens: title, description and the hint count it gives. */
data class BannerInfoTheme(
    var id: String = "",
    var title: String = "",
    var desc: String = "",
    var hintNumber: Int = 0
)
