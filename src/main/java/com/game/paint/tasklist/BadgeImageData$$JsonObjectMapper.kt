/*
 * Reads one JSON object into a BadgeImageData map and writes it back. parse walks the fields,
 * parseField keeps those whose value is scalar, and skipChildren after each field steps over
 * nested objects and arrays, so only top-level text, number or boolean values survive, each stored
 * as text.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Keeps the plain text values of "badge_guide"; nested objects and arrays are skipped.
 */
class `BadgeImageData$$JsonObjectMapper` : JsonMapper<BadgeImageData>() {

    override fun parse(jsonParser: JsonParser): BadgeImageData? {
        val instance = BadgeImageData()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Input that is not an object, such as null or an array, is skipped whole and gives null.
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

    override fun parseField(instance: BadgeImageData, fieldName: String?, jsonParser: JsonParser) {
        // getValueAsString turns scalars into text, e.g. 3 becomes "3", and gives null for a JSON
        // null, which is then dropped; a repeated key keeps its last value.
        if (fieldName != null && jsonParser.currentToken.isScalarValue) {
            val value = jsonParser.getValueAsString(null)
            if (value != null) {
                instance[fieldName] = value
            }
        }
    }

    /**
     * Every entry becomes a string field; with writeStartAndEnd false the caller writes the
     * braces.
     */
    override fun serialize(obj: BadgeImageData, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        for ((key, value) in obj) {
            jsonGenerator.writeStringField(key, value)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
