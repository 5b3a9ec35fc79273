/*
 * Converts SkinList to and from JSON and hands each element of the "skin_list" array to the
 * SkinInfo mapper. parse follows the same token walk as the SkinInfo mapper. serialize opens the
 * array itself and lets that mapper write each element as a complete object.
 */
package com.game.paint.activity.skin

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SkinList$$JsonObjectMapper` : JsonMapper<SkinList>() {
    /**
     * Looked up once when this mapper is created, then reused for every element when parsing and
     * when serializing.
     */
    private val skinInfoMapper = LoganSquare.mapperFor(SkinInfo::class.java)

    override fun parse(jsonParser: JsonParser): SkinList? {
        val instance = SkinList()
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

    override fun parseField(instance: SkinList, fieldName: String?, jsonParser: JsonParser) {
        if ("skin_list" == fieldName) {
            // A value that is not an array leaves skinList as the empty list of the freshly
            // created SkinList.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection = arrayListOf<SkinInfo>()
                // Each nextToken lands on the next element, which skinInfoMapper.parse reads
                // through its closing token, so the loop ends on the array's END_ARRAY.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val  _item = skinInfoMapper.parse(jsonParser)
                    collection.add(_item)
                }
                instance.skinList = collection
            } else {
                instance.skinList = instance.skinList
            }
        }
    }

    override fun serialize(`object`: SkinList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        `object`.skinList?.let { skinInfo ->
                jsonGenerator.writeFieldName("skin_list")
                jsonGenerator.writeStartArray()
                skinInfo.forEach {
                    // Passing true makes each element write its own braces, so the array holds one
                    // JSON object per skin.
                    if(it != null)     skinInfoMapper.serialize(it , jsonGenerator,true)
                }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
