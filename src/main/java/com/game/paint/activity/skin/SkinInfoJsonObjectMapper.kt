/*
 * Converts SkinInfo to and from JSON as a LoganSquare JsonMapper, using Jackson's streaming parser
 * and generator. parse walks one JSON object token by token and passes each value to parseField.
 * parseField matches the wire key, such as "zip_url" or "startAt", to a SkinInfo property and
 * ignores keys it does not know. serialize writes the same keys back out. The properties declared
 * in SkinInfo's body (unlocked, version, notes, isSelected) are neither read nor written, so after
 * parsing they keep their defaults.
 */
package com.game.paint.activity.skin

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SkinInfo$$JsonObjectMapper` : JsonMapper<SkinInfo>() {

    /**
     * Starts from a fresh SkinInfo, so any key missing from the JSON keeps its constructor
     * default; for example, unlockType stays 3.
     */
    override fun parse(jsonParser: JsonParser): SkinInfo? {
        val instance = SkinInfo()
        // Moves onto the first token when the parser has not been read yet, so this works at the
        // start of a stream and also when called in the middle of an array.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Any value that is not an object, such as a JSON null or a scalar, is skipped and gives
        // null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            // Moves from the field name onto its value; after parseField, skipChildren passes over
            // any nested object or array the value held, leaving the parser ready for the next
            // name.
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: SkinInfo, fieldName: String?, jsonParser: JsonParser) {
        if ("banner" == fieldName) {
            instance.banner = jsonParser.getValueAsString(null)
        } else if ("description" == fieldName) {
            instance.description = jsonParser.getValueAsString(null)
        } else if ("endAt" == fieldName) {
            // endAt and unlock_required_count turn a JSON null into Kotlin null, while startAt,
            // type and unlock_type are read directly as numbers.
            instance.endTime = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsLong else null
        } else if ("id" == fieldName) {
            instance.id = jsonParser.getValueAsString(null)
        } else if ("name" == fieldName) {
            instance.name = jsonParser.getValueAsString(null)
        } else if ("preview" == fieldName) {
            instance.preview = jsonParser.getValueAsString(null)
        } else if ("startAt" == fieldName) {
            instance.startTime = jsonParser.valueAsLong
        } else if ("type" == fieldName) {
            instance.type = jsonParser.valueAsInt
        } else if ("unlock_required_count" == fieldName) {
            instance.unlockRequiredCount =
                if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.valueAsInt else null
        } else if ("unlock_type" == fieldName) {
            instance.unlockType = jsonParser.valueAsInt
        } else if ("zip_url" == fieldName) {
            instance.zipUrl = jsonParser.getValueAsString(null)
        }
    }

    /**
     * With writeStartAndEnd false, the fields are written into an object the caller has already
     * opened.
     */
    override fun serialize(`object`: SkinInfo, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        `object`.banner?.let {
            jsonGenerator.writeStringField("banner", it)
        }
        `object`.description?.let {
            jsonGenerator.writeStringField("description", it)
        }
        `object`.endTime?.let { jsonGenerator.writeNumberField("endAt", it) }
        `object`.id?.let {
            jsonGenerator.writeStringField("id", it)
        }
        `object`.name?.let {
            jsonGenerator.writeStringField("name", it)
        }
        `object`.preview?.let {
            jsonGenerator.writeStringField("preview", it)
        }
        // startAt, type and unlock_type are always written, while endAt and unlock_required_count
        // are left out when null.
        jsonGenerator.writeNumberField("startAt", `object`.startTime)
        jsonGenerator.writeNumberField("type", `object`.type)
        `object`.unlockRequiredCount?.let {
            jsonGenerator.writeNumberField("unlock_required_count", it)
        }
        jsonGenerator.writeNumberField("unlock_type", `object`.unlockType)
        `object`.zipUrl?.let {
            jsonGenerator.writeStringField("zip_url", it)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
