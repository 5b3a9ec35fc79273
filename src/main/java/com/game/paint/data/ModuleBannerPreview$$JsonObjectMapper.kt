/*
 * Reads and writes ModuleBannerPreview as a JSON object with a single "preview_clean" key. parse
 * uses the same token loop as the other mappers: it settles on the opening brace, passes each
 * field to parseField and skips nested content that the field did not consume. serialize omits the
 * key when the value is null.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ModuleBannerPreview$$JsonObjectMapper` : JsonMapper<ModuleBannerPreview>() {
    override fun parse(jsonParser: JsonParser): ModuleBannerPreview? {
        val instance = ModuleBannerPreview()
        if (jsonParser.getCurrentToken() == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.getCurrentToken() !== JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() !== JsonToken.END_OBJECT) {
            val fieldName = jsonParser.getCurrentName()
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: ModuleBannerPreview?, fieldName: String?, jsonParser: JsonParser) {
        if ("preview_clean" == fieldName) {
            // A JSON null or an object value gives null here, and parse then skips the object's
            // contents.
            instance!!.previewClean = jsonParser!!.getValueAsString(null)
        }
    }

    override fun serialize(`object`: ModuleBannerPreview?, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // A null preview leaves the key out entirely instead of writing "preview_clean":null.
        if (`object`!!.previewClean != null) {
            jsonGenerator!!.writeStringField("preview_clean", `object`!!.previewClean)
        }
        if (writeStartAndEnd) {
            jsonGenerator!!.writeEndObject()
        }
    }
}
