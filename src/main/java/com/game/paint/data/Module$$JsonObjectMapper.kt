/*
 * Converts Module objects to and from JSON. Most keys match the property names, but "banner_img"
 * maps to moduleImage. The "items" array is read and written element by element through a
 * PaintingTaskBrief mapper shared in the companion. The parse loop matches the other mappers:
 * position on the brace, dispatch each field to parseField, then skip anything left unread.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `Module$$JsonObjectMapper` : JsonMapper<Module>() {
    companion object {
        /**
         * A single lookup, shared by every array element in both parse and serialize.
         */
        private val COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER: JsonMapper<PaintingTaskBrief> =
            LoganSquare.mapperFor(
                PaintingTaskBrief::class.java
            )
    }

    override fun parse(jsonParser: JsonParser): Module? {
        val instance = Module()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: Module?, fieldName: String?, jsonParser: JsonParser) {
        if ("id" == fieldName) {
            // The id changes only when the token converts to a string, so a JSON null or an object
            // keeps the default "".
            jsonParser.getValueAsString(null)?.let { instance!!.id = it }
        } else if ("items" == fieldName) {
            // Each nextToken lands on an element's start, the nested parse consumes it through its
            // closing brace, and the loop stops at END_ARRAY; an empty array gives an empty list.
            if (jsonParser.getCurrentToken() === JsonToken.START_ARRAY) {
                val list = ArrayList<PaintingTaskBrief>()
                while (jsonParser.nextToken() !== JsonToken.END_ARRAY) {
                    list.add(COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.parse(jsonParser))
                }
                // The parsed list replaces the current items instead of being appended to them.
                instance!!.items = list
            } else {
                // items is non-null, so a JSON null is rejected
                throw NullPointerException()
            }
        } else if ("banner_img" == fieldName) {
            // moduleImage is nullable, so a JSON null here clears it.
            instance!!.moduleImage = jsonParser!!.getValueAsString(null)
        } else if ("moduleType" == fieldName) {
            // A missing key keeps TYPE_NONE (-1), but a non-numeric value becomes 0, which is
            // TYPE_DEFAULT.
            instance!!.moduleType = jsonParser.getValueAsInt()
        } else if ("title" == fieldName) {
            // Same rule as id: a null or non-scalar token leaves the title unchanged.
            jsonParser!!.getValueAsString(null)?.let { instance!!.title = it }
        }
    }

    override fun serialize(
        `object`: Module?,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`!!.id != null) {
            jsonGenerator.writeStringField("id", `object`!!.id)
        }
        val lList = `object`!!.items
        if (lList != null) {
            jsonGenerator.writeFieldName("items")
            jsonGenerator.writeStartArray()
            // Elements are written as nested objects in list order, and null elements are dropped
            // rather than written as JSON null.
            for (comGamePaintDataPaintingTaskBriefElement in lList) {
                if (comGamePaintDataPaintingTaskBriefElement != null) {
                    COM_GAME_PAINT_DATA_PAINTINGTASKBRIEF__JSONOBJECTMAPPER.serialize(
                        comGamePaintDataPaintingTaskBriefElement,
                        jsonGenerator, true
                    )
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (`object`!!.moduleImage != null) {
            jsonGenerator.writeStringField("banner_img", `object`!!.moduleImage)
        }
        // The type is written even when it is TYPE_NONE.
        jsonGenerator.writeNumberField("moduleType", `object`!!.moduleType)
        if (`object`!!.title != null) {
            jsonGenerator.writeStringField("title", `object`!!.title)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
