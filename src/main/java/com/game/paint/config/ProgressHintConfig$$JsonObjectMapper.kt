/*
 * Converts ProgressHintConfig to and from JSON as a LoganSquare mapper using Jackson streaming.
 * parse confirms the input is an object, then passes each field's value token to parseField.
 * parseField matches the key and sets the property, ignoring keys it does not know, and
 * skipChildren moves past any nested value that was not consumed. serialize writes the same
 * snake_case keys back; it always writes enabled and leaves out display_progress,
 * hint_reward_count and strings when they are null.
 */
package com.game.paint.config

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `ProgressHintConfig$$JsonObjectMapper`: JsonMapper<ProgressHintConfig>() {
    override fun parse(jsonParser: JsonParser): ProgressHintConfig?  {
        val instance = ProgressHintConfig()
        // A parser that has not been advanced yet has no current token, so it moves onto the first
        // one.
        if (jsonParser.currentToken == null)
        jsonParser.nextToken()
        // Input that is not an object is skipped whole and gives null.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          val fieldName = jsonParser.currentName
          // Moves from the field name onto its value, which is the token parseField reads.
          jsonParser.nextToken()
          parseField(instance, fieldName, jsonParser)
          // Moves past any array or object value left unread, so the next pass starts at a field
          // name.
          jsonParser.skipChildren()
        }
        return instance;
    }

    override fun parseField(
        instance: ProgressHintConfig,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("display_progress" == fieldName) {
            // An explicit JSON null keeps the field null instead of Jackson's int default of 0.
            instance.displayProgress =
                    if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
        } else  if ("enabled" == fieldName) {
            instance.enabled = jsonParser.getValueAsBoolean()
        } else  if ("end_time" == fieldName) {
            instance.endTime = jsonParser.getValueAsString(null)
        } else  if ("hint_reward_count" == fieldName) {
            // The same null handling as display_progress, so a missing count and a null count both
            // stay null.
            instance.hintRewardCount =
                    if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsInt()
        } else  if ("start_time" == fieldName) {
            instance.startTime = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(
        `object`: ProgressHintConfig?,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // The object must not be null here.
        if (`object`!!.displayProgress != null) {
            jsonGenerator.writeNumberField("display_progress", `object`.displayProgress!!)
        }
        // enabled is written every time, even when false.
        jsonGenerator.writeBooleanField("enabled", `object`.enabled)
        if (`object`.endTime != null) {
            jsonGenerator.writeStringField("end_time", `object`.endTime)
        }
        if (`object`.hintRewardCount != null) {
            jsonGenerator.writeNumberField("hint_reward_count", `object`.hintRewardCount!!)
        }
        if (`object`.startTime != null) {
            jsonGenerator.writeStringField("start_time", `object`.startTime)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
