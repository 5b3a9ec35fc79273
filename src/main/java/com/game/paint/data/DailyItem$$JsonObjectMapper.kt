/*
 * Maps DailyItem to and from JSON, parsing each element of "items" through the PaintingTaskBrief
 * mapper. parse reads one object field by field and hands each value to parseField, while
 * serialize writes the fields in a fixed order and uses the same nested mapper for the list.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

public class `DailyItem$$JsonObjectMapper` : JsonMapper<DailyItem>() {
  private val paintingTaskBriefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)

  @Throws(IOException::class)
  override fun parse(jsonParser: JsonParser): DailyItem? {
    val instance = DailyItem()
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    // Each pass reads a key, moves to its value, and after parseField skips any nested value left
    // unread, such as an array under an unknown key.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.getCurrentName()
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      jsonParser.skipChildren()
    }
    return instance
  }

  @Throws(IOException::class)
  override fun parseField(instance: DailyItem, fieldName: String?, jsonParser: JsonParser) {
    if ("brief".equals(fieldName)) {
      // A JSON null, object or array leaves brief at its empty default instead of overwriting it.
      jsonParser.getValueAsString(null)?.let { instance.brief = it }
    } else if ("date_info".equals(fieldName)) {
      jsonParser.getValueAsString(null)?.let { instance.dateInfo = it }
    } else if ("description".equals(fieldName)) {
      jsonParser.getValueAsString(null)?.let { instance.description = it }
    } else if ("itemTotal".equals(fieldName)) {
      instance.itemTotal = jsonParser.getValueAsInt()
    } else if ("id".equals(fieldName)) {
      // The JSON key "id" fills the key property.
      jsonParser.getValueAsString(null)?.let { instance.key = it }
    } else if ("layout".equals(fieldName)) {
      instance.layout = jsonParser.getValueAsInt()
    } else if ("tag".equals(fieldName)) {
      instance.tag = jsonParser.getValueAsInt()
    } else if ("items".equals(fieldName)) {
      // With "items": [{...}, null], the loop calls the nested parse once per element; the null
      // element is not an object, so that call returns null and the list ends up with two entries.
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        val list = ArrayList<PaintingTaskBrief?>()
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(paintingTaskBriefMapper.parse(jsonParser))
        }
        instance.taskList = list as List<PaintingTaskBrief>
      } else {
        // Any non-array value, JSON null included, replaces the list with an empty one.
        instance.taskList = emptyList()
      }

    } else if ("title".equals(fieldName)) {
      jsonParser.getValueAsString(null)?.let { instance.title = it }
    }
  }

  @Throws(IOException::class)
  override fun serialize(`object`: DailyItem, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    if (`object`.brief != null) {
      jsonGenerator.writeStringField("brief", `object`.brief)
    }
    if (`object`.dateInfo != null) {
      jsonGenerator.writeStringField("date_info", `object`.dateInfo)
    }
    if (`object`.description != null) {
      jsonGenerator.writeStringField("description", `object`.description)
    }
    // itemTotal, layout and tag are always written, even when zero.
    jsonGenerator.writeNumberField("itemTotal", `object`.itemTotal)
    if (`object`.key != null) {
      jsonGenerator.writeStringField("id", `object`.key)
    }
    jsonGenerator.writeNumberField("layout", `object`.layout)
    jsonGenerator.writeNumberField("tag", `object`.tag)
    `object`.taskList?.let {
      jsonGenerator.writeFieldName("items")
      jsonGenerator.writeStartArray()
      for (item in it) {
        // Null entries are dropped, so the written array can be shorter than the list.
        if (item != null) {
          paintingTaskBriefMapper.serialize(item, jsonGenerator, true)
        }
      }
      jsonGenerator.writeEndArray()
    }

    if (`object`.title != null) {
      jsonGenerator.writeStringField("title", `object`.title)
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
