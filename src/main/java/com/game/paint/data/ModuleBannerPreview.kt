/*
 * Holds one optional preview string, which the Gson annotation ties to the "preview_clean" key.
 */
package com.game.paint.data

data class ModuleBannerPreview(
        @field:com.google.gson.annotations.SerializedName("preview_clean")
        var previewClean: String? = null
)
