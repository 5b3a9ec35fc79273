/*
 * Reads and writes WidgetDataInfo as JSON with Jackson's streaming parser and generator, in the
 * LoganSquare mapper form. parse walks one object's fields and hands each to parseField, which
 * delegates widget_task to the shared PaintingTaskBrief mapper; serialize writes the task only
 * when non-null, then the id.
 */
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
    val returnValue = WidgetDataInfo()

    // A fresh parser has no current token yet, so it is advanced once; a non-object value is
    // skipped and yields null.
    if (jsonParser.currentToken == null) {
      jsonParser.nextToken()
    }

    if (jsonParser.currentToken != JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.currentName
      jsonParser.nextToken()
      parseField(returnValue, fieldName, jsonParser)
      // Skips the nested content of unknown object or array fields so the loop resumes at the next
      // field name; it does nothing when the current token is a scalar or an end marker.
      jsonParser.skipChildren()
    }

    return returnValue
  }

  override fun parseField(instance: WidgetDataInfo, fieldName: String?, jsonParser: JsonParser) {
    when(fieldName) {
        "widget_task" -> {
            instance.task = paintingTaskBriefMapper.parse(jsonParser)
        }
        "widget_id" -> {
            instance.widgetId = jsonParser.valueAsInt
      }
    }
  }

  override fun serialize(`object`: WidgetDataInfo, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }

    val task = `object`.task
    if (task != null) {
      jsonGenerator.writeFieldName("widget_task")
      paintingTaskBriefMapper.serialize(task, jsonGenerator, true)
    }
    jsonGenerator.writeNumberField("widget_id", `object`.widgetId)

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }

  public companion object {
    private val paintingTaskBriefMapper = LoganSquare.mapperFor<PaintingTaskBrief>(PaintingTaskBrief::class.java)
  }
}
