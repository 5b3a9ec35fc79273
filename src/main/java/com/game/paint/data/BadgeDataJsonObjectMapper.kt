/*
 * Converts BadgeData to and from JSON with LoganSquare, using Jackson's streaming parser and
 * generator. parse walks one JSON object and hands each key to parseField, which passes the
 * "badge" value to the shared Badge mapper. serialize writes that badge back under the same key.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `BadgeData$$JsonObjectMapper` : JsonMapper<BadgeData>() {

    companion object {
        /**
         * Looked up once and shared by every instance of this mapper.
         */
        private val BadgeMapper = LoganSquare.mapperFor(Badge::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): BadgeData? {
        val instance = BadgeData()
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
            // Skips any object or array that an ignored key left unread, so the next loop step
            // lands on a field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: BadgeData, fieldName: String, jsonParser: JsonParser) {
        if ("badge" == fieldName) {
            instance.badge = BadgeMapper.parse(jsonParser)
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: BadgeData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lbadge = `object`.badge
        // A null badge writes no key at all, so parsing that output leaves badge null again.
        if (lbadge != null) {
            jsonGenerator.writeFieldName("badge")
            BadgeMapper.serialize(lbadge, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
