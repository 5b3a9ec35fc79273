package com.game.paint.ad

/** Banner sources, by the "type" value of the remote banner config. */
enum class AdType(val value: String) {
    AD_TYPE_MAX_BANNER_AD("max_banner"),
    AD_TYPE_ADMOB_BANNER_AD("admob_banner"),
    AD_TYPE_ADMOB_NATIVE_AD("admob_native");

    companion object {
        fun isValid(value: String): Boolean = entries.any { it.value == value }

        fun fromValue(value: String): AdType =
            entries.firstOrNull { it.value == value } ?: throw IllegalArgumentException("Wrong adType $value")
    }
}
