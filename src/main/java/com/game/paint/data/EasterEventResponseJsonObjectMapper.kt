/*
 * Reads and writes an EasterEventResponse whose only JSON key, event, holds an object that the
 * EasterEventInfo mapper handles. Parsing and serializing both delegate that nested object to the
 * mapper looked up once when this mapper is built.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import java.io.IOException

// LoganSquare looks this mapper up by its class name.
class `EasterEventResponse$$JsonObjectMapper` : JsonMapper<EasterEventResponse>() {
    private val EASTEREVENTINFO__JSONOBJECTMAPPER = LoganSquare.mapperFor(
        EasterEventInfo::class.java
    )

    @Throws(IOException::class)
    override fun parse(jsonParser: JsonParser): EasterEventResponse? {
        var instance: EasterEventResponse? = EasterEventResponse()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // Each pass reads one key, moves to its value and dispatches it; unknown keys fall through
        // parseField without effect.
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
        instance: EasterEventResponse?,
        fieldName: String?,
        jsonParser: JsonParser,
    ) {
        if ("event".equals(fieldName)) {
            // The nested parse consumes the whole event object and stops on its closing token,
            // which the following skipChildren leaves alone; a JSON null here makes the nested
            // parse return null.
            instance?.easterEventInfo = EASTEREVENTINFO__JSONOBJECTMAPPER.parse(jsonParser)
        }
    }


    @Throws(IOException::class)
    override fun serialize(
        `object`: EasterEventResponse,
        generator: JsonGenerator,
        writeStartAndEnd: Boolean,
    ) {
        if (writeStartAndEnd) {
            generator.writeStartObject()
        }
        if (`object`.easterEventInfo != null) {
            generator.writeFieldName("event")
            // Passing true makes the nested mapper write its own braces after the field name.
            EASTEREVENTINFO__JSONOBJECTMAPPER.serialize(
                `object`.easterEventInfo!!,
                generator,
                true
            )
        }
        if (writeStartAndEnd) {
            generator.writeEndObject()
        }
    }
}
