/*
 * Loads a painting task's image into an ImageView with Glide and sets a preview card's aspect
 * ratio from the task's type and execution status. The image source and disk-cache policy follow
 * the execution status. With None, the request uses the size-based preview with full disk caching.
 * With Processing, it uses the local preview file if there is one, with disk caching off. With
 * Done, it uses the local finished file. A shared listener reports success or failure to the
 * caller and, on success, passes the drawable to the Glide module's memory recorder.
 */
package com.game.paint.utils

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import app.glide.GlideHelper
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.glide.PaintAppGlideModule

fun PaintingTaskBrief.loadPaintingImage(
    imageView: ImageView,
    isDetailRes: Boolean = false,
    callback: (isSuccess:Boolean) -> Unit
) {
    val context = imageView.context
    // Starts empty and is set in the branch below before the request starts, so the listener's log
    // and memory record name the path that was actually requested.
    var imagePath = ""
    // Width and height are read at call time, so they are 0 if the view has not been laid out yet.
    val options = GlideHelper.createTaskOptions(context, this, isDetailRes, imageView.width, imageView.height)
    val requestListener : RequestListener<Drawable> = object: RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            LogUtils.error("glide", "$imagePath onLoadFailed  ${this@loadPaintingImage.id}")
            callback(false)
            // Returning false lets Glide carry on with its own failure handling for the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The caller is told of success before the memory record is made.
            callback(true)
            PaintAppGlideModule.recordBitmapMemory(imageView, "glideBitmapMemory",  imagePath ,resource)
            // Returning false lets Glide set the drawable into the ImageView as usual.
            return false
        }
    }
    when(executeStatus){
        ExecuteStatus.None ->{
            // The second argument is true for every task type except LAYOUT_ONE.
            imagePath = getPreviewForSize(true, taskType != PaintingTaskBrief.LAYOUT_ONE)
            Glide.with(imageView)
                .load(imagePath)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .addListener(requestListener)
                .into(imageView)
        }
        ExecuteStatus.Processing -> {
            // A null or empty local preview path falls back to the size-based preview; the `?: ""`
            // only satisfies nullability, because that branch runs only for non-empty paths.
            imagePath = if(TextUtils.isEmpty(localPreviewFilePath) ){
                getPreviewForSize(true, taskType != PaintingTaskBrief.LAYOUT_ONE)
            }else{
                localPreviewFilePath ?: ""
            }
            // Disk caching is off only in this status, so each load reads the source again; the
            // memory cache stays on.
            Glide.with(imageView)
                .load(imagePath)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .addListener(requestListener)
                .into(imageView)
        }
        ExecuteStatus.Done -> {
            imagePath = localFinishFilePath
            Glide.with(imageView)
                .load(imagePath)
                .apply(options)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .addListener(requestListener)
                .into(imageView)
        }
    }
}

/**
 * 根据任务类型和执行状态更新预览卡片的宽高比
 */
fun PaintingTaskBrief.updatePreviewCardRatio(view: View) {
    // The view's layout params must be ConstraintLayout params, or this cast throws.
    val params = view.layoutParams as ConstraintLayout.LayoutParams
    // For example, type one with status None gives "700:1244", type one with Processing or Done
    // gives "9:16", and any other type gives "1:1".
    val newRatio = if (isTaskTypeOne && executeStatus == ExecuteStatus.None) "700:1244" else {
        if (isTaskTypeOne) "9:16"
        else "1:1"
    }
    // The view is relaid out only when the ratio changes, so repeated calls with the same state
    // cost nothing.
    if (params.dimensionRatio != newRatio) {
        params.dimensionRatio = newRatio
        view.layoutParams = params
        view.requestLayout()
        LogUtils.debug("updatePreviewCardRatio", "new ratio = $newRatio")
    }
}
