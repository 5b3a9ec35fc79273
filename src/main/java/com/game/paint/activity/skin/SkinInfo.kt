package com.game.paint.activity.skin

import com.google.gson.annotations.SerializedName

/**
 * Only the constructor fields are read or written by the JSON mapper, so unlocked, version and
 * notes keep their defaults after parsing.
 */
data class SkinInfo(
    /** 皮肤id，defaultSkin(默认皮肤) comingSoon(coming soon皮肤) */
    @SerializedName("id")
    var id: String = "",

    /** 显示名 */
    @SerializedName("name")
    var name: String = "",

    /** 皮肤类型 */
    @SerializedName("type")
    var type: Int = 1,

    /** 对不同皮肤不同的描叙 */
    @SerializedName("description")
    var description: String = "",

    /** 解锁类型 */
    @SerializedName("unlock_type")
    var unlockType: Int = 3,

    /** 解锁所需次数 */
    @SerializedName("unlock_required_count")
    var unlockRequiredCount: Int? = null,

    /** 皮肤预览图 */
    @SerializedName("preview")
    var preview: String = "",

    @SerializedName("banner")
    var banner: String = "",

    /** 皮肤资源 zip url */
    @SerializedName("zip_url")
    var zipUrl: String = "",

    /** 活动开始时间 */
    @SerializedName("startAt")
    var startTime: Long = 0L,

    /** 活动结束时间 */
    @SerializedName("endAt")
    var endTime: Long? = null,
) {
    /** 是否解锁 */
    var unlocked = false

    /** 版本号 */
    var version: Int = 2

    var notes: String = ""

    /** Whether this is the skin in use (set by SkinViewModel.selectSkin). */
    var isSelected: Boolean = false

    /** 默认皮肤不显示 banner */
    fun displayBanner() = if (isDefaultSkin()) "" else banner

    /**
     * Exact, case-sensitive match against the special ids listed on id.
     */
    fun isComingSoon() = id == "comingSoon"

    fun isDefaultSkin() = id == "defaultSkin"
}
