/*
 * Reads and writes a Designer as a JSON object through LoganSquare's streaming JsonMapper
 * contract. The parse method walks the object's keys and hands each value to parseField, which
 * copies only avatar, info and name; every other key is ignored. The serialize method writes the
 * same three keys, and its writeStartAndEnd flag lets a caller supply the surrounding braces
 * itself.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

// LoganSquare looks this mapper up by its class name.
class `Designer$$JsonObjectMapper` : JsonMapper<Designer>() {
    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): Designer? {
        var instance: Designer? = Designer()
        // At stream start no token has been read yet, so one is pulled to reach the first token.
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
            // Skips any nested object or array value that parseField left unread, so an unknown
            // key such as "extra":{"x":1} cannot leave the loop inside it.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(
        instance: Designer?,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        if ("avatar".equals(fieldName)) {
            jsonParser.getValueAsString(null)?.let { instance?.avatar = it }
        } else if ("info".equals(fieldName)) {
            jsonParser.getValueAsString(null)?.let { instance?.info = it }
        } else if ("name".equals(fieldName)) {
            jsonParser.getValueAsString(null)?.let { instance?.name = it }
        }
    }


    @Throws(IOException::class)
    override fun serialize(
        `object`: Designer,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        if (`object`.avatar != null) {
            generator.writeStringField("avatar", `object`.avatar)
        }
        if (`object`.info != null) {
            generator.writeStringField("info", `object`.info)
        }
        if (`object`.name != null) {
            generator.writeStringField("name", `object`.name)
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
