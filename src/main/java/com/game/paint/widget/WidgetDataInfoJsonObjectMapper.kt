package com.game.paint.widget

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.game.paint.data.PaintingTaskBrief

@Suppress("PackageName", "RedundantVisibilityModifier")
public class `WidgetDataInfo$$JsonObjectMapper` : JsonMapper<WidgetDataInfo>() {
  override fun parse(jsonParser: JsonParser): WidgetDataInfo? {
    // Fields missing from the JSON keep their defaults: widgetId 0 and task null.
    val returnValue = WidgetDataInfo()

    if (jsonParser.v1() == null) {
      jsonParser.K3()
    }

    // Input that is not an object yields null, not an empty instance.
    if (jsonParser.v1() != JsonToken.START_OBJECT) {
      jsonParser.t4()
      return null
    }
    while (jsonParser.K3() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.u1()
      jsonParser.K3()
      parseField(returnValue, fieldName, jsonParser)
      jsonParser.t4()
    }

    return returnValue
  }

  override fun parseField(instance: WidgetDataInfo, fieldName: String?, jsonParser: JsonParser) {
    // Unknown field names match no branch and are ignored.
    when(fieldName) {
        "widget_task" -> {
            instance.task = paintingTaskBriefMapper.parse(jsonParser)
        }
        "widget_id" -> {
            instance.widgetId = jsonParser.V2()
      }
    }
  }

  override fun serialize(`object`: WidgetDataInfo, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
    // This method writes the enclosing braces itself only when writeStartAndEnd is true.
    if (writeStartAndEnd) {
      jsonGenerator.k4()
    }

    // A null task is left out of the output entirely, while widget_id is always written.
    if (`object`.task != null) {
      jsonGenerator.V2("widget_task")
      paintingTaskBriefMapper.serialize(`object`.task, jsonGenerator, true)
    }
    jsonGenerator.x3("widget_id", `object`.widgetId)

    if (writeStartAndEnd) {
      jsonGenerator.R2()
    }
  }

  public companion object {
    /**
     * One shared mapper serves every nested task.
     */
    private val paintingTaskBriefMapper = LoganSquare.mapperFor<PaintingTaskBrief>(PaintingTaskBrief::class.java)
  }
}
