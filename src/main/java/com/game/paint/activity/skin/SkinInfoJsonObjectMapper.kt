package com.game.paint.activity.skin

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SkinInfo$$JsonObjectMapper` : JsonMapper<SkinInfo>() {

    override fun parse(jsonParser: JsonParser): SkinInfo? {
        // Parsing starts from constructor defaults, so a key missing from the JSON keeps its
        // default. For example, unlockType stays 3 and type stays 1.
        val instance = SkinInfo()
        if (jsonParser.v1() == null) {
            jsonParser.K3()
        }
        // Input that does not start with an object gives null, not an empty SkinInfo.
        if (jsonParser.v1() != JsonToken.START_OBJECT) {
            jsonParser.t4()
            return null
        }
        while (jsonParser.K3() != JsonToken.END_OBJECT) {
            val fieldName = jsonParser.u1()
            jsonParser.K3()
            parseField(instance, fieldName, jsonParser)
            jsonParser.t4()
        }
        return instance
    }

    override fun parseField(instance: SkinInfo, fieldName: String?, jsonParser: JsonParser) {
        if ("banner" == fieldName) {
            instance.banner = jsonParser.h3(null)
        } else if ("description" == fieldName) {
            instance.description = jsonParser.h3(null)
        } else if ("endAt" == fieldName) {
            // Only endAt and unlock_required_count turn a JSON null into Kotlin null. The other
            // numeric fields have no null check.
            instance.endTime = if (jsonParser.v1() != JsonToken.VALUE_NULL) jsonParser.X2() else null
        } else if ("id" == fieldName) {
            instance.id = jsonParser.h3(null)
        } else if ("name" == fieldName) {
            instance.name = jsonParser.h3(null)
        } else if ("preview" == fieldName) {
            instance.preview = jsonParser.h3(null)
        } else if ("startAt" == fieldName) {
            instance.startTime = jsonParser.X2()
        } else if ("type" == fieldName) {
            instance.type = jsonParser.V2()
        } else if ("unlock_required_count" == fieldName) {
            instance.unlockRequiredCount =
                if (jsonParser.v1() != JsonToken.VALUE_NULL) jsonParser.V2() else null
        } else if ("unlock_type" == fieldName) {
            instance.unlockType = jsonParser.V2()
        } else if ("zip_url" == fieldName) {
            instance.zipUrl = jsonParser.h3(null)
        }
    }

    override fun serialize(`object`: SkinInfo, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.k4()
        }
        `object`.banner?.let {
            jsonGenerator.A4("banner", it)
        }
        `object`.description?.let {
            jsonGenerator.A4("description", it)
        }
        // endAt and unlock_required_count are left out when null, while startAt, type and
        // unlock_type are always written.
        `object`.endTime?.let { jsonGenerator.y3("endAt", it) }
        `object`.id?.let {
            jsonGenerator.A4("id", it)
        }
        `object`.name?.let {
            jsonGenerator.A4("name", it)
        }
        `object`.preview?.let {
            jsonGenerator.A4("preview", it)
        }
        jsonGenerator.y3("startAt", `object`.startTime)
        jsonGenerator.x3("type", `object`.type)
        `object`.unlockRequiredCount?.let {
            jsonGenerator.x3("unlock_required_count", it)
        }
        jsonGenerator.x3("unlock_type", `object`.unlockType)
        `object`.zipUrl?.let {
            jsonGenerator.A4("zip_url", it)
        }
        if (writeStartAndEnd) {
            jsonGenerator.R2()
        }
    }
}
