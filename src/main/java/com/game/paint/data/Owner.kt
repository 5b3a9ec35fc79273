package com.game.paint.data

/**
 * JSON keys match property names: id, name, avatar. Missing keys stay empty.
 */
data class Owner (
    @field:kd.c_2("id")
    var id: String = "",
    @field:kd.c_2("name")
    var name: String = "",
    @field:kd.c_2("avatar")
    var avatar: String = ""
)
