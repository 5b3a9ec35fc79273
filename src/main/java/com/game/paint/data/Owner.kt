/*
 * Owner fields under the same JSON keys for Gson as for the LoganSquare mapper.
 */
package com.game.paint.data

data class Owner (
    @field:com.google.gson.annotations.SerializedName("id")
    var id: String = "",
    @field:com.google.gson.annotations.SerializedName("name")
    var name: String = "",
    @field:com.google.gson.annotations.SerializedName("avatar")
    var avatar: String = ""
)
