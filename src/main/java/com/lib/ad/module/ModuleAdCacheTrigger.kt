package com.lib.ad.module

/** Moments that may start caching module ads; a loader's "cache_trigger" is a mask of these flags. */
enum class ModuleAdCacheTrigger(private val flag: Int) {
    APP_START(1),
    ENTER_MODULE(2),
    AD_CONSUMED(4);

    fun getFlag(): Int = flag
}
