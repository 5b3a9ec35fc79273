/*
 * Reads and writes an EventAllItemList whose event_list key holds an array, with each element
 * handled by the EventItem mapper. Parsing replaces the list with a fresh ArrayList when an array
 * is present and with an empty list otherwise. Serializing writes every non-null element inside
 * one array.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

// LoganSquare looks this mapper up by its class name.
class `EventAllItemList$$JsonObjectMapper` : JsonMapper<EventAllItemList>() {
    /**
     * Looked up once per mapper instance and reused for every array element in both directions.
     */
    private val EVENTITEM__JSONOBJECTMAPPER = LoganSquare.mapperFor(EventItem::class.java)

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EventAllItemList? {
        var instance: EventAllItemList? = EventAllItemList()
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

    @Throws(IOException::class)
    override fun parseField(
        instance: EventAllItemList?,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        if ("event_list".equals(fieldName)) {

            // Each nextToken in the loop advances onto the next element, whose mapper result, null
            // included, is appended in order.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                val collection = ArrayList<EventItem?>()
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    collection.add(EVENTITEM__JSONOBJECTMAPPER.parse(jsonParser))
                }
                instance?.eventItemList = collection
            } else {
                instance?.eventItemList = emptyList()
            }
        }
    }


    @Throws(IOException::class)
    override fun serialize(
        `object`: EventAllItemList,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        val lista = `object`.eventItemList
        if (lista != null) {
            generator.writeFieldName("event_list")
            generator.writeStartArray()
            // Null elements are dropped, so a list of [a, null, b] is written as a two-element
            // array, and an empty list as [].
            for (lvalue in lista) {
                if (lvalue != null) {
                    EVENTITEM__JSONOBJECTMAPPER.serialize(lvalue, generator, true)
                }
            }
            generator.writeEndArray()
        }

        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
