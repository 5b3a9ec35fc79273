/*
 * Maps ReportEventItem to and from JSON with LoganSquare. parse walks a single object token by
 * token and hands each field to parseField, which maps the short keys c, f, sh, s and v to click,
 * finish, share, show and view. serialize writes the same keys. Every count goes through the
 * shared IntegerTypeConverter, so zero counts are left out of the output.
 */
package com.game.paint.data

class `ReportEventItem$$JsonObjectMapper` : com.bluelinelabs.logansquare.JsonMapper<com.game.paint.data.ReportEventItem>() {

    override fun parse(jsonParser: com.fasterxml.jackson.core.JsonParser): com.game.paint.data.ReportEventItem? {
        val instance = com.game.paint.data.ReportEventItem()
        // A parser that has not been advanced yet is moved to its first token, so the START_OBJECT
        // check sees real input.
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }

        // A value that is not an object is skipped whole, including any nested content, and gives
        // null rather than an empty item.
        if (jsonParser.currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()

            parseField(instance, fieldName, jsonParser)
            // skipChildren passes over any nested array or object value, including one under an
            // unknown key, so the loop resumes at the next field name.
            jsonParser.skipChildren()
        }

        return instance
    }

    override fun parseField(instance: com.game.paint.data.ReportEventItem, fieldName: String?, jsonParser: com.fasterxml.jackson.core.JsonParser) {
        // Unknown keys are ignored and leave the defaults of 0 in place.
        if ("c" == fieldName) {
            instance.click = integerConverter.parse(jsonParser)
        } else if ("f" == fieldName) {
            instance.finish = integerConverter.parse(jsonParser)
        } else if ("sh" == fieldName) {
            instance.share = integerConverter.parse(jsonParser)
        } else if ("s" == fieldName) {
            instance.show = integerConverter.parse(jsonParser)
        } else if ("v" == fieldName) {
            instance.view = integerConverter.parse(jsonParser)
        }
    }

    override fun serialize(item: com.game.paint.data.ReportEventItem, jsonGenerator: com.fasterxml.jackson.core.JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // writeIfNull is true, but the converter omits zeros. An item with all counts at 0
        // therefore serializes to {} when writeStartAndEnd is true.
        integerConverter.serialize(item.click, "c", true, jsonGenerator)

        integerConverter.serialize(item.finish, "f", true, jsonGenerator)

        integerConverter.serialize(item.share, "sh", true, jsonGenerator)

        integerConverter.serialize(item.show, "s", true, jsonGenerator)

        integerConverter.serialize(item.view, "v", true, jsonGenerator)

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

    /**
     * A single converter is shared by every instance of this mapper.
     */
    companion object {
        @JvmField
        protected val integerConverter = com.game.paint.data.IntegerTypeConverter()
    }
}
