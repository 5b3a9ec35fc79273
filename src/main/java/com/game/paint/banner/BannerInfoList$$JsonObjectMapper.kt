/*
 * Walks a Jackson token stream by hand. parse enters the root object and hands each key to
 * parseField. Only banner_list is read, and each of its elements goes through parseBanner, which
 * in turn calls parseLink and parseTheme for the nested objects. All four loops follow the same
 * pattern: read the key, step onto its value, store the value if the key is known, then
 * skipChildren. serialize writes the same shape back.
 */
package com.game.paint.banner

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Reads and writes {"banner_list":[{"id","type","preview","link":{"url"},"theme":{"id","title",
 * "desc","hint_number"}}]}. Unknown keys are skipped; absent keys keep the defaults.
 */
class `BannerInfoList$$JsonObjectMapper` : JsonMapper<BannerInfoList>() {

    override fun parse(jsonParser: JsonParser): BannerInfoList? {
        val instance = BannerInfoList()
        // Null when the root value is not an object.
        if (!enterObject(jsonParser)) return null
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            parseField(instance, fieldName, jsonParser)
            // Skips the whole value of an unhandled object or array key. After a handled value the
            // parser already sits on its END token, so this call does nothing.
            jsonParser.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: BannerInfoList, fieldName: String?, jsonParser: JsonParser) {
        if ("banner_list" == fieldName) {
            val list = ArrayList<BannerInfo>()
            // A non-array value such as null still replaces bannerList with an empty list.
            if (jsonParser.currentToken == JsonToken.START_ARRAY) {
                while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                    // Elements that are not objects are skipped: [1,{"id":"a"}] yields one banner.
                    parseBanner(jsonParser)?.let { list.add(it) }
                }
            }
            instance.bannerList = list
        }
    }

    override fun serialize(obj: BannerInfoList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // When false, the caller has already opened the enclosing object and closes it itself.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        jsonGenerator.writeFieldName("banner_list")
        jsonGenerator.writeStartArray()
        for (banner in obj.bannerList) {
            jsonGenerator.writeStartObject()
            jsonGenerator.writeStringField("id", banner.id)
            jsonGenerator.writeNumberField("type", banner.type)
            jsonGenerator.writeStringField("preview", banner.preview)
            jsonGenerator.writeFieldName("link")
            jsonGenerator.writeStartObject()
            jsonGenerator.writeStringField("url", banner.link.url)
            jsonGenerator.writeEndObject()
            // A null theme is left out entirely, so parsing the output gives back a null theme;
            // link is always written.
            val theme = banner.theme
            if (theme != null) {
                jsonGenerator.writeFieldName("theme")
                jsonGenerator.writeStartObject()
                jsonGenerator.writeStringField("id", theme.id)
                jsonGenerator.writeStringField("title", theme.title)
                jsonGenerator.writeStringField("desc", theme.desc)
                jsonGenerator.writeNumberField("hint_number", theme.hintNumber)
                jsonGenerator.writeEndObject()
            }
            jsonGenerator.writeEndObject()
        }
        jsonGenerator.writeEndArray()
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    private fun enterObject(jsonParser: JsonParser): Boolean {
        // At the start of a stream no token has been read yet, so step once. Nested calls already
        // stand on their value token.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            // Consumes an array or object value that is not the expected object, so the caller's
            // loop resumes at the next key.
            jsonParser.skipChildren()
            return false
        }
        return true
    }

    private fun parseBanner(jsonParser: JsonParser): BannerInfo? {
        if (!enterObject(jsonParser)) return null
        val banner = BannerInfo()
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            when (fieldName) {
                "id" -> banner.id = jsonParser.getValueAsString("")
                "type" -> banner.type = jsonParser.valueAsInt
                "preview" -> banner.preview = jsonParser.getValueAsString("")
                "link" -> banner.link = parseLink(jsonParser) ?: BannerLink()
                "theme" -> banner.theme = parseTheme(jsonParser)
            }
            jsonParser.skipChildren()
        }
        return banner
    }

    private fun parseLink(jsonParser: JsonParser): BannerLink? {
        if (!enterObject(jsonParser)) return null
        val link = BannerLink()
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            if ("url" == fieldName) {
                link.url = jsonParser.getValueAsString("")
            }
            jsonParser.skipChildren()
        }
        return link
    }

    private fun parseTheme(jsonParser: JsonParser): BannerInfoTheme? {
        if (!enterObject(jsonParser)) return null
        val theme = BannerInfoTheme()
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()
            when (fieldName) {
                "id" -> theme.id = jsonParser.getValueAsString("")
                "title" -> theme.title = jsonParser.getValueAsString("")
                "desc" -> theme.desc = jsonParser.getValueAsString("")
                "hint_number" -> theme.hintNumber = jsonParser.valueAsInt
            }
            jsonParser.skipChildren()
        }
        return theme
    }
}
