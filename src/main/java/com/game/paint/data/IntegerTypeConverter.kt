/*
 * Converts JSON integers to Int for LoganSquare mappers. On write, a null Int becomes 0 and a
 * field whose value is 0 is left out.
 */
package com.game.paint.data

class IntegerTypeConverter : com.bluelinelabs.logansquare.typeconverters.IntBasedTypeConverter<Int>() {
    override fun getFromInt(intValue: Int): Int? {
        return intValue
    }

    override fun convertToInt(`object`: Int?): Int {
        return `object` ?: 0
    }

    @Throws(java.io.IOException::class)
    override fun parse(jsonParser: com.fasterxml.jackson.core.JsonParser): Int {
        return super.parse(jsonParser)
    }

    /**
     * Zero values are not written.
     */
    @Throws(java.io.IOException::class)
    override fun serialize(value: Int?, fieldName: String?, writeIfNull: Boolean, jsonGenerator: com.fasterxml.jackson.core.JsonGenerator) {
        // A null is passed on to super.serialize rather than skipped, and only a non-null 0 is
        // dropped, e.g. 5 is written and 0 is omitted.
        if (value == null || value != 0) {
            super.serialize(value, fieldName, writeIfNull, jsonGenerator)
        }
    }
}
