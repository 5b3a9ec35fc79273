/*
 * Holds a designer's name, avatar and info strings, each defaulting to empty.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName

data class Designer(
    @field:SerializedName("name")
    var name: String = "",

    @field:SerializedName("avatar")
    var avatar: String = "",

    @field:SerializedName("info")
    var info: String = "",
)
