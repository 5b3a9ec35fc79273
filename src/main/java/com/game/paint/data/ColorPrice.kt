package com.game.paint.data

import com.game.paint.BuildConfig
import com.google.gson.annotations.SerializedName

/**
 * JSON keys come from SerializedName. Missing keys leave id empty and unitPrice at zero.
 */
public data class ColorPrice(
  @field:SerializedName("id")
  public var id: String = "",
  @field:SerializedName("unit_price")
  public var unitPrice: Int = 0
) {
  // Reads as 0 unless the build flag is set; writing always updates unitPrice.
  public var visibleUnitPrice: Int
    get() = if (BuildConfig.shareEnabled) unitPrice else 0
    set(value) {
      unitPrice = value
    }
}
