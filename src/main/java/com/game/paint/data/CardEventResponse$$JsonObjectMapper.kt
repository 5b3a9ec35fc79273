/*
 * Reads and writes the JSON form of CardEventResponse, whose only key, "event", holds an object
 * handed to the CardEventInfo mapper. parse walks the object's fields through parseField, and
 * serialize writes the key only when cardEventInfo is non-null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

public class `CardEventResponse$$JsonObjectMapper` : JsonMapper<CardEventResponse>() {
  /**
   * Looked up once per mapper instance and reused for both parsing and writing.
   */
  private val cardEventInfoMapper = LoganSquare.mapperFor(CardEventInfo::class.java)

  @Throws(IOException::class)
  override fun parse(jsonParser: JsonParser): CardEventResponse? {
    val instance = CardEventResponse()
    if (jsonParser.getCurrentToken() == null) {
      jsonParser.nextToken()
    }
    // A top-level value that is not an object is skipped whole and yields null.
    if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
      jsonParser.skipChildren()
      return null
    }
    while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
      val fieldName = jsonParser.getCurrentName()
      jsonParser.nextToken()
      parseField(instance, fieldName, jsonParser)
      // Skips any object or array value that parseField left unread, such as one under an unknown
      // key.
      jsonParser.skipChildren()
    }
    return instance
  }

  @Throws(IOException::class)
  override fun parseField(instance: CardEventResponse, fieldName: String?, jsonParser: JsonParser) {
    if ("event".equals(fieldName)) {
      instance.cardEventInfo = cardEventInfoMapper.parse(jsonParser)
    }
  }

  @Throws(IOException::class)
  override fun serialize(`object`: CardEventResponse, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
    if (writeStartAndEnd) {
      jsonGenerator.writeStartObject()
    }
    `object`.cardEventInfo?.let {
      jsonGenerator.writeFieldName("event")
      cardEventInfoMapper.serialize(it, jsonGenerator, true)
    }

    if (writeStartAndEnd) {
      jsonGenerator.writeEndObject()
    }
  }
}
