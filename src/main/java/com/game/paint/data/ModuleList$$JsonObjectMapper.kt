/*
 * Maps ModuleList to JSON and back under the key "module_list". parse requires an opening brace,
 * steps from each field name onto its value, and lets parseField fill modulesList through the
 * shared Module mapper. After each field it skips any nested value left unread, so unknown keys
 * are ignored whatever their shape. serialize mirrors this, writing one full object per Module
 * inside the array.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ModuleList$$JsonObjectMapper` : JsonMapper<ModuleList>() {

    companion object {
        /**
         * Resolved once per class and reused for every element.
         */
        private val moduleMapper = LoganSquare.mapperFor(Module::class.java)
    }

    override fun parse(jp: JsonParser): ModuleList? {
        var instance = ModuleList()
        // A parser that has not started has no current token, so it is advanced onto the first
        // one.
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

    override fun parseField(instance: ModuleList, fieldName: String, jp: JsonParser) {
        if ("module_list" == fieldName) {
            if (jp.currentToken == JsonToken.START_ARRAY) {
                val arrayList = arrayListOf<Module>()
                // The nested parse leaves the parser on each Module's closing brace, so the next
                // step reaches the following element or END_ARRAY.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    arrayList.add(moduleMapper.parse(jp))
                }
                instance.modulesList = arrayList
            } else {
                // Any non-array value, including null, leaves an empty list rather than the
                // previous one.
                instance.modulesList = emptyList()
            }
        }
    }

    override fun serialize(
        `object`: ModuleList,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        `object`.modulesList?.let {
            jsonGenerator.writeFieldName("module_list")
            jsonGenerator.writeStartArray()
            for (`object` in it) {
                if (`object` == null) continue
                moduleMapper.serialize(`object`, jsonGenerator, true)
            }
            jsonGenerator.writeEndArray()
        }

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
