package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Reads and writes the keys "avatar", "id" and "name"; any other key is ignored.
 */
class `Owner$$JsonObjectMapper` : JsonMapper<Owner>() {

    override fun parse(jp: JsonParser): Owner? {
        // Keys absent from the input keep the empty-string defaults.
        var instance = Owner()
        if (jp.v1() == null) {
            jp.K3()
        }

        if (jp.v1() != JsonToken.START_OBJECT) {
            jp.t4()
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

    /**
     * Keys are matched by exact, case-sensitive string comparison.
     */
    override fun parseField(instance: Owner, fieldName: String, jp: JsonParser) {
        if ("avatar" == fieldName) {
            instance.avatar = jp.h3(null)
        } else if ("id" == fieldName) {
            instance.id = jp.h3(null)
        } else if ("name" == fieldName) {
            instance.name = jp.h3(null)
        }
    }

    override fun serialize(`object`: Owner, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        // With writeStartAndEnd false, the three fields go into an object the caller has already
        // opened.
        if (writeStartAndEnd) {
            jsonGenerator.k4()
        }

        if (`object`.avatar != null) {
            jsonGenerator.A4("avatar", `object`.avatar)
        }
        if (`object`.id != null) {
            jsonGenerator.A4("id", `object`.id)
        }
        if (`object`.name != null) {
            jsonGenerator.A4("name", `object`.name)
        }
        if (writeStartAndEnd) {
            jsonGenerator.R2()
        }
    }
}
