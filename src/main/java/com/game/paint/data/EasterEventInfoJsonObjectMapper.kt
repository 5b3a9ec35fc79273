/*
 * Converts EasterEventInfo to and from a JSON object, mapping the JSON keys start_at and end_at
 * onto startTime and endTime and the other keys onto same-named properties. Parsing walks the
 * object key by key and dispatches each value through parseField; keys not listed there are
 * skipped. Serializing writes only properties that are non-null, so an omitted key and a null
 * property correspond in both directions.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

// LoganSquare looks this mapper up by its class name.
class `EasterEventInfo$$JsonObjectMapper` : JsonMapper<EasterEventInfo>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EasterEventInfo? {
        var instance: EasterEventInfo? = EasterEventInfo()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // A value that is not an object, such as a JSON null, yields null rather than an empty
        // instance.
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
    override fun parseField(
        instance: EasterEventInfo?,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        if ("banner".equals(fieldName)) {
            instance?.banner = jsonParser.getValueAsString(null)
        } else if ("desc".equals(fieldName)) {
            instance?.desc = jsonParser.getValueAsString(null)
        } else if ("end_at".equals(fieldName)) {
            // A JSON null is checked first because longValue throws on any non-numeric token; a
            // numeric value such as 42 becomes 42L.
            instance?.endTime =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.longValue
        } else if ("id".equals(fieldName)) {
            instance?.id = jsonParser.getValueAsString(null)
        } else if ("name".equals(fieldName)) {
            instance?.name = jsonParser.getValueAsString(null)
        } else if ("start_at".equals(fieldName)) {
            instance?.startTime =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.longValue
        } else if ("type".equals(fieldName)) {
            // Same null guard as for the times, reading an Int instead.
            instance?.type =
                if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.intValue
        }
    }


    @Throws(IOException::class)
    override fun serialize(
        `object`: EasterEventInfo,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        // Callers embedding these fields in an object they opened themselves pass false here.
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        if (`object`.banner != null) {
            generator.writeStringField("banner", `object`.banner)
        }
        if (`object`.desc != null) {
            generator.writeStringField("desc", `object`.desc)
        }
        // A null time is left out entirely rather than written as a JSON null.
        if (`object`.endTime != null) {
            generator.writeNumberField("end_at", `object`.endTime!!)
        }
        if (`object`.id != null) {
            generator.writeStringField("id", `object`.id)
        }
        if (`object`.name != null) {
            generator.writeStringField("name", `object`.name)
        }
        if (`object`.startTime != null) {
            generator.writeNumberField("start_at", `object`.startTime!!)
        }
        if (`object`.type != null) {
            generator.writeNumberField("type", `object`.type!!)
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
