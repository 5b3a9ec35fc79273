package com.game.paint.activity.skin

import com.bluelinelabs.logansquare.JsonMapper
import com.bluelinelabs.logansquare.LoganSquare
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken

class `SkinList$$JsonObjectMapper` : JsonMapper<SkinList>() {
    /**
     * Each array element goes through the SkinInfo mapper in both directions, so elements share
     * its key names and defaults.
     */
    private val skinInfoMapper = LoganSquare.mapperFor(SkinInfo::class.java)

    override fun parse(jsonParser: JsonParser): SkinList? {
        val instance = SkinList()
        if (jsonParser.v1() == null) {
            jsonParser.K3()
        }
        // Same entry check as the SkinInfo mapper: non-object input yields null.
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

    override fun parseField(instance: SkinList, fieldName: String?, jsonParser: JsonParser) {
        if ("skin_list" == fieldName) {
            // skinList is replaced by a freshly built list only when the value starts an array, so
            // earlier contents are never merged.
            if (jsonParser.v1() == JsonToken.START_ARRAY) {
                val collection = arrayListOf<SkinInfo>()
                while (jsonParser.K3() != JsonToken.END_ARRAY) {
                    val  _item = skinInfoMapper.parse(jsonParser)
                    collection.add(_item)
                }
                instance.skinList = collection
            } else {
                instance.skinList = null!!
            }
        }
    }

    override fun serialize(`object`: SkinList, jsonGenerator: JsonGenerator, writeStartAndEnd: Boolean) {
        if (writeStartAndEnd) {
            jsonGenerator.k4()
        }
        `object`.skinList?.let { skinInfo ->
                jsonGenerator.V2("skin_list")
                jsonGenerator.e4()
                skinInfo.forEach {
                    // writeStartAndEnd is true so that every element is written as its own object
                    // inside the array.
                    if(it != null)     skinInfoMapper.serialize(it , jsonGenerator,true)
                }
            jsonGenerator.Q2()
        }
        if (writeStartAndEnd) {
            jsonGenerator.R2()
        }
    }
}
