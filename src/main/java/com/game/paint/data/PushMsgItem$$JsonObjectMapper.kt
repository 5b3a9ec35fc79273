/*
 * Maps PushMsgItem to and from JSON in the same way as the PushList mapper: keys are read and
 * discarded, so errorCode, errorMsg and data keep their defaults.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PushMsgItem$$JsonObjectMapper`:JsonMapper<com.game.paint.data.PushMsgItem>() {

    override fun parseField(
        instance: PushMsgItem?,
        fieldName: String?,
        jsonParser: JsonParser?)
    {
    }

    override fun parse(jsonParser: JsonParser): com.game.paint.data.PushMsgItem? {
        val instance = com.game.paint.data.PushMsgItem()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // A non-object value, such as null or an array, returns null after skipChildren moves past
        // any array.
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

    override fun serialize(
        instance: com.game.paint.data.PushMsgItem,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean)
    {
        // serialize writes only the braces when asked, so no field of PushMsgItem appears in the
        // output.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
