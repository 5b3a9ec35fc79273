/*
 * Holds the string tag that names the daily screen.
 */
package com.game.paint.activity.fragment

object DailyTags {
  const val DAILY_TAG = "tag_daily"
}
