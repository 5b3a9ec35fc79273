package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `MsgItem$$JsonObjectMapper`: JsonMapper<MsgItem>() {
    /**
     * Intentionally empty: every key is skipped, so a parsed MsgItem always has empty msgContent
     * and pubId.
     */
    override fun parseField(instance: MsgItem?, fieldName: String?, jp: JsonParser?) {
        // no JSON fields are mapped for MsgItem
    }

    override fun parse(jp: JsonParser): MsgItem? {
        var instance = MsgItem()
        if (jp.v1() == null) {
            jp.K3()
        }

        if (jp.v1() != JsonToken.START_OBJECT) {
            jp.t4()
            // Input that is not a JSON object yields null.
            return null
        }
        while (jp.K3() != JsonToken.END_OBJECT) {
            val fieldName = jp.u1()
            jp.K3()
            parseField(instance, fieldName, jp)
            jp.t4()
        }
        return instance
    }

    override fun serialize(
        `object`: MsgItem?,
        jsonGenerator: JsonGenerator?,
        writeStartAndEnd: Boolean
    ) {
        // Only the enclosing braces can be written; with writeStartAndEnd false nothing is output.
        if (writeStartAndEnd) {
            jsonGenerator?.k4()
        }
        if (writeStartAndEnd) {
            jsonGenerator?.R2()
        }
    }
}
