/*
 * Maps MsgItem for LoganSquare without binding any JSON key. parse accepts only an object, steps
 * over every field and its nested value, and returns a MsgItem still holding its defaults.
 * serialize writes at most an empty pair of braces, so msgContent and pubId never reach JSON
 * through this mapper.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `MsgItem$$JsonObjectMapper`: JsonMapper<MsgItem>() {
    override fun parseField(instance: MsgItem?, fieldName: String?, jp: JsonParser?) {
        // no JSON fields are mapped for MsgItem
    }

    override fun parse(jp: JsonParser): MsgItem? {
        var instance = MsgItem()
        if (jp.currentToken == null) {
            jp.nextToken()
        }

        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun serialize(
        `object`: MsgItem?,
        jsonGenerator: JsonGenerator?,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator?.writeStartObject()
        }
        // Nothing is written between the braces, and a null generator writes nothing at all.
        if (writeStartAndEnd) {
            jsonGenerator?.writeEndObject()
        }
    }
}
