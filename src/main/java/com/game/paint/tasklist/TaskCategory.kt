/*
 * Holds one task category parsed from JSON, and its channel list decides which attribution sources
 * the category applies to. matchesChannel maps a raw source through toChannel and looks it up in
 * channels, but only when hasNonOrganicChannel finds an entry other than organic; otherwise every
 * source matches.
 */
package com.game.paint.tasklist

import com.game.paint.utils.AppContextHolder
import com.game.paint.utils.PalGamesPrefs
import config.RemoteConfig
import com.google.gson.annotations.SerializedName

data class TaskCategory(
    @field:SerializedName("id")
    var taskId: String? = null,

    @field:SerializedName("name")
    var displayName: Name? = null,

    @field:SerializedName("channel")
    var channels: List<String>? = null,

    @field:SerializedName("achievement")
    var achievement: String? = null,

    @field:SerializedName("imgPreview")
    var previewImage: String? = null
) {
    // Both branches yield the task id; the channel and flag checks are still evaluated.
    val key get() = if (hasNonOrganicChannel() && (RemoteConfig.isFbListEnabled() || PalGamesPrefs.containsKey(AppContextHolder.context, "fb_list_key"))) {
        taskId
    } else {
        taskId
    }

    /**
     * For example ["organic"] gives false and ["organic", "facebook"] gives true, while null or
     * empty gives false.
     */
    fun hasNonOrganicChannel(): Boolean = !channels.isNullOrEmpty() && channels?.any { it != ORGANIC } == true

    /**
     * Falls back to an empty string when there is no display name or no text for the language.
     */
    fun getLocalizedName(language: String): String = displayName?.getByLanguage(language) ?: ""

    fun isOnline(): Boolean = displayName?.getDefaultName() == "Online"

    // Without a non-organic channel list every source matches.
    fun matchesChannel(source: String?): Boolean {
        val list = channels
        // With channels ["facebook"], source "fb" becomes "facebook" and matches, while
        // "unity_ads" becomes "unity" and null becomes "organic", so neither of those matches.
        return if (list != null && hasNonOrganicChannel()) list.contains(source.toChannel()) else true
    }

    /**
     * Leaves out channels but reads key, so printing runs the remote-config and preference checks.
     */
    override fun toString(): String =
        "TaskCategory(id=$taskId, name=$displayName, achievement=$achievement, imgPreview=$previewImage, key=$key)"

    companion object {
        const val ORGANIC = "organic"
        const val FACEBOOK = "facebook"
        const val GOOGLE = "google"
        const val UNITY = "unity"
        const val APPLOVIN = "applovin"
        const val TWITTER = "twitter"
        const val TIKTOK = "tiktok"
        const val SNAP = "snap"
        const val MINTEGRAL = "mintegral"
        const val BIGO = "bigo"
        const val TAURUSX = "taurusx"
        const val AARKI = "aarki"

        // Maps an attribution source to its channel name; unknown or null sources are organic.
        fun String?.toChannel() = when (this) {
            "fb" -> FACEBOOK
            "google_ad_words", "adsplayload" -> GOOGLE
            "unity_ads" -> UNITY
            "tik_tok_ads" -> TIKTOK
            "bigo" -> BIGO
            "applovin" -> APPLOVIN
            "twitter" -> TWITTER
            "snap" -> SNAP
            "mintegral" -> MINTEGRAL
            "taurusx" -> TAURUSX
            "aarki" -> AARKI
            else -> ORGANIC
        }
    }
}
