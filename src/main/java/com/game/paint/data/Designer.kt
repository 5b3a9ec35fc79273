/*
 * Holds a designer's name, avatar and info strings, each defaulting to empty.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName as c_2

data class Designer(
    @field:c_2("name")
    var name: String = "",

    @field:c_2("avatar")
    var avatar: String = "",

    @field:c_2("info")
    var info: String = "",
)
