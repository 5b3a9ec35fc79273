/*
 * Reads and writes EventItemList with the Jackson streaming API, under the JSON keys
 * card_event_list and theme_event_list. parse walks the outer object and passes each value to
 * parseField. parseField hands every array element to the shared EventItem mapper. serialize
 * writes both arrays and uses that same mapper for each element, so the JSON layout of a single
 * item is defined only in the EventItem mapper.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `EventItemList$$JsonObjectMapper` : JsonMapper<EventItemList>() {
    override fun parse(jp: JsonParser): EventItemList? {
        val instance = EventItemList()
        // When called at the start of a stream there is no current token yet, so the parser
        // advances once to reach the opening brace.
        if (jp.currentToken == null) {
            jp.nextToken()
        }
        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        // skipChildren after parseField steps over any object or array value under an unknown key.
        // After an array that was parsed, the current token is already END_ARRAY, so skipChildren
        // does nothing.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: EventItemList, fieldName: String?, jp: JsonParser) {
        if ("card_event_list".equals(fieldName)) {
            // A value that is not an array, such as JSON null, leaves an empty list instead of
            // keeping an earlier one.
            if (jp.currentToken == JsonToken.START_ARRAY) {
                val collection = ArrayList<EventItem>()
                // Each nextToken moves onto the next element. The EventItem mapper reads through
                // that element's closing brace, so the following call lands on the next element or
                // on END_ARRAY.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jp))
                }
                // The parsed list replaces the current list whole; the two are not merged.
                instance.cardEventItemList = collection
            } else {
                instance.cardEventItemList = emptyList()
            }
        } else if ("theme_event_list".equals(fieldName)) {
            if (jp.currentToken == JsonToken.START_ARRAY) {
                val themeCollection = ArrayList<EventItem>()
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    themeCollection.add(COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.parse(jp))
                }
                instance.themeEventItemList = themeCollection
            } else {
                instance.themeEventItemList = emptyList()
            }
        }
    }

    /**
     * Both arrays are always written, as [] when empty, so output read back by parse produces the
     * same two lists.
     */
    override fun serialize(obj: EventItemList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        val cardList = obj.cardEventItemList
        if (cardList != null) {
            jsonGenerator.writeFieldName("card_event_list")
            jsonGenerator.writeStartArray()
            for (cardItem in cardList) {
                if (cardItem != null) {
                    COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(cardItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        val themeList = obj.themeEventItemList
        if (themeList != null) {
            jsonGenerator.writeFieldName("theme_event_list")
            jsonGenerator.writeStartArray()
            for (themeItem in themeList) {
                if (themeItem != null) {
                    COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER.serialize(themeItem, jsonGenerator, true)
                }
            }
            jsonGenerator.writeEndArray()
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    companion object {
        /**
         * The EventItem mapper is looked up once through LoganSquare and shared by every instance
         * of this mapper.
         */
        private val COM_GAME_PAINT_DATA_EVENTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor<EventItem>(EventItem::class.java)
    }
}
