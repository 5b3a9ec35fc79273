/*
 * Maps BadgeEventResponse to and from JSON, where the wrapped BadgeEventInfo sits under the key
 * "event" rather than under its property name. parse expects a JSON object and returns null for
 * any other value. serialize leaves out the key when the info is null, so writing and then reading
 * gives the same result.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `BadgeEventResponse$$JsonObjectMapper` : JsonMapper<BadgeEventResponse>() {

    companion object {
        private val BadgeEventInfoMapper = LoganSquare.mapperFor(BadgeEventInfo::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): BadgeEventResponse? {
        val instance = BadgeEventResponse()
        // At the top level the parser has not read a token yet, while inside a nested call it
        // already sits on START_OBJECT.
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
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: BadgeEventResponse, fieldName: String, jsonParser: JsonParser) {
        // Every other key is ignored and then skipped by the parse loop.
        if ("event" == fieldName) {
            instance.badgeEventInfo = BadgeEventInfoMapper.parse(jsonParser)
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: BadgeEventResponse, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // Passing false lets a caller write these fields into an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lbadgeEventInfo = `object`.badgeEventInfo
        if (lbadgeEventInfo != null) {
            jsonGenerator.writeFieldName("event")
            BadgeEventInfoMapper.serialize(lbadgeEventInfo, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
