/*
 * Supplies the carousel's page layout and binds each page as the banner library asks for it. Glide
 * loads the banner preview into the page's image, showing one drawable both while loading and on
 * failure. Each bind sets a new click listener that holds that page's BannerInfo and reads it when
 * tapped. A type-2 banner with a theme opens ThemeActivity. Any other banner, or a type-2 one
 * whose theme is null, falls back to its link's URL, and an empty URL makes the tap do nothing.
 */
package com.game.paint.adapter

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.theme.ThemeActivity
import com.game.paint.banner.BannerInfo
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** The Daily tab's banner pages: the banner's preview; a tap opens its theme (type 2) or its link. */
class DailyBannerAdapter : BaseBannerAdapter<BannerInfo>() {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_daily_banner

    override fun bindData(holder: BaseViewHolder<BannerInfo>, data: BannerInfo, position: Int, pageSize: Int) {
        val image = holder.findViewById<ImageView>(R.id.banner_preview)
        Glide.with(image)
            .load(data.preview)
            .placeholder(R.drawable.bg_daily_banner_holder)
            .error(R.drawable.bg_daily_banner_holder)
            .into(image)
        holder.itemView.setOnClickListener { view ->
            val url = data.link.url
            val theme = data.theme
            if (data.type == TYPE_THEME && theme != null) {
                // FLAG_ACTIVITY_NEW_TASK lets the start work even when the view's context is not
                // an activity.
                view.context.startActivity(ThemeActivity.createIntent(view.context, theme).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } else if (url.isNotEmpty()) {
                try {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Exception) {
                    // No app handles the link.
                }
            }
        }
    }

    private companion object {
        /** A banner that presents a theme (see DailyFragment.isBannerTypeVisible). */
        const val TYPE_THEME = 2
    }
}
