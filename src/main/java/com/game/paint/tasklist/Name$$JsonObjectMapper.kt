/*
 * Reads a Name map from one JSON object and writes it back: parse visits each field, parseField
 * stores it, and the parser is left on the object's closing brace.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Every key of the object is a language code and its string value the name in that language.
 */
class `Name$$JsonObjectMapper` : JsonMapper<Name>() {

    override fun parse(jsonParser: JsonParser): Name? {
        val instance = Name()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Anything but an object, e.g. null, is skipped and gives null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Steps over a nested object or array value so the next token read is the next field
            // name; scalars are left as they are.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: Name, fieldName: String?, jsonParser: JsonParser) {
        // No scalar check here: nested values and JSON null yield null and are not stored, while
        // numbers and booleans become text, e.g. true becomes "true".
        val value = jsonParser.getValueAsString(null)
        if (fieldName != null && value != null) {
            instance[fieldName] = value
        }
    }

    override fun serialize(obj: Name, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Output order follows the HashMap, not the order the fields arrived in.
        for ((language, text) in obj) {
            jsonGenerator.writeStringField(language, text)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
