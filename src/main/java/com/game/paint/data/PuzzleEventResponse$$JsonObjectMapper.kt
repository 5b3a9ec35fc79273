/*
 * Reads and writes PuzzleEventResponse as JSON through Jackson's streaming API for LoganSquare.
 * parse requires the stream to sit on an object and returns null for any other value. For an
 * object it feeds each field to parseField, which only reads "event" and hands that value to the
 * shared PuzzleEventInfo mapper. serialize leaves "event" out when puzzleEventInfo is null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PuzzleEventResponse$$JsonObjectMapper` : JsonMapper<PuzzleEventResponse>() {
    companion object {
        private val puzzleEventInfoMapper = LoganSquare.mapperFor(PuzzleEventInfo::class.java)
    }

    override fun parse(jsonParser: JsonParser): PuzzleEventResponse? {
        val temp = PuzzleEventResponse()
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
            // If the value was an object or array that parseField did not consume, such as an
            // unknown field, this skips to its end so the next loop step lands on a field name or
            // the closing brace.
            jsonParser.skipChildren()
        }
        return temp
    }

    override fun parseField(instance: PuzzleEventResponse, fieldName: String?, jsonParser: JsonParser) {
        if ("event" == fieldName) {
            instance.puzzleEventInfo = puzzleEventInfoMapper.parse(jsonParser)
        }
    }

    override fun serialize(`object`: PuzzleEventResponse, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        if (`object`.puzzleEventInfo != null) {
            jsonGenerator.writeFieldName("event")
            puzzleEventInfoMapper.serialize(`object`.puzzleEventInfo, jsonGenerator, true)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
