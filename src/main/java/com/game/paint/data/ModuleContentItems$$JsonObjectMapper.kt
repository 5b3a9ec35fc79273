/*
 * Converts ModuleContentItems to and from JSON as a LoganSquare JsonMapper, using a Jackson
 * streaming parser and generator. parse walks the top-level object and hands each field name and
 * value to parseField. parseField acts only on "items" and passes every array element to the
 * shared PaintingTaskBrief mapper. serialize writes the list back under the same key, and the
 * nested mapper writes each element as a complete object.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ModuleContentItems$$JsonObjectMapper` : JsonMapper<ModuleContentItems>() {

    companion object {
        /**
         * Looked up once and shared by every call on this mapper.
         */
        private val paintingTaskBriefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    override fun parse(jp: JsonParser): ModuleContentItems? {
        var instance = ModuleContentItems()
        if (jp.currentToken == null) {
            jp.nextToken()
        }

        // A JSON null or a scalar yields null, and skipChildren moves past an array or object so
        // the caller's parser stays in step.
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            // This skips the nested value of an unknown field. After a consumed array the parser
            // sits on END_ARRAY, so the call does nothing.
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: ModuleContentItems, fieldName: String, jp: JsonParser) {
        if ("items" == fieldName) {
            // Each loop step lands on an element's start and the nested parse consumes it, so
            // [{...},{...}] gives two briefs. A non-array value such as null gives an empty list.
            if (jp.currentToken == JsonToken.START_ARRAY) {
                val arrayList = arrayListOf<PaintingTaskBrief>()
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(paintingTaskBriefMapper.parse(jp))
                }
                instance.items = arrayList
            } else {
                instance.items = arrayListOf()
            }
        }
    }

    override fun serialize(
        `object`: ModuleContentItems,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // When false, the caller has already opened the enclosing object and also closes it.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        `object`.items?.let {
            jsonGenerator.writeFieldName("items")
            jsonGenerator.writeStartArray()
            for (`object` in it) {
                if (`object` == null) continue
                paintingTaskBriefMapper.serialize(`object`, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
