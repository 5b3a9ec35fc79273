package com.game.paint.widget

import com.game.paint.data.PaintingTaskBrief
import json.JsonKey

/**
 * Both fields have defaults, so the mapper can build an empty instance before reading any field.
 */
data class WidgetDataInfo(

    @JsonKey("widget_id")
    var widgetId : Int = 0,

    @JsonKey("widget_task")
    var task : PaintingTaskBrief? = null
)
