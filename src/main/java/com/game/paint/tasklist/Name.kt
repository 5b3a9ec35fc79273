package com.game.paint.tasklist

/**
 * A category's display name in several languages: the JSON object under "name", language code to
 * text, e.g. {"default":"Animals","en":"Animals","de":"Tiere"}. Being a map, Gson reads the cached
 * and asset copies the same way as the mapper reads the server's.
 */
class Name : HashMap<String, String>() {

    /** Text for [language], else the default name. */
    fun getByLanguage(language: String): String? = get(language) ?: getDefaultName()

    /** The "default" entry, else the English one, else any. */
    fun getDefaultName(): String? = get(DEFAULT) ?: get("en") ?: values.firstOrNull()

    companion object {
        const val DEFAULT = "default"
    }
}
