/*
 * Converts EventReport objects to and from JSON that uses single-letter keys, following
 * LoganSquare's JsonMapper contract over Jackson streaming tokens. parse moves the parser onto the
 * opening brace, then loops over the fields and hands each value token to parseField, which
 * switches on the key. The "l" object is rebuilt as a map, and each of its values goes through the
 * ReportEventItem mapper held in the companion. serialize writes the same keys back, and its outer
 * braces are optional so that a parent mapper can embed the object. Keys that parseField does not
 * match are skipped.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `EventReport$$JsonObjectMapper` : JsonMapper<EventReport>() {
    companion object {
        /**
         * Resolved once, when the companion is initialised, and reused for every entry value of
         * "l" in both parse and serialize.
         */
        private val COM_GAME_PAINT_DATA_REPORTEVENTITEM__JSONOBJECTMAPPER: JsonMapper<ReportEventItem> =
            LoganSquare.mapperFor(
                ReportEventItem::class.java
            )
    }

    override fun parse(jsonParser: JsonParser): EventReport? {
        val instance = EventReport()
        // A fresh parser has no current token yet, so one advance puts it on the first token; a
        // parent mapper calls this with the parser already on the value.
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        // Input that is not an object, such as a JSON null or a number, is skipped as a whole and
        // yields null rather than a half-filled report.
        if (jsonParser.getCurrentToken() != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads a key, steps onto its value and parses it, then skipChildren discards
        // any nested object or array left unread, so the next nextToken lands on the following
        // key.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(
        instance: EventReport?,
        fieldName: String?,
        jsonParser: JsonParser?
    ) {
        if ("c" == fieldName) {
            instance!!.country = jsonParser!!.getValueAsString(null)
        } else if ("l" == fieldName) {
            // Each key becomes a map key, and an explicit JSON null is kept as a null entry; for
            // example {"a":{...},"b":null} yields two entries, with "b" mapped to null.
            if (jsonParser!!.getCurrentToken() === JsonToken.START_OBJECT) {
                val hashMap = HashMap<String, ReportEventItem?>()
                while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
                    val hashMapKey = jsonParser.getText()
                    jsonParser.nextToken()
                    if (jsonParser.getCurrentToken() === JsonToken.VALUE_NULL) {
                        hashMap.put(hashMapKey, null)
                    } else {
                        hashMap.put(
                            hashMapKey,
                            COM_GAME_PAINT_DATA_REPORTEVENTITEM__JSONOBJECTMAPPER.parse(
                                jsonParser
                            )
                        )
                    }
                }
                // The new map replaces any events already on the instance instead of merging with
                // them.
                instance!!.events = hashMap as MutableMap<String, ReportEventItem>
            } else {
                // events is non-null, so a JSON null is rejected
                throw NullPointerException()
            }
        } else if ("n" == fieldName) {
            instance!!.packageName = jsonParser!!.getValueAsString(null)
        } else if ("p" == fieldName) {
            instance!!.platform = jsonParser!!.getValueAsString(null)
        } else if ("u" == fieldName) {
            instance!!.uid = jsonParser!!.getValueAsString(null)
        } else if ("v" == fieldName) {
            // Jackson's getValueAsInt returns 0 for tokens it cannot convert, so "v":"x" gives
            // version 0.
            instance!!.version = jsonParser!!.getValueAsInt()
        }
    }

    override fun serialize(
        `object`: EventReport?,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // Passing false lets a caller that has already opened an object write these fields into
        // it.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`!!.country != null) {
            jsonGenerator!!.writeStringField("c", `object`!!.country)
        }
        val lValueEvents = `object`!!.events


        if (lValueEvents != null) {
            jsonGenerator!!.writeFieldName("l")
            jsonGenerator!!.writeStartObject()
            // Entries are written in the map's iteration order, and null values become JSON null,
            // which parseField reads back as null entries.
            for ((key, comGamePaintDataReportEventItemValue) in lValueEvents!!) {
                jsonGenerator!!.writeFieldName(key.toString())
                if (comGamePaintDataReportEventItemValue != null) {
                    COM_GAME_PAINT_DATA_REPORTEVENTITEM__JSONOBJECTMAPPER.serialize(
                        comGamePaintDataReportEventItemValue,
                        jsonGenerator,
                        true
                    )
                } else {
                    jsonGenerator!!.writeNull()
                }
            }
            jsonGenerator!!.writeEndObject()
        }
        if (`object`!!.packageName != null) {
            jsonGenerator!!.writeStringField("n", `object`!!.packageName)
        }
        if (`object`!!.platform != null) {
            jsonGenerator!!.writeStringField("p", `object`!!.platform)
        }
        if (`object`!!.uid != null) {
            jsonGenerator!!.writeStringField("u", `object`!!.uid)
        }
        // The version is a primitive Int, so it is written on every call, even when it is 0.
        jsonGenerator!!.writeNumberField("v", `object`!!.version)
        if (writeStartAndEnd) {
            jsonGenerator!!.writeEndObject()
        }
    }
}
