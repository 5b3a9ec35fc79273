/*
 * Converts a BadgeList to and from a JSON object whose only recognised key, "badge_list", holds an
 * array of badge objects. parse reads the object field by field and lets parseField build the list
 * one element at a time through the shared Badge mapper. serialize writes the list back as an
 * array, with each badge in its own braces.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

class `BadgeList$$JsonObjectMapper` : JsonMapper<BadgeList>() {

    companion object {
        /**
         * Fetched once for the class and reused for every badge in every list.
         */
        private val BadgeMapper = LoganSquare.mapperFor(Badge::class.java)
    }

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): BadgeList? {
        val instance = BadgeList()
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
            // Moves past any unread object or array from an ignored key, so the loop resumes at a
            // field name.
            jsonParser.skipChildren()
        }
        return instance
    }

    @Throws(IOException::class)
    override fun parseField(instance: BadgeList, fieldName: String, jsonParser: JsonParser) {
        if ("badge_list" == fieldName) {
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection = ArrayList<Badge>()
                // Each step advances onto the next element's START_OBJECT, and the Badge mapper
                // reads through its END_OBJECT, so the next call sees either another element or
                // END_ARRAY.
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    val item = BadgeMapper.parse(jsonParser)
                    collection.add(item)
                }
                instance.badgeList = collection
            } else {
                // A null or non-array value gives an empty list, so "badge_list": null parses to
                // size 0.
                instance.badgeList = emptyList()
            }
        }
    }

    @Throws(IOException::class)
    override fun serialize(`object`: BadgeList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val lbadgeList = `object`.badgeList
        if (lbadgeList != null) {
            jsonGenerator.writeFieldName("badge_list")
            jsonGenerator.writeStartArray()
            for (lbadgeListElement in lbadgeList) {
                if (lbadgeListElement != null) {
                    BadgeMapper.serialize(lbadgeListElement, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
