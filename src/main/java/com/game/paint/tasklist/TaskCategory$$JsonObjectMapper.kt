/*
 * Reads and writes TaskCategory as JSON for LoganSquare by streaming Jackson tokens. parse checks
 * that the input opens an object, then walks it key by key and hands each value to parseField,
 * which fills the matching property; unknown keys are skipped. serialize writes only the non-null
 * properties, and both directions pass the nested "name" object to the shared Name mapper.
 */
package com.game.paint.tasklist

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

public class `TaskCategory$$JsonObjectMapper` : JsonMapper<TaskCategory>() {

    companion object {
        private val COM_GAME_PAINT_TASKLIST_NAME__JSONOBJECTMAPPER = LoganSquare.mapperFor(Name::class.java)
    }

    override fun parse(jsonParser: JsonParser): TaskCategory? {
        val instance = TaskCategory()
        // A fresh parser has no current token yet, so it is moved to the first one; a parser
        // already positioned by an outer mapper is left where it is.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Any value other than an object, such as a JSON null or an array, is skipped whole and
        // gives null instead of an empty instance.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips the value if parseField left it unread, such as an unknown key holding an
            // object; after a consumed array the parser sits on its end token and does not move.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: TaskCategory, fieldName: String?, jsonParser: JsonParser) {
        if ("achievement" == fieldName) {
            instance.achievement = jsonParser.getValueAsString(null)
        } else if ("channel" == fieldName) {
            // A non-array value, including JSON null, sets channels to null rather than to an
            // empty list.
            if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
                val channels = ArrayList<String>()
                while ((jsonParser.nextToken()) != JsonToken.END_ARRAY) {
                    // Each scalar element is stored as text, and a JSON null element becomes null.
                    channels.add(jsonParser.getValueAsString(null))
                }
                instance.channels = channels
            } else {
                instance.channels = null
            }
        } else if ("id" == fieldName) {
            instance.taskId = jsonParser.getValueAsString(null)
        } else if ("imgPreview" == fieldName) {
            instance.previewImage = jsonParser.getValueAsString(null)
        } else if ("name" == fieldName) {
            instance.displayName = COM_GAME_PAINT_TASKLIST_NAME__JSONOBJECTMAPPER.parse(jsonParser)
        }
    }

    /**
     * With writeStartAndEnd false only the fields are written, so a caller that has already opened
     * the object can add them to it.
     */
    override fun serialize(obj: TaskCategory, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (obj.achievement != null) {
            jsonGenerator.writeStringField("achievement", obj.achievement)
        }
        val lstChannels = obj.channels
        if (lstChannels != null) {
            jsonGenerator.writeFieldName("channel")
            jsonGenerator.writeStartArray()
            for (channelsElement in lstChannels) {
                // Null entries are dropped, so the written array can be shorter than the list.
                if (channelsElement != null) {
                    jsonGenerator.writeString(channelsElement)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (obj.taskId != null) {
            jsonGenerator.writeStringField("id", obj.taskId)
        }
        if (obj.previewImage != null) {
            jsonGenerator.writeStringField("imgPreview", obj.previewImage)
        }
        if (obj.displayName != null) {
            jsonGenerator.writeFieldName("name")
            COM_GAME_PAINT_TASKLIST_NAME__JSONOBJECTMAPPER.serialize(obj.displayName, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
