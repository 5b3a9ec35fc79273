package com.game.paint.data

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

/**
 * Maps ModuleList to and from JSON under the "module_list" key; other keys are ignored.
 */
class `ModuleList$$JsonObjectMapper` : JsonMapper<ModuleList>() {

    companion object {
        /**
         * Looked up once when the class loads, then reused for every module element.
         */
        private val moduleMapper = LoganSquare.mapperFor(Module::class.java)
    }

    override fun parse(jp: JsonParser): ModuleList? {
        var instance = ModuleList()
        if (jp.v1() == null) {
            jp.K3()
        }

        if (jp.v1() != JsonToken.START_OBJECT) {
            jp.t4()
            // Input that is not a JSON object yields null instead of a default ModuleList.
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

    override fun parseField(instance: ModuleList, fieldName: String, jp: JsonParser) {
        // The JSON key is fixed as "module_list", so renaming the property does not change the
        // wire name.
        if ("module_list" == fieldName) {
            if (jp.v1() == JsonToken.START_ARRAY) {
                val arrayList = arrayListOf<Module>()
                while (jp.K3() != JsonToken.END_ARRAY) {
                    arrayList.add(moduleMapper.parse(jp))
                }
                instance.modulesList = arrayList
            } else {
                // A non-array value leaves an empty list rather than keeping earlier contents.
                instance.modulesList = emptyList()
            }
        }
    }

    override fun serialize(
        `object`: ModuleList,
        jsonGenerator: JsonGenerator,
        writeStartAndEnd: Boolean
    ) {
        // With writeStartAndEnd false, only the "module_list" field is written into the caller's
        // object.
        if (writeStartAndEnd) {
            jsonGenerator.k4()
        }

        `object`.modulesList?.let {
            jsonGenerator.V2("module_list")
            jsonGenerator.e4()
            for (`object` in it) {
                if (`object` == null) continue
                moduleMapper.serialize(`object`, jsonGenerator, true)
            }
            jsonGenerator.Q2()
        }

        if (writeStartAndEnd) {
            jsonGenerator.R2()
        }
    }
}
