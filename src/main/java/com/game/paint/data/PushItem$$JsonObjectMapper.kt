/*
 * Reads and writes PushItem JSON, covering only the registration_ids string array and the
 * time_to_live number; the data property is neither read nor written. parse checks for an opening
 * object, feeds each key to parseField and skips whatever value it leaves unread.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PushItem$$JsonObjectMapper`:JsonMapper<com.game.paint.data.PushItem>() {

    override fun parse(jsonParser: JsonParser): com.game.paint.data.PushItem? {
        val instance = com.game.paint.data.PushItem()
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

    override fun parseField(
        instance: com.game.paint.data.PushItem,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("registration_ids".equals(fieldName)) {
            // A non-array value, including null, leaves an empty list; inside an array, JSON null
            // elements are dropped, and numbers are kept as their text.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection = arrayListOf<String>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item = jsonParser.getValueAsString(null)
                    if (item != null) {
                        collection.add(item)
                    }
                }
                instance.registrationIds = collection
            } else {
                instance.registrationIds = emptyList()
            }
        } else if ("time_to_live".equals(fieldName)) {
            // longValue accepts only a numeric token; a string or null value makes Jackson throw.
            instance.timeToLive = jsonParser.longValue
        }
    }

    override fun serialize(
        instance: com.game.paint.data.PushItem,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean)
    {
        // With writeStartAndEnd false, the caller supplies the surrounding braces.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lslocalregistrationIds = instance!!.registrationIds
        if (lslocalregistrationIds != null) {
            jsonGenerator.writeFieldName("registration_ids")
            jsonGenerator.writeStartArray()
            for (item0 in lslocalregistrationIds) {
                if (item0 != null) {
                    jsonGenerator.writeString(item0)
                }
            }
            jsonGenerator.writeEndArray()
        }
        // time_to_live is always written, 0 by default, and the array is written even when it is
        // empty.
        jsonGenerator.writeNumberField("time_to_live", instance.timeToLive)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
