package com.game.paint.activity.skin

import com.google.gson.annotations.SerializedName as c_2

/**
 * Wraps the "skin_list" array. A missing key leaves the empty default list.
 */
data class SkinList(
    /** 皮肤列表 */
    @c_2("skin_list")
    var skinList: List<SkinInfo> = listOf()
)
