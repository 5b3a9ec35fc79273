/*
 * Pairs a widget id with an optional painting task, using the JSON keys widget_id and widget_task.
 */
package com.game.paint.widget

import com.game.paint.data.PaintingTaskBrief
import com.google.gson.annotations.SerializedName

data class WidgetDataInfo(

    @SerializedName("widget_id")
    var widgetId : Int = 0,

    @SerializedName("widget_task")
    var task : PaintingTaskBrief? = null
)
