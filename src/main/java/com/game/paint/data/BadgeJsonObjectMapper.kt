/*
 * Reads and writes a Badge as a flat JSON object whose keys differ from the property names: desc,
 * hit_reward, ad_reward, opened_at, res_list (nested PaintingTaskBrief objects) and res_key_list
 * (strings that fill taskIdList). parse creates a Badge with its defaults and lets parseField
 * overwrite only the keys that are present, so a missing key keeps its default, such as 0 for
 * opened_at or an empty list. serialize writes the scalars in key order and then both lists,
 * leaving out null scalars.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `Badge$$JsonObjectMapper` : JsonMapper<Badge>() {

    companion object {
        /**
         * Shared by every instance, and used to parse and write each res_list element.
         */
        private val PaintingTaskBriefMapper = LoganSquare.mapperFor(PaintingTaskBrief::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): Badge? {
        val instance = Badge()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        // A JSON null or an array in place of a badge yields null rather than an object.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // For res_list and res_key_list the loops stop on END_ARRAY, where skipChildren does
            // nothing. For an unknown key holding an object or array, it jumps past the whole
            // value.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: Badge, fieldName: String, jsonParser: JsonParser) {
        // An explicit JSON null on ad_reward, hit_reward or opened_at stores null, unlike a
        // missing key, which keeps 0. String keys take the value's text, or null for a JSON null.
        when (fieldName) {
            "ad_reward" -> instance.adRewardCount = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.intValue else null
            "desc" -> instance.description = jsonParser.getValueAsString(null)
            "hit_reward" -> instance.hintRewardCount = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.intValue else null
            "id" -> instance.id = jsonParser.getValueAsString(null)
            "img" -> instance.img = jsonParser.getValueAsString(null)
            "img2" -> instance.img2 = jsonParser.getValueAsString(null)
            "name" -> instance.name = jsonParser.getValueAsString(null)
            "opened_at" -> instance.openedAt = if (jsonParser.currentToken != JsonToken.VALUE_NULL) jsonParser.longValue else null
            "res_list" -> {
                // Any non-array value, including null, resets resList to empty rather than keeping
                // the previous list.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val collection = ArrayList<PaintingTaskBrief>()
                    // Each nextToken moves onto the start of the next element, and the nested
                    // parse consumes that element up to its END_OBJECT.
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        val item = PaintingTaskBriefMapper.parse(jsonParser)
                        collection.add(item)
                    }
                    instance.resList = collection
                } else {
                    instance.resList = emptyList()
                }
            }
            "res_key_list" -> {
                // For example, ["a","b"] yields a taskIdList of two ids, in that order.
                if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                    val collection = ArrayList<String>()
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                        collection.add(jsonParser.getValueAsString(null))
                    }
                    instance.taskIdList = collection
                } else {
                    instance.taskIdList = emptyList()
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: Badge, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // Null scalars are skipped, so serializing adRewardCount = null and parsing the result
        // gives 0, not null.
        if (`object`.adRewardCount != null) {
            jsonGenerator.writeNumberField("ad_reward", `object`.adRewardCount!!)
        }
        if (`object`.description != null) {
            jsonGenerator.writeStringField("desc", `object`.description)
        }
        if (`object`.hintRewardCount != null) {
            jsonGenerator.writeNumberField("hit_reward", `object`.hintRewardCount!!)
        }
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        if (`object`.img != null) {
            jsonGenerator.writeStringField("img", `object`.img)
        }
        if (`object`.img2 != null) {
            jsonGenerator.writeStringField("img2", `object`.img2)
        }
        if (`object`.name != null) {
            jsonGenerator.writeStringField("name", `object`.name)
        }
        if (`object`.openedAt != null) {
            jsonGenerator.writeNumberField("opened_at", `object`.openedAt!!)
        }
        // The declared list types are non-null, so an empty list is written as [] rather than
        // omitted.
        val lresList = `object`.resList
        if (lresList != null) {
            jsonGenerator.writeFieldName("res_list")
            jsonGenerator.writeStartArray()
            for (lresListElement in lresList) {
                if (lresListElement != null) {
                    PaintingTaskBriefMapper.serialize(lresListElement, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        val ltaskIdList = `object`.taskIdList
        if (ltaskIdList != null) {
            jsonGenerator.writeFieldName("res_key_list")
            jsonGenerator.writeStartArray()
            for (ltaskIdListElement in ltaskIdList) {
                if (ltaskIdListElement != null) {
                    jsonGenerator.writeString(ltaskIdListElement)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
