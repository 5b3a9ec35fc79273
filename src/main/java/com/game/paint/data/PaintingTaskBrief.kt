/*
 * Holds one painting task as read from JSON together with local state kept about it, and derives
 * flags and date checks from those values. Constructor properties carry the JSON data and are the
 * only ones compared by equals and hashCode and shown by toString. The fields in the class body
 * are not read from JSON. Getters turn raw codes into answers, e.g. blind into isBlindOn, and
 * split the date string for day checks. isSameAs is a separate comparison that mixes chosen JSON
 * fields with local state.
 */
package com.game.paint.data

import com.game.paint.BuildConfig
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

/**
 * Server data for one painting task. Each constructor property is filled from the JSON key named
 * in its SerializedName annotation. The class-body fields below hold local state. equals, hashCode and
 * toString are written by hand, so a property added to the constructor must also be added to all
 * three and to the JSON mapper.
 */
data class PaintingTaskBrief(
    @field:SerializedName("id")
    var id: String = "",  // 绘画id

    @field:SerializedName("title")
    var title: String ="",  // 绘画title

    @field:SerializedName("brief")
    var brief: String? = null,  // 绘画简介

    @field:SerializedName("description")
    var description: String? = null, // 绘画描述

    @field:SerializedName("preview")
    var preview: String  = "", // 绘画预览

    @field:SerializedName("preview_clean")
    var previewClean: String? = null,

    @field:SerializedName("preview_square")
    var previewSquare: String? = null,

    @field:SerializedName("preview_finish")
    var previewFinish: String? = null,   // 完成后预览

    @field:SerializedName("finish")
    var finish: String? = null, // 完成效果

    @field:SerializedName("url")
    var url: String? = null,

    @field:SerializedName("category_sub")
    var sub_script: Int = SUB_NONE, // 角标类型

    @field:SerializedName("date")
    var date: String = "",

    @field:SerializedName("video_sub")
    var videoAd: Int = 0,

    @field:SerializedName("resource_total")
    var resourceTotal: Int = 0,

    @field:SerializedName("sub_new")
    var subNew: Int = SUB_NONE, // 是否显示新作标

    @field:SerializedName("ori_layout")
    var taskType: Int = LAYOUT_ZERO,

    @field:SerializedName("preview_gif")
    var previewAnimation: String? = null,

    @field:SerializedName("show_gray")
    var showGray: Int = GRAY_OFF,  // 灰白模式 0、关闭 1、开启

    @field:SerializedName("banner_img2")
    var bannerImg: String? = null,

    @field:SerializedName("swap_url")
    var gpUrl: String? = null,

    @field:SerializedName("download_num")
    var downloadNum: Int = DEFAULT_PRICE,

    @field:SerializedName("unit_price")
    var unitPrice: Int = CATEGORY_ZERO,

    @field:SerializedName("color_price_list")
    var colorPriceList: List<ColorPrice>? = null,

    @field:SerializedName("social_url")
    var socialUrl: String? = null,

    @field:SerializedName("designer")
    var designer: Designer? = null,

    @field:SerializedName("designer_name")
    var designerName: String? = "",   // 绘者

    @field:SerializedName("last_update_time")
    var moduleEventLastUpdateTime: Long? = null,

    @field:SerializedName("music")
    var music: String? = null,

    @field:SerializedName("block")
    var block: Int = FLAG_OFF,  // 黑名单标识

    @field:SerializedName("created_at")
    var createdAt: Long = 0,

    @field:SerializedName("likes")
    var likes: Int = 0,

    @field:SerializedName("owner")
    var owner: Owner? = null,

    @field:SerializedName("blind")
    var blind: Int = FLAG_OFF,

    @field:SerializedName("gifZip")
    var animUrl: String? = null,

    @field:SerializedName("pic1")
    var pic1: String? = null,

    @field:SerializedName("pic1Gif")
    var pic1Gif: String? = null,

    @field:SerializedName("pic2")
    var pic2: String? = null,

    @field:SerializedName("pic3")
    var pic3: String? = null,

    @field:SerializedName("pic4")
    var pic4: String? = null,

    @field:SerializedName("colorNum1")
    var colorNum1: String? = null,

    @field:SerializedName("colorNum2")
    var colorNum2: String? = null,

    @field:SerializedName("colorNum3")
    var colorNum3: String? = null,

    @field:SerializedName("colorNum4")
    var colorNum4: String? = null,

    @field:SerializedName("theme_key")
    var themeKey: String = "",

    @field:SerializedName("theme_name")
    var themeName: String = "",

    @field:SerializedName("theme_preview")
    var themePreview: String = "",

    @field:SerializedName("theme_brief")
    var themeBrief: String = "",

    @field:SerializedName("module_key")
    var moduleKey: String = "",

    @field:SerializedName("colors")
    var moduleBannerPreviewList: List<ModuleBannerPreview>? = null,

    @field:SerializedName("opened_at")
    var openAt: Long? = null,

    @field:SerializedName("badge_url")
    var badgeUrl: String? = null,

    @field:SerializedName("desc")
    var todayTipsText: String? = null,

    ) : Serializable {
    // Two briefs that differ only in these fields still compare equal; isSameAs does look at
    // isCollect, dailyTag, collectTime, executeStatus, completeCount, lastUpdateTime, the three
    // ugc flags and the local preview path and timestamp.
    var isCollect = 0
    var dailyTag = 0
    var collectTime = 0L
    var executeStatus = ExecuteStatus.None
    var listKey: String? = null
    var completeCount = 0
    var realFrom = ""
    // Separate from moduleEventLastUpdateTime, which holds the "last_update_time" key; this one
    // starts at 0 and is not set by the JSON mapper.
    var lastUpdateTime = 0L
    var localPreviewFilePath: String? = null
    // Unlike the other local paths this one is non-null and starts as an empty string.
    var localFinishFilePath: String = ""
    var localAnimGifPathPath: String? = null
    var localPreviewFileLastModified: Long? = null
    var isEnable: Boolean = true
    var isHidden: Boolean = false
    // Together with owner this feeds isUgcOrOwned.
    var isUgc: Boolean = false
    var ugcReported:Boolean = false
    var ugcLiked:Boolean = false
    var ugcOwn:Boolean = false
    var percentage = 0
    var jigsawIsLandscape: Boolean = false
    var jigsawIsRotate: Boolean = false
    var jigsawPiecesResId = 0
    var transferImg: String? = null
    var transferUrl: String? = null
    // Set by the daily list while a cell hides its preview.
    var previewHidden: Boolean = false
    // Style of the progress label a list draws for this task.
    var labelType: Int = 0
    // Month-header pseudo briefs of the daily list carry no id.
    val itemType: Int get() = if (id.isEmpty()) LIMIT_THOUSAND else 0

    val isDisabled: Boolean get() = false
    val isBlindOn: Boolean get() = blind == FLAG_ON
    // With BuildConfig.shareEnabled false the price reads as CATEGORY_ZERO, 0, whatever unitPrice
    // holds; unitPrice 5 comes back as 5 only when sharing is enabled.
    val unitPriceIfEnabled: Int get() = if(BuildConfig.shareEnabled) unitPrice else CATEGORY_ZERO
    // True only when subNew is SUB_FIRST (1) and executeStatus is not yet Done; any other subNew,
    // such as SUB_NONE, gives false.
    val isNewTaskPending: Boolean get() = subNew == SUB_FIRST && executeStatus != ExecuteStatus.Done
    // An owner object from JSON counts the same as the local isUgc flag.
    val isUgcOrOwned: Boolean get() = isUgc || owner != null
    val isTaskTypeOne: Boolean get() = taskType == LAYOUT_ONE
    // only -1, -8 and 9 are kept, every other value maps to 0
    val normalizedSub: Int
        get() {
            // The outer test admits -1, -8, 4 and 9, then the inner test turns 4 away, so
            // sub_script 4 ends at return 0 just like 3 or 7, while -8 comes back unchanged.
            if (
                sub_script == -1 ||
                sub_script == -8 ||
                sub_script == 4 ||
                sub_script == 9
            ) {
                if(sub_script != 3 && sub_script != 4) {
                    return sub_script
                }
            }
            return 0
        }
    // date has the form year-month-day; all three parts must be present
    val dayOfMonth: String?
        get() = try { val (y, m, d) = date.split("-"); d } catch (e: Exception) {null}
    // Like dayOfMonth, month and year split date again on every read. Fewer than three
    // dash-separated parts makes the destructuring throw IndexOutOfBoundsException, which is
    // caught as null, so an empty date gives null; parts after the third are ignored. None of the
    // three checks that its part is numeric.
    val month: String?
        get() = try { val (y, m, d) = date.split("-"); m } catch (e: Exception) {null}
    val year: String?
        get() = try { val (y, m, d) = date.split("-"); y } catch (e: Exception) {null}
    // Builds midnight of the given day in the device time zone and compares it with now, so the
    // current day counts as not in the future from its first second on.
    val isDateNotFuture: Boolean
        get() {
            // Each elvis return ends the getter with false when a part is missing or not a number,
            // before the calendar is touched; the !! calls below depend on these checks.
            year?.toIntOrNull() ?: return  false
            month?.toIntOrNull() ?: return  false
            dayOfMonth?.toIntOrNull() ?: return  false
            val calendar = Calendar.getInstance()
            // Calendar months start at 0, hence month - 1; a default Calendar is lenient, so
            // out-of-range parts such as day 32 roll over into the next month instead of failing.
            calendar.set(year!!.toInt(), month!!.toInt() - 1, dayOfMonth!!.toInt(), 0, 0, 0)
            // set leaves the milliseconds of the current moment in the calendar, and dividing both
            // sides by 1000 drops them before the comparison.
            return calendar.timeInMillis / 1000 <= System.currentTimeMillis() / 1000
        }

    // Uses the same three parse checks as isDateNotFuture, then compares each part with the
    // device's current local date.
    val isToday: Boolean
        get() {
            year?.toIntOrNull() ?: return  false
            month?.toIntOrNull() ?: return  false
            dayOfMonth?.toIntOrNull() ?: return  false

            val calendar = Calendar.getInstance()
            // Calendar.MONTH counts from 0, so 1 is added before it is compared with the month
            // taken from date.
            return (year!!.toInt() == calendar.get(Calendar.YEAR)
                    && month!!.toInt() == calendar.get(Calendar.MONTH) + 1
                    && dayOfMonth!!.toInt() == calendar.get(Calendar.DAY_OF_MONTH))
        }

    // Falls back step by step until it reaches preview, which is non-null, so a String always
    // comes back. A finished task with previewSquare null and previewClean set gets previewClean;
    // an unfinished one never uses previewSquare.
    fun getPreviewForSize(isLarge: Boolean, isFinish: Boolean): String {
        return if (isFinish) {
            previewSquare ?: previewClean ?: preview
        } else {
            previewClean ?: preview
        }
    }

    // Wider than equals in local state and narrower in JSON data: it adds fields such as isCollect
    // and executeStatus, leaves out brief, description and the pic fields, and compares derived
    // values. Since unitPriceIfEnabled stands in for unitPrice, briefs that differ only in
    // unitPrice count as the same while BuildConfig.shareEnabled is false.
    fun isSameAs(other: Any?): Boolean {
        if (other !is PaintingTaskBrief) return false
        // The chain is negated as a whole: the first field that differs makes the or-expression
        // true and the result false.
        return !(other.id != id
                || other.title != title
                || other.preview != preview
                || other.url != url
                || other.sub_script != sub_script
                || other.lastUpdateTime != lastUpdateTime
                || other.isCollect != isCollect
                || other.collectTime != collectTime
                || other.executeStatus != executeStatus
                || other.dailyTag != dailyTag
                || other.taskType != taskType
                || other.completeCount != completeCount
                || other.previewAnimation != previewAnimation
                || other.showGray != showGray
                || other.unitPriceIfEnabled != unitPriceIfEnabled
                || other.colorPriceList != colorPriceList
                || other.socialUrl != socialUrl
                || other.designer != designer
                || other.moduleEventLastUpdateTime != moduleEventLastUpdateTime
                || other.music != music
                || other.subNew != subNew
                || other.createdAt != createdAt
                || other.likes != likes
                || other.isUgcOrOwned != isUgcOrOwned
                || other.ugcReported != ugcReported
                || other.ugcLiked != ugcLiked
                || other.ugcOwn != ugcOwn
                || other.blind != blind
                || other.animUrl != animUrl
                || other.isNewTaskPending != isNewTaskPending
                || other.openAt != openAt
                || other.localPreviewFilePath != localPreviewFilePath
                || other.localPreviewFileLastModified != localPreviewFileLastModified)
    }

    // Used as defaults of constructor properties and as values the getters test against;
    // DEFAULT_PRICE is the default of downloadNum and LIMIT_THOUSAND is what itemType returns for
    // a brief with an empty id.
    companion object {
        const val SUB_NONE = 0
        const val SUB_FIRST = 1

        const val DEFAULT_PRICE = 100

        /**
         * CATEGORY_ZERO is the default of unitPrice and the price unitPriceIfEnabled reports when
         * sharing is off.
         */
        const val CATEGORY_ZERO = 0
        const val CATEGORY_UNSET = -1
        const val CATEGORY_TWO = 2
        const val CATEGORY_THREE = 3
        const val CATEGORY_FOUR = 4
        const val CATEGORY_FIVE = 5
        const val CATEGORY_SIX = 6
        const val CATEGORY_SEVEN = 7
        const val CATEGORY_EIGHT_NEG = -8
        const val CATEGORY_NINE = 9
        const val CATEGORY_TEN = 10
        const val CATEGORY_ELEVEN = 11

        /**
         * LAYOUT_ZERO is the default of taskType; isTaskTypeOne tests for LAYOUT_ONE.
         */
        const val LAYOUT_ZERO = 0
        const val LAYOUT_ONE = 1
        const val LAYOUT_TWO = 2
        const val LAYOUT_THREE = 3
        const val LAYOUT_FOUR = 4
        const val LAYOUT_FIVE = 5
        const val LAYOUT_SIX = 6

        const val LIMIT_THOUSAND = 1000

        // Default off
        const val FLAG_OFF = 0
        // Default on
        const val FLAG_ON = 1

        /**
         * GRAY_OFF is the default of showGray.
         */
        const val GRAY_OFF = 0
        const val GRAY_ON = 1
    }      override fun equals(other: Any?): Boolean {
        // Compares every constructor property one by one and nothing from the class body; the
        // identity check first skips that work when both sides are the same object. List
        // properties compare element by element through List.equals.
        if (this === other) return true
        if (other !is PaintingTaskBrief) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (brief != other.brief) return false
        if (description != other.description) return false
        if (preview != other.preview) return false
        if (previewClean != other.previewClean) return false
        if (previewSquare != other.previewSquare) return false
        if (previewFinish != other.previewFinish) return false
        if (finish != other.finish) return false
        if (url != other.url) return false
        if (sub_script != other.sub_script) return false
        if (date != other.date) return false
        if (videoAd != other.videoAd) return false
        if (resourceTotal != other.resourceTotal) return false
        if (subNew != other.subNew) return false
        if (taskType != other.taskType) return false
        if (previewAnimation != other.previewAnimation) return false
        if (showGray != other.showGray) return false
        if (bannerImg != other.bannerImg) return false
        if (gpUrl != other.gpUrl) return false
        if (downloadNum != other.downloadNum) return false
        if (unitPrice != other.unitPrice) return false
        if (colorPriceList != other.colorPriceList) return false
        if (socialUrl != other.socialUrl) return false
        if (designer != other.designer) return false
        if (designerName != other.designerName) return false
        if (moduleEventLastUpdateTime != other.moduleEventLastUpdateTime) return false
        if (music != other.music) return false
        if (block != other.block) return false
        if (createdAt != other.createdAt) return false
        if (likes != other.likes) return false
        if (owner != other.owner) return false
        if (blind != other.blind) return false
        if (animUrl != other.animUrl) return false
        if (pic1 != other.pic1) return false
        if (pic1Gif != other.pic1Gif) return false
        if (pic2 != other.pic2) return false
        if (pic3 != other.pic3) return false
        if (pic4 != other.pic4) return false
        if (colorNum1 != other.colorNum1) return false
        if (colorNum2 != other.colorNum2) return false
        if (colorNum3 != other.colorNum3) return false
        if (colorNum4 != other.colorNum4) return false
        if (themeKey != other.themeKey) return false
        if (themeName != other.themeName) return false
        if (themePreview != other.themePreview) return false
        if (themeBrief != other.themeBrief) return false
        if (moduleKey != other.moduleKey) return false
        if (moduleBannerPreviewList != other.moduleBannerPreviewList) return false
        if (openAt != other.openAt) return false
        if (badgeUrl != other.badgeUrl) return false
        if (todayTipsText != other.todayTipsText) return false

        return true
    }

    // Combines the same properties that equals compares, in the same order, with a multiplier of
    // 31, so equal briefs get equal hashes. A null property adds 0, an Int hashes to its own value
    // and overflow wraps around.
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + (brief?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + preview.hashCode()
        result = 31 * result + (previewClean?.hashCode() ?: 0)
        result = 31 * result + (previewSquare?.hashCode() ?: 0)
        result = 31 * result + (previewFinish?.hashCode() ?: 0)
        result = 31 * result + (finish?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + sub_script.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + videoAd.hashCode()
        result = 31 * result + resourceTotal.hashCode()
        result = 31 * result + subNew.hashCode()
        result = 31 * result + taskType.hashCode()
        result = 31 * result + (previewAnimation?.hashCode() ?: 0)
        result = 31 * result + showGray.hashCode()
        result = 31 * result + (bannerImg?.hashCode() ?: 0)
        result = 31 * result + (gpUrl?.hashCode() ?: 0)
        result = 31 * result + downloadNum.hashCode()
        result = 31 * result + unitPrice.hashCode()
        result = 31 * result + (colorPriceList?.hashCode() ?: 0)
        result = 31 * result + (socialUrl?.hashCode() ?: 0)
        result = 31 * result + (designer?.hashCode() ?: 0)
        result = 31 * result + (designerName?.hashCode() ?: 0)
        result = 31 * result + (moduleEventLastUpdateTime?.hashCode() ?: 0)
        result = 31 * result + (music?.hashCode() ?: 0)
        result = 31 * result + block.hashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + likes.hashCode()
        result = 31 * result + (owner?.hashCode() ?: 0)
        result = 31 * result + blind.hashCode()
        result = 31 * result + (animUrl?.hashCode() ?: 0)
        result = 31 * result + (pic1?.hashCode() ?: 0)
        result = 31 * result + (pic1Gif?.hashCode() ?: 0)
        result = 31 * result + (pic2?.hashCode() ?: 0)
        result = 31 * result + (pic3?.hashCode() ?: 0)
        result = 31 * result + (pic4?.hashCode() ?: 0)
        result = 31 * result + (colorNum1?.hashCode() ?: 0)
        result = 31 * result + (colorNum2?.hashCode() ?: 0)
        result = 31 * result + (colorNum3?.hashCode() ?: 0)
        result = 31 * result + (colorNum4?.hashCode() ?: 0)
        result = 31 * result + themeKey.hashCode()
        result = 31 * result + themeName.hashCode()
        result = 31 * result + themePreview.hashCode()
        result = 31 * result + themeBrief.hashCode()
        result = 31 * result + moduleKey.hashCode()
        result = 31 * result + (moduleBannerPreviewList?.hashCode() ?: 0)
        result = 31 * result + (openAt?.hashCode() ?: 0)
        result = 31 * result + (badgeUrl?.hashCode() ?: 0)
        result = 31 * result + (todayTipsText?.hashCode() ?: 0)
        return result
    }

    // Lists the constructor properties only, in declaration order; local state such as paths and
    // flags is not shown.
    override fun toString(): String {
        return "PaintingTaskBrief(id=$id, title=$title, brief=$brief, description=$description, preview=$preview, previewClean=$previewClean, previewSquare=$previewSquare, previewFinish=$previewFinish, finish=$finish, url=$url, sub_script=$sub_script, date=$date, videoAd=$videoAd, resourceTotal=$resourceTotal, subNew=$subNew, taskType=$taskType, previewAnimation=$previewAnimation, showGray=$showGray, bannerImg=$bannerImg, gpUrl=$gpUrl, downloadNum=$downloadNum, unitPrice=$unitPrice, colorPriceList=$colorPriceList, socialUrl=$socialUrl, designer=$designer, designerName=$designerName, moduleEventLastUpdateTime=$moduleEventLastUpdateTime, music=$music, block=$block, createdAt=$createdAt, likes=$likes, owner=$owner, blind=$blind, animUrl=$animUrl, pic1=$pic1, pic1Gif=$pic1Gif, pic2=$pic2, pic3=$pic3, pic4=$pic4, colorNum1=$colorNum1, colorNum2=$colorNum2, colorNum3=$colorNum3, colorNum4=$colorNum4, themeKey=$themeKey, themeName=$themeName, themePreview=$themePreview, themeBrief=$themeBrief, moduleKey=$moduleKey, moduleBannerPreviewList=$moduleBannerPreviewList, openAt=$openAt, badgeUrl=$badgeUrl, todayTipsText=$todayTipsText)"
    }

    // Source retention keeps this annotation out of the compiled class, so reflection cannot find
    // it at runtime.
    @Retention(AnnotationRetention.SOURCE)
    annotation class CategorySubType
}
