/*
 * Exposes the same list through dailyList, typed as nullable.
 */
package com.game.paint.data

public data class DailyItemList(
  public var dailyItemList: List<DailyItem> = emptyList()
) {
  public val dailyList: List<DailyItem>?
    get() = dailyItemList
}
