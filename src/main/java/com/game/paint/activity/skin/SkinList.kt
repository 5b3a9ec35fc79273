/*
 * Holds the list of skins under the JSON key "skin_list".
 */
package com.game.paint.activity.skin

import com.google.gson.annotations.SerializedName

data class SkinList(
    /** 皮肤列表 */
    @SerializedName("skin_list")
    var skinList: List<SkinInfo> = listOf()
)
