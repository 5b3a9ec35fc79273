/*
 * Converts ColorPrice to and from JSON with the keys "id" and "unit_price", ignoring any other key
 * while parsing.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

public class `ColorPrice$$JsonObjectMapper` : JsonMapper<ColorPrice>() {

  @Throws(IOException::class)
  override fun parse(jsonParser: JsonParser): ColorPrice? {
    val instance = ColorPrice()
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken()
    }
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      // Non-object input gives null, not a ColorPrice with default values.
      return null
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.getCurrentName()
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      jsonParser.skipChildren()
    }
    return instance
  }

  @Throws(IOException::class)
  override fun parseField(instance: ColorPrice, fieldName: String?, jsonParser: JsonParser) {
    if ("id".equals(fieldName)) {
      // getValueAsString(null) yields null when the value is JSON null, an object or an array.
      instance.id = jsonParser.getValueAsString(null)
    } else if ("unit_price".equals(fieldName)) {
      // getValueAsInt falls back to 0 when the value can't be read as an int: "12" gives 12, while
      // "abc" or null gives 0.
      instance.unitPrice = jsonParser.getValueAsInt()
    }
  }

  @Throws(IOException::class)
  override fun serialize(`object`: ColorPrice, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    if (`object`.id != null) {
      jsonGenerator.writeStringField("id", `object`.id)
    }
    // Written even when zero, unlike id, which is left out when null.
    jsonGenerator.writeNumberField("unit_price", `object`.unitPrice)

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
