/*
 * Maps RecentTaskBrief to and from JSON with Jackson's streaming API for LoganSquare. parse
 * accepts only an object and returns null for anything else. It passes each field to parseField,
 * which reads "id" and "opened_at" and ignores the rest. serialize always writes "opened_at", and
 * writes "id" when it is non-null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `RecentTaskBrief$$JsonObjectMapper` : JsonMapper<RecentTaskBrief>() {
    override fun parse(jsonParser: JsonParser): RecentTaskBrief? {
        val temp = RecentTaskBrief()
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
            parseField(temp, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return temp
    }

    override fun parseField(instance: RecentTaskBrief, fieldName: String?, jsonParser: JsonParser) {
        if ("id" == fieldName) {
            // A JSON null, object or array yields null here, so id keeps its current value instead
            // of taking null.
            jsonParser.getValueAsString(null)?.let { instance.id = it }
        } else if ("opened_at" == fieldName) {
            // valueAsLong yields 0 for null or non-numeric values.
            instance.lastOpenTime = jsonParser.valueAsLong
        }
    }

    override fun serialize(`object`: RecentTaskBrief, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        jsonGenerator.writeNumberField("opened_at", `object`.lastOpenTime)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
