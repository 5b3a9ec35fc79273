/*
 * Reads and writes ServerData as a JSON object with one recognized field, timestamp. It uses the
 * same token walk as the ReportEventItem mapper: move onto the first token, return null for a
 * value that is not an object, then pass each field to parseField and skip any nested content.
 */
package com.game.paint.data

class `ServerData$$JsonObjectMapper` : com.bluelinelabs.logansquare.JsonMapper<com.game.paint.data.ServerData>() {

    override fun parse(jsonParser: com.fasterxml.jackson.core.JsonParser): com.game.paint.data.ServerData? {
        val instance = com.game.paint.data.ServerData()
        if (jsonParser.currentToken == null) {
            jsonParser.nextToken()
        }

        if (jsonParser.currentToken != com.fasterxml.jackson.core.JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }

        while (jsonParser.nextToken() != com.fasterxml.jackson.core.JsonToken.END_OBJECT) {
            val fieldName = jsonParser.currentName
            jsonParser.nextToken()

            parseField(instance, fieldName, jsonParser)
            jsonParser.skipChildren()
        }

        return instance
    }

    override fun parseField(instance: com.game.paint.data.ServerData, fieldName: String?, jsonParser: com.fasterxml.jackson.core.JsonParser) {
        if ("timestamp" == fieldName) {
            // valueAsLong converts the current value to a long. With Jackson's default, a value
            // that cannot be converted gives 0.
            instance.timestamp = jsonParser.valueAsLong
        }
    }

    override fun serialize(item: com.game.paint.data.ServerData, jsonGenerator: com.fasterxml.jackson.core.JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // timestamp is always written, including 0, unlike the zero-omitting report counters.
        jsonGenerator.writeNumberField("timestamp", item.timestamp)

        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
