package com.game.paint.glide

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule
import com.game.paint.utils.LogUtils

/**
 * The app's Glide module, plus a log of how much memory each loaded list picture takes.
 */
@GlideModule
class PaintAppGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setLogLevel(android.util.Log.ERROR)
    }

    override fun isManifestParsingEnabled(): Boolean = false

    companion object {
        /** Logs the size of a loaded picture against the view that shows it. */
        @JvmStatic
        fun recordBitmapMemory(view: ImageView, tag: String, path: String?, resource: Drawable) {
            val bytes = (resource as? BitmapDrawable)?.bitmap?.allocationByteCount ?: 0
            LogUtils.d(
                tag,
                "path=$path drawable=${resource.intrinsicWidth}x${resource.intrinsicHeight} " +
                    "bytes=$bytes view=${view.width}x${view.height}"
            )
        }
    }
}
