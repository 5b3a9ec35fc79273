/*
 * Converts DailyItemList to and from JSON, where the list sits under "daily_list" and each element
 * goes through the DailyItem mapper. parse hands each field to parseField, which builds the list,
 * and serialize writes the key only when the list is non-null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

public class `DailyItemList$$JsonObjectMapper` : JsonMapper<DailyItemList>() {
  private val dailyItemMapper = LoganSquare.mapperFor(DailyItem::class.java)

  @Throws(IOException::class)
  override fun parse(jsonParser: JsonParser): DailyItemList? {
    val instance = DailyItemList()
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    // Keys other than "daily_list" are ignored, and skipChildren steps past their nested values.
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.getCurrentName()
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      jsonParser.skipChildren()
    }
    return instance
  }

  @Throws(IOException::class)
  override fun parseField(instance: DailyItemList, fieldName: String?, jsonParser: JsonParser) {
    if ("daily_list".equals(fieldName)) {
      if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
        val list = ArrayList<DailyItem?>()
        // Each nextToken lands on the start of one element; the nested parse reads it up to its
        // end token, or returns null for an element that is not an object.
        while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
          list.add(dailyItemMapper.parse(jsonParser))
        }
        instance.dailyItemList = list as List<DailyItem>
      } else {
        // A JSON null or scalar under "daily_list" gives an empty list.
        instance.dailyItemList = emptyList()
      }

    }
  }

  @Throws(IOException::class)
  override fun serialize(`object`: DailyItemList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    `object`.dailyItemList?.let {
      jsonGenerator.writeFieldName("daily_list")
      jsonGenerator.writeStartArray()
      for (item in it) {
        if (item != null) {
          dailyItemMapper.serialize(item, jsonGenerator, true)
        }
      }
      jsonGenerator.writeEndArray()
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
