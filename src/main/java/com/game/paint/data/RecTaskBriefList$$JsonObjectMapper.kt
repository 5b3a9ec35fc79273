/*
 * Maps RecTaskBriefList to and from JSON with Jackson's streaming API for LoganSquare. parse walks
 * the top-level object field by field and ignores unknown keys. parseField fills the list from
 * "rec_list" through the shared PaintingTaskBrief mapper and fills the layout and flow values from
 * the other keys. serialize writes the same keys back. The two Int fields are always written, and
 * the String fields only when non-null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `RecTaskBriefList$$JsonObjectMapper` : JsonMapper<RecTaskBriefList>() {
    companion object {
        private val paintingTaskBriefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    override fun parse(jsonParser: JsonParser): RecTaskBriefList? {
        val temp = RecTaskBriefList()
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
            parseField(temp, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return temp
    }

    override fun parseField(instance: RecTaskBriefList, fieldName: String?, jsonParser: JsonParser) {
        if ("rec_list" == fieldName) {
            val temp: MutableList<PaintingTaskBrief>
            // Each element is parsed by the brief mapper, which leaves the parser on that
            // element's closing token, so nextToken moves to the next element or to END_ARRAY; for
            // example, an array of two objects gives a two-item list.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                temp = ArrayList()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    temp.add(paintingTaskBriefMapper.parse(jsonParser))
                }
            } else {
                // Non-array value (e.g. null): the list property cannot hold null
                temp = ArrayList()
            }
            instance.fullList = temp
        } else if ("ori_layout" == fieldName) {
            // valueAsInt also parses numeric strings, and yields 0 for null or non-numeric text.
            instance.taskType = jsonParser.valueAsInt
        } else if ("flow_img" == fieldName) {
            // Gives null for a JSON null, object or array, and the text form of a number or
            // boolean.
            instance.transferImg = jsonParser.getValueAsString(null)
        } else if ("flow_index" == fieldName) {
            instance.transferIndex = jsonParser.valueAsInt
        } else if ("flow_url" == fieldName) {
            instance.transferUrl = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(`object`: RecTaskBriefList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val list = `object`.fullList
        if (list != null) {
            jsonGenerator.writeFieldName("rec_list")
            jsonGenerator.writeStartArray()
            for (brief in list) {
                if (brief != null) {
                    paintingTaskBriefMapper.serialize(brief, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        jsonGenerator.writeNumberField("ori_layout", `object`.taskType)
        if (`object`.transferImg != null) {
            jsonGenerator.writeStringField("flow_img", `object`.transferImg)
        }
        jsonGenerator.writeNumberField("flow_index", `object`.transferIndex)
        if (`object`.transferUrl != null) {
            jsonGenerator.writeStringField("flow_url", `object`.transferUrl)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
