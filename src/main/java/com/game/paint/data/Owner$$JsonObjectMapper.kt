/*
 * Maps Owner to and from JSON with the keys "avatar", "id" and "name". parse checks for an opening
 * brace, then feeds each field to parseField, which copies the three known values and ignores the
 * rest. Keys missing from the input leave Owner's defaults in place. serialize writes each of the
 * three only when it is non-null, inside braces when writeStartAndEnd is true.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `Owner$$JsonObjectMapper` : JsonMapper<Owner>() {

    override fun parse(jp: JsonParser): Owner? {
        var instance = Owner()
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

    override fun parseField(instance: Owner, fieldName: String, jp: JsonParser) {
        if ("avatar" == fieldName) {
            // getValueAsString(null) gives the text of a scalar value and null for a JSON null,
            // object or array.
            instance.avatar = jp.getValueAsString(null)
        } else if ("id" == fieldName) {
            instance.id = jp.getValueAsString(null)
        } else if ("name" == fieldName) {
            instance.name = jp.getValueAsString(null)
        }
    }

    override fun serialize(`object`: Owner, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // A field is left out of the output rather than written as a JSON null.
        if (`object`.avatar != null) {
            jsonGenerator.writeStringField("avatar", `object`.avatar)
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        if (`object`.name != null) {
            jsonGenerator.writeStringField("name", `object`.name)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
