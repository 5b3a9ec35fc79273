/*
 * Reads and writes EventItem with the Jackson streaming API. The JSON keys are banner, desc,
 * end_at, id, name, start_at and type. parse steps through one JSON object and hands each value to
 * parseField, which sets the matching property. serialize writes each nullable field only when it
 * is set, and always writes type.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `EventItem$$JsonObjectMapper` : JsonMapper<EventItem>() {
    override fun parse(jp: JsonParser): EventItem? {
        val instance = EventItem()
        // When parsing starts at the very beginning of a stream there is no current token yet, so
        // the parser advances once.
        if (jp.getCurrentToken() == null) {
            jp.nextToken()
        }
        // A value that is not an object, such as JSON null or an array, is skipped whole and
        // yields null instead of an item.
        if (jp.getCurrentToken() !== JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        // On each pass the current token is a field name. The parser moves to its value and
        // parseField reads it. skipChildren then jumps past any object or array value left unread,
        // such as one under an unknown key; after a scalar it does nothing.
        while (jp.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jp.getCurrentName()
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: EventItem?, fieldName: String?, jp: JsonParser) {
        // Unknown keys are ignored, and absent keys leave the constructor defaults in place.
        if ("banner".equals(fieldName)) {
            instance!!.banner = jp.getValueAsString(null)
        } else if ("desc".equals(fieldName)) {
            instance!!.description = jp.getValueAsString(null)
        } else if ("end_at".equals(fieldName)) {
            // An explicit JSON null keeps endAt null instead of 0, so state treats the event as
            // having no end.
            instance!!.endAt = if (jp.getCurrentToken() != JsonToken.VALUE_NULL) jp.getValueAsLong() else null
        } else if ("id".equals(fieldName)) {
            instance!!.id = jp.getValueAsString(null)
        } else if ("name".equals(fieldName)) {
            instance!!.name = jp.getValueAsString(null)
        } else if ("start_at".equals(fieldName)) {
            instance!!.startAt = if (jp.getCurrentToken() != JsonToken.VALUE_NULL) jp.getValueAsLong() else null
        } else if ("type".equals(fieldName)) {
            // Jackson's getValueAsInt returns 0 when the value cannot be converted to a number.
            instance!!.type = jp.getValueAsInt()
        }
    }

    /**
     * Passing writeStartAndEnd as false lets a caller write these fields into an object it has
     * already opened.
     */
    override fun serialize(obj: EventItem?, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj!!.banner != null) {
            jsonGenerator.writeStringField("banner", obj.banner)
        }
        if (obj.description != null) {
            jsonGenerator.writeStringField("desc", obj.description)
        }
        if (obj.endAt != null) {
            jsonGenerator.writeNumberField("end_at", obj.endAt!!)
        }
        if (obj.id != null) {
            jsonGenerator.writeStringField("id", obj.id)
        }
        if (obj.name != null) {
            jsonGenerator.writeStringField("name", obj.name)
        }
        if (obj.startAt != null) {
            jsonGenerator.writeNumberField("start_at", obj.startAt!!)
        }
        jsonGenerator.writeNumberField("type", obj.type)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
