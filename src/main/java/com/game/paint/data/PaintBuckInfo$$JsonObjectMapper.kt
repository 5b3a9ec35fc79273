package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `PaintBuckInfo$$JsonObjectMapper` : JsonMapper<PaintBuckInfo>() {

    override fun parse(jp: JsonParser): PaintBuckInfo? {
        // Keys absent from the input keep the defaults: empty id, zero progress, false flags.
        var instance = PaintBuckInfo()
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
     * JSON names differ from properties: show_double_reward sets alreadyDoubleReward and
     * bucket_progress sets progress.
     */
    override fun parseField(instance: PaintBuckInfo, fieldName: String, jp: JsonParser) {
        if ("show_double_reward" == fieldName) {
            instance.alreadyDoubleReward = jp.Q2()
        } else if ("id" == fieldName) {
            instance.id = jp.h3(null)
        } else if ("bucket_progress" == fieldName) {
            // Narrowed to Float, so precision beyond Float is lost.
            instance.progress = jp.T2().toFloat()
        } else if ("is_upgrade_reward" == fieldName) {
            instance.upgradeReward = jp.Q2()
        }
    }

    override fun serialize(
        `object`: PaintBuckInfo,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        if (writeStartAndEnd) {
            jsonGenerator.k4()
        }

        // Flags and progress are written on every call, but autoPainting is not, so a round trip
        // resets it to false.
        jsonGenerator.K2("show_double_reward", `object`.alreadyDoubleReward)
        if (`object`.id != null) {
            jsonGenerator.A4("id", `object`.id)
        }
        jsonGenerator.w3("bucket_progress", `object`.progress)
        jsonGenerator.K2("is_upgrade_reward", `object`.upgradeReward)
        if (writeStartAndEnd) {
            jsonGenerator.R2()
        }
    }
}
