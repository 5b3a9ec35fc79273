/*
 * Maps ReportEvent to and from JSON with Jackson's streaming API for LoganSquare. parse needs the
 * stream on an object and sends each field to parseField. parseField reads "content", "date",
 * "name" and "uuid" into the matching properties, and "uuid" goes into uId. serialize always
 * writes "date", and writes each String field only when it is non-null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ReportEvent$$JsonObjectMapper` : JsonMapper<ReportEvent>() {
    override fun parse(jsonParser: JsonParser): ReportEvent? {
        val temp = ReportEvent()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Any value other than an object is skipped whole and gives null, not a partly filled
        // event.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(temp, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return temp
    }

    override fun parseField(instance: ReportEvent, fieldName: String?, jsonParser: JsonParser) {
        if ("content" == fieldName) {
            instance.content = jsonParser.getValueAsString(null)
        } else if ("date" == fieldName) {
            // date becomes 0 when the value is null or not numeric.
            instance.date = jsonParser.valueAsLong
        } else if ("name" == fieldName) {
            instance.name = jsonParser.getValueAsString(null)
        } else if ("uuid" == fieldName) {
            instance.uId = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(`object`: ReportEvent, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.content != null) {
            jsonGenerator.writeStringField("content", `object`.content)
        }
        jsonGenerator.writeNumberField("date", `object`.date)
        if (`object`.name != null) {
            jsonGenerator.writeStringField("name", `object`.name)
        }
        if (`object`.uId != null) {
            jsonGenerator.writeStringField("uuid", `object`.uId)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
