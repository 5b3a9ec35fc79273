/*
 * Reads and writes EventReportResult as JSON under the keys "errorCode" and "errorMsg". parse runs
 * the same loop as the other mappers: it finds the opening brace, steps through the fields one at
 * a time, dispatches each to parseField and skips whatever that field left unread.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `EventReportResult$$JsonObjectMapper` : JsonMapper<EventReportResult>() {
    override fun parse(jsonParser: JsonParser): EventReportResult? {
        val instance = EventReportResult()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // A non-object root, including JSON null, is skipped and gives null.
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: EventReportResult?, fieldName: String?, jsonParser: JsonParser) {
        if ("errorCode" == fieldName) {
            // A non-numeric code becomes 0, since getValueAsInt falls back to 0.
            instance!!.errorCode = jsonParser.getValueAsInt()
        } else if ("errorMsg" == fieldName) {
            // A null or non-scalar message leaves the current value, "ok" by default, unchanged.
            instance!!.errorMsg = jsonParser!!.getValueAsString(null) ?: instance.errorMsg
        }
    }

    override fun serialize(`object`: EventReportResult?, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // The code is written even when it is 0.
        jsonGenerator!!.writeNumberField("errorCode", `object`!!.errorCode)
        if (`object`!!.errorMsg != null) {
            jsonGenerator!!.writeStringField("errorMsg", `object`!!.errorMsg)
        }
        if (writeStartAndEnd) {
            jsonGenerator!!.writeEndObject()
        }
    }
}
