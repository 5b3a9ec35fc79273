/*
 * Maps PaintBuckInfo to JSON and back for LoganSquare. parse reads fields in any order and ignores
 * unknown keys. parseField renames them: "show_double_reward" fills alreadyDoubleReward,
 * "bucket_progress" fills progress and "is_upgrade_reward" fills upgradeReward. serialize writes
 * the same four keys. autoPainting is never read or written, so a parsed instance always has it
 * false.
 */
package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PaintBuckInfo$$JsonObjectMapper` : JsonMapper<PaintBuckInfo>() {

    override fun parse(jp: JsonParser): PaintBuckInfo? {
        var instance = PaintBuckInfo()
        if (jp.currentToken == null) {
            jp.nextToken()
        }

        if (jp.currentToken != JsonToken.START_OBJECT) {
            jp.skipChildren()
            return null
        }
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            val fieldName = jp.currentName
            jp.nextToken()
            parseField(instance, fieldName, jp)
            jp.skipChildren()
        }
        return instance
    }

    override fun parseField(instance: PaintBuckInfo, fieldName: String, jp: JsonParser) {
        if ("show_double_reward" == fieldName) {
            // A missing key leaves the default false.
            instance.alreadyDoubleReward = jp.valueAsBoolean
        } else if ("id" == fieldName) {
            instance.id = jp.getValueAsString(null)
        } else if ("bucket_progress" == fieldName) {
            // The number is read as a double and narrowed, so 0.75 becomes 0.75f. A value Jackson
            // cannot convert gives 0.0.
            instance.progress = jp.valueAsDouble.toFloat()
        } else if ("is_upgrade_reward" == fieldName) {
            instance.upgradeReward = jp.valueAsBoolean
        }
    }

    override fun serialize(
        `object`: PaintBuckInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.writeStartObject()
        }

        // The booleans and the progress are always written, even at their defaults. Only id is
        // skipped when null.
        jsonGenerator.writeBooleanField("show_double_reward", `object`.alreadyDoubleReward)
        if (`object`.id != null) {
            jsonGenerator.writeStringField("id", `object`.id)
        }
        jsonGenerator.writeNumberField("bucket_progress", `object`.progress)
        jsonGenerator.writeBooleanField("is_upgrade_reward", `object`.upgradeReward)
        if (writeStartAndEnd) {
            jsonGenerator.writeEndObject()
        }
    }
}
