/*
 * Records which task was opened and when, for JSON and Gson mapping.
 */
package com.game.paint.data

import com.google.gson.annotations.SerializedName

data class RecentTaskBrief(
    @SerializedName("id")
    var id: String = "",
    @SerializedName("opened_at")
    var lastOpenTime: Long = 0L
)
