/*
 * Converts AdDisplayConfig to and from JSON as a LoganSquare mapper built on the Jackson streaming
 * API. parse checks that the input is an object, then walks it one field at a time. For each field
 * it hands the value token to parseField, which matches the snake_case key and sets the matching
 * property; keys it does not know are ignored. serialize writes those same keys back, always
 * writing the switch and the frequency and leaving out nullable fields that are null.
 */
package com.game.paint.config

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `AdDisplayConfig$$JsonObjectMapper`: JsonMapper<AdDisplayConfig>() {
    override fun parse(jsonParser: JsonParser): AdDisplayConfig?  {
        val instance = AdDisplayConfig()
        // A parser that has not been advanced yet has no current token, so it moves to the first
        // one before checking for an object.
        if (jsonParser.currentToken == null)
        jsonParser.nextToken()
        // Any input that is not an object, such as an array or a scalar, is skipped as a whole and
        // gives null instead of an empty config.
        if (jsonParser.currentToken != JsonToken.START_OBJECT) {
            jsonParser.skipChildren()
            return null
        }
        // At the top of each pass the current token is a FIELD_NAME; the loop ends at the closing
        // brace of this object.
        while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
          val fieldName = jsonParser.currentName
          jsonParser.nextToken()
          parseField(instance, fieldName, jsonParser)
          // If the value is an array or object that parseField did not consume, this moves past
          // all of it so the next pass starts at a field name; for a scalar it does nothing.
          jsonParser.skipChildren()
        }
        return instance;
    }

    override fun parseField(
        instance: AdDisplayConfig,
        fieldName: String?,
        jsonParser: JsonParser
    ) {
        if ("ad_display_switch" == fieldName) {
            // A value Jackson cannot read as a boolean leaves the switch false.
            instance.adDisplaySwitch = jsonParser.getValueAsBoolean()
        } else  if ("ad_id" == fieldName) {
            instance.adId = jsonParser.getValueAsString(null)
        } else  if ("ad_type" == fieldName) {
            instance.adType = jsonParser.getValueAsString(null)
        } else  if ("end_time" == fieldName) {
            instance.endTime = jsonParser.getValueAsString(null)
        } else  if ("ad_frequency" == fieldName) {
            // A null or non-numeric value gives Jackson's default of 0.
            instance.freq = jsonParser.getValueAsInt()
        } else  if ("interval_seconds" == fieldName) {
            // An explicit JSON null keeps the field null; getValueAsLong on a null token would
            // give 0 instead.
            instance.intervalSeconds =
                    if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsLong()
        } else  if ("min_stay_seconds" == fieldName) {
            instance.minStaySeconds =
                    if (jsonParser.currentToken == JsonToken.VALUE_NULL) null else jsonParser.getValueAsLong()
        } else  if ("start_time" == fieldName) {
            instance.startTime = jsonParser.getValueAsString(null)
        }
    }

    override fun serialize(
        `object`: AdDisplayConfig?,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // With writeStartAndEnd false, only the fields are written, so a caller can place them
        // inside an object it has already opened.
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }
        // The object must not be null here.
        jsonGenerator.writeBooleanField("ad_display_switch", `object`!!.adDisplaySwitch)
        if (`object`.adId != null) {
            jsonGenerator.writeStringField("ad_id", `object`.adId)
        }
        if (`object`.adType != null) {
            jsonGenerator.writeStringField("ad_type", `object`.adType)
        }
        if (`object`.endTime != null) {
            jsonGenerator.writeStringField("end_time", `object`.endTime)
        }
        jsonGenerator.writeNumberField("ad_frequency", `object`.freq)
        if (`object`.intervalSeconds != null) {
            jsonGenerator.writeNumberField("interval_seconds", `object`.intervalSeconds!!)
        }
        if (`object`.minStaySeconds != null) {
            jsonGenerator.writeNumberField("min_stay_seconds", `object`.minStaySeconds!!)
        }
        if (`object`.startTime != null) {
            jsonGenerator.writeStringField("start_time", `object`.startTime)
        }
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }

}
