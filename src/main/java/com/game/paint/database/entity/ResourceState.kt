/*
 * Holds the state of one resource in a mutable, Serializable data class. Its constructor defaults
 * allow a no-argument instance, which the JSON mapper creates and then fills one property at a
 * time. copyFrom merges another instance into this one, and resetStatus overwrites status alone.
 * Because it is a data class, equality and hashing cover every constructor property.
 */
package com.game.paint.database.entity

import com.game.paint.data.Owner
import java.io.Serializable

data class ResourceState(
    var id: String = "",
    var title: String = "",
    var preview: String = "",
    var previewClean: String? = null,
    var previewSquare: String? = null,
    var previewFinish: String? = null,
    var finish: String? = null,
    var url: String? = null,
    var status: String? = "",
    var parent_theme_id: String? = "",
    var if_collect: Long? = 0L,
    var collect_time: Long? = 0L,
    var sub_script: Int = 0,
    var subNew: Int = 0,
    var task_type: Int = 0,
    var preview_animation: String? = null,
    var show_gray: Int = 0,
    var unitPrice: Int = 0,
    var music: String? = null, // 音频
    var removeWatermark: Boolean = false,
    var created_at: Long = 0L,
    var likes: Int = 0,
    var owner: Owner? = null,
    var ugcReported: Boolean = false,
    var ugcLiked: Boolean = false,
    var ugcOwn: Boolean = false,
    var blind: Int = 0,
    var animUrl: String? = null,
    var designerName: String? = null,
    var block: Int = 0,
    var date: String = "",
    var listKey: String = ""
) : Serializable {

    // Takes over the fields of [local] when it has the same id; designerName and listKey are kept.
    fun copyFrom(local: ResourceState) {
        // The copy runs only for a matching id; for any other id the call does nothing, and id
        // itself is never changed.
        if (id == local.id) {
            title = local.title
            preview = local.preview
            previewClean = local.previewClean
            previewSquare = local.previewSquare
            previewFinish = local.previewFinish
            finish = local.finish
            url = local.url
            status = local.status
            parent_theme_id = local.parent_theme_id
            if_collect = local.if_collect
            collect_time = local.collect_time
            sub_script = local.sub_script
            task_type = local.task_type
            preview_animation = local.preview_animation
            show_gray = local.show_gray
            unitPrice = local.unitPrice
            music = local.music
            removeWatermark = local.removeWatermark
            created_at = local.created_at
            likes = local.likes
            // owner is assigned by reference, so both instances then share one Owner object.
            owner = local.owner
            ugcReported = local.ugcReported
            ugcLiked = local.ugcLiked
            ugcOwn = local.ugcOwn
            blind = local.blind
            animUrl = local.animUrl
            subNew = local.subNew
            block = local.block
            date = local.date
        }
    }

    fun resetStatus() {
        // Sets the literal "None" rather than the empty-string default, so a reset instance
        // differs from a freshly built one.
        status = "None"
    }
}
