/*
 * Converts PaintingTaskBriefList to and from JSON for LoganSquare using Jackson's streaming
 * tokens. parse walks one JSON object key by key and passes each value to parseField. parseField
 * fills the matching property and hands list elements to the PaintingTaskBrief and RecentTaskBrief
 * mappers. serialize writes the same keys back. Keys that parseField does not know are left
 * unread, and parse skips them.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PaintingTaskBriefList$$JsonObjectMapper`: JsonMapper<com.game.paint.data.PaintingTaskBriefList>() {
    companion object {
        /**
         * Resolved once and shared by parse and serialize for every list element.
         */
        private val RECENTTASKBRIEF__JSONOBJECTMAPPER: JsonMapper<com.game.paint.data.RecentTaskBrief> = LoganSquare.mapperFor(
            com.game.paint.data.RecentTaskBrief::class.java)
        private val PAINTINGTASKBRIEF__JSONOBJECTMAPPER: JsonMapper<com.game.paint.data.PaintingTaskBrief> = LoganSquare.mapperFor(
            com.game.paint.data.PaintingTaskBrief::class.java)
    }

    override fun parse(jsonParser: JsonParser): com.game.paint.data.PaintingTaskBriefList? {
        val instance = com.game.paint.data.PaintingTaskBriefList()
        // A fresh parser has no current token, so it is moved onto the first one; a parser already
        // inside a larger document stays where it is.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // Any non-object value, JSON null included, yields null; for an array, skipChildren moves
        // past it so the caller's parser stays in step.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips the rest of an object or array value that parseField left unread, such as an
            // unknown key's value; after a list was read the token is END_ARRAY and this does
            // nothing.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: com.game.paint.data.PaintingTaskBriefList,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("color_list".equals(fieldName)) {
            // A non-array color_list, such as null, becomes an empty list, while a non-array
            // recent_list becomes null, so the two fields end up in different empty states.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection1 = arrayListOf<com.game.paint.data.PaintingTaskBrief>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item1 = PAINTINGTASKBRIEF__JSONOBJECTMAPPER.parse(jsonParser)
                    // Elements the mapper returns null for are dropped rather than stored.
                    if (item1 != null) {
                        collection1.add(item1)
                    }
                }
                instance.fullList = collection1
            } else {
                instance.fullList = emptyList()
            }
        } else if ("recent_list".equals(fieldName)) {
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection2 = arrayListOf<com.game.paint.data.RecentTaskBrief>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item2 = RECENTTASKBRIEF__JSONOBJECTMAPPER.parse(jsonParser)
                    if (item2 != null) {
                        collection2.add(item2)
                    }
                }
                instance.recentList = collection2
            } else {
                instance.recentList = null
            }
        } else if ("ori_layout".equals(fieldName)) {
            // Jackson throws here if the value is a string or null rather than a number.
            instance.taskType = jsonParser.intValue
        } else if ("flow_img".equals(fieldName)) {
            instance.transferImg = jsonParser.getValueAsString(null)
        } else if ("flow_index".equals(fieldName)) {
            instance.transferIndex = jsonParser.intValue
        } else if ("flow_url".equals(fieldName)) {
            instance.transferUrl = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(
        instance: com.game.paint.data.PaintingTaskBriefList,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean) {
        // With false, only the fields are written, for a caller that has already opened the
        // object; nested list elements always get their own braces.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lslocalcolorList = instance.fullList
        if (lslocalcolorList != null) {
            jsonGenerator.writeFieldName("color_list")
            jsonGenerator.writeStartArray()
            for (item0 in lslocalcolorList) {
                if (item0 != null) {
                    PAINTINGTASKBRIEF__JSONOBJECTMAPPER.serialize(item0, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        val lslocalrecentList = instance.recentList
        if (lslocalrecentList != null) {
            jsonGenerator.writeFieldName("recent_list")
            jsonGenerator.writeStartArray()
            for (item1 in lslocalrecentList) {
                if (item1 != null) {
                    RECENTTASKBRIEF__JSONOBJECTMAPPER.serialize(item1, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        // Integers are written even when 0 and null strings are omitted, so reading the output
        // back restores the same defaults.
        jsonGenerator.writeNumberField("ori_layout", instance!!.taskType)
        if (instance.transferImg != null) {
            jsonGenerator.writeStringField("flow_img", instance.transferImg)
        }
        jsonGenerator.writeNumberField("flow_index", instance.transferIndex)
        if (instance.transferUrl != null) {
            jsonGenerator.writeStringField("flow_url", instance.transferUrl)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
