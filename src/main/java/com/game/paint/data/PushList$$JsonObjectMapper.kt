/*
 * Maps PushList to and from JSON, but parseField ignores every key. parse therefore only checks
 * for an object, skips each value and returns a PushList with its default empty pushList.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PushList$$JsonObjectMapper`: JsonMapper<PushList>() {

    override fun parseField(instance: PushList?, fieldName: String?, jsonParser: JsonParser?) {
    }

override fun parse(jsonParser: JsonParser): PushList? {
    val instance = PushList ()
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

    /**
     * Writes no fields: the output is {} when writeStartAndEnd is true and nothing at all
     * otherwise, so pushList never appears in the JSON.
     */
    override fun serialize(
        instance: com.game.paint.data.PushList,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean)
    {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
