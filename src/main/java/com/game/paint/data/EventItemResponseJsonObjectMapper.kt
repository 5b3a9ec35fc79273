/*
 * Reads and writes EventItemResponse with the Jackson streaming API. Only the event key is mapped,
 * and its value goes through the shared EventItem mapper in both directions. When eventItem is
 * null, serialize leaves the event field out completely.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `EventItemResponse$$JsonObjectMapper` : JsonMapper<EventItemResponse>() {
    override fun parse(jp: JsonParser): EventItemResponse? {
        val instance = EventItemResponse()
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        // On each pass the parser moves from a field name to its value. The EventItem mapper reads
        // an object value through to its end, so skipChildren only matters for unknown keys.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: EventItemResponse, fieldName: String?, jp: JsonParser) {
        if ("event".equals(fieldName)) {
            // A value that is not an object, including JSON null, makes the EventItem mapper
            // return null, so eventItem ends up null.
            instance.eventItem = COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jp)
        }
    }

    override fun serialize(obj: EventItemResponse, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.eventItem != null) {
            jsonGenerator.writeFieldName("event")
            // Passing true makes the nested mapper write the item's own braces after the field
            // name.
            COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(obj.eventItem, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        private val COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor<EventItem>(EventItem::class.java)
    }
}
