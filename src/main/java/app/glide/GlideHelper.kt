/*
 * Builds Glide request options and request managers for painting-task images. Each picks a
 * placeholder, decode format and target size from the screen width, the device class and whether
 * the task is type one. Shared option templates and placeholder drawables are created lazily from
 * the application instance, and they are cloned before any per-call change. Task-based requests
 * also carry a signature from TaskKeyGenerator, so raising that generator's counter makes Glide
 * treat cached images for the task as stale.
 */
package app.glide

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.GameApplication
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.DeviceUtils
import com.game.paint.utils.LogUtils

class GlideHelper {
    companion object {
        /**
         * Each value is built on first access, so the application instance must exist by then. The
         * options templates pull in their placeholder drawables through these same lazy
         * properties.
         */
        val defaultOptions: RequestOptions by lazy { createDefaultOptions() }
        val bannerHolderDrawable: Drawable by lazy { createBannerHolderDrawable() }
        val placeholderDrawable: Drawable by lazy { createPlaceholderDrawable() }
        val centerCropOptions: RequestOptions by lazy { createCenterCropOptions() }
        val placeholder34Drawable: Drawable by lazy { createPlaceholder34Drawable() }
        val placeholder34Options: RequestOptions by lazy { createPlaceholder34Options() }

        // Explicit positive sizes win; -1 in either dimension means no override
        fun computeSize(
            context: Context,
            width: Int,
            height: Int,
            isNarrow: Boolean,
            isTaskTypeOne: Boolean
        ): Pair<Int, Int>? {
            if (width > 0 && height > 0) return width to height
            // A zero or other non-positive size that is not -1 falls through to the screen-based
            // size below.
            if (width == -1 || height == -1) return null
            
            val screenW = context.resources.displayMetrics.widthPixels
            val isPad = DeviceUtils.isTablet(context)
            
            // Narrow layouts use 0.60 on every device class; otherwise tablets use 0.50 and phones
            // 0.45.
            val widthRatio: Float
            if (isPad) {
                widthRatio = if (isNarrow) 0.60f else 0.50f
            } else {
                widthRatio = if (isNarrow) 0.60f else 0.45f
            }
            
            // Example: on a 1080 px phone, not narrow and not type one, targetW is 1080*0.45=486
            // and targetH is 486*1.3=631.8.
            val targetW = screenW * widthRatio
            val arRatio = if (isTaskTypeOne) 16f / 9f else 1.3f
            val targetH = targetW * arRatio
            
            // Type one keeps a 9:16 portrait box, for example 648x1152 when narrow on a 1080 px
            // screen. Other tasks get a square whose side is the taller height, 631x631 in the
            // example above.
            return if (isTaskTypeOne) targetW.toInt() to targetH.toInt() else targetH.toInt() to targetH.toInt()
        }

        fun createOptions(
            context: Context,
            isTaskTypeOne: Boolean,
            width: Int = 0,
            height: Int = 0
        ): RequestOptions {
            // The templates are shared, so override is applied to a clone to keep the shared
            // options unchanged.
            val options = if (isTaskTypeOne) {
                placeholder34Options.clone()
            } else {
                centerCropOptions.clone()
            }
            // isNarrow is always true here, so the computed width ratio is 0.60 whenever no
            // explicit size is given.
            val size = computeSize(context, width, height, true, isTaskTypeOne)
            if (size != null) {
                options.override(size.first, size.second)
            }
            return options
        }

        fun createRequestManager(
            context: Context,
            task: PaintingTaskBrief?,
            isTablet: Boolean = false
        ): RequestManager {
            val requestManager = Glide.with(context)
            val requestOptions = RequestOptions().apply {
                format(DecodeFormat.PREFER_RGB_565)
                centerCrop()
                dontAnimate()
                // Placeholders and error images are set only when the build flag is on. Otherwise
                // this manager's defaults have none.
                if (BuildConfig.sortEnabled) {
                    if (task?.isTaskTypeOne == true) {
                        placeholder(placeholder34Drawable)
                        error(placeholder34Drawable)
                    } else {
                        placeholder(placeholderDrawable)
                        error(placeholderDrawable)
                    }
                }
            }

            requestOptions.encodeQuality(100)
            
            // A null task uses an empty id, so all such requests share one signature key.
            val taskId = task?.id ?: ""
            val glideKey = TaskKeyGenerator.buildKey(taskId)
            LogUtils.log("glide", "glideKey=$glideKey")
            requestOptions.signature(ObjectKey(glideKey))
            
            val screenW = context.resources.displayMetrics.widthPixels.toFloat()
            // The isTablet argument only matters on a device that DeviceUtils reports as a tablet;
            // phones always use 0.35.
            val widthRatio: Float = if (DeviceUtils.isTablet(context)) {
                if (isTablet) 0.55f else 0.3f
            } else {
                0.35f
            }
            
            val targetW = screenW * widthRatio
            // Example: a 1080 px phone gives targetW 378. A type-one task then gets 378*16/9=672,
            // and any other task gets a 378x378 square.
            val targetH = if (task != null && task.isTaskTypeOne) {
                val arRatio = if (task.executeStatus == ExecuteStatus.None) 1.7771429f else 16f / 9f
                targetW * arRatio
            } else {
                targetW
            }
            
            requestOptions.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            requestOptions.override(targetW.toInt(), targetH.toInt())
            
            // These options become the defaults for every later load through this RequestManager.
            requestManager.applyDefaultRequestOptions(requestOptions)
                .asDrawable()
            
            return requestManager
        }

        fun createTaskOptions(
            context: Context,
            task: PaintingTaskBrief?,
            isFinished: Boolean = false,
            width: Int = -1,
            height: Int = -1
        ): RequestOptions {
            val isTaskTypeOne = task?.isTaskTypeOne == true
            val options = if (isTaskTypeOne) {
                placeholder34Options.clone()
            } else {
                centerCropOptions.clone()
            }

            // Here isFinished drives the narrow ratio, so finished tasks get 0.60 of the screen
            // width. The default -1 sizes skip the override entirely.
            val size = computeSize(context, width, height, isFinished, isTaskTypeOne)
            if (size != null) {
                options.override(size.first, size.second)
            }

            val taskId = task?.id ?: ""
            val glideKey = TaskKeyGenerator.buildKey(taskId)
            options.signature(ObjectKey(glideKey))
            
            return options
        }

        fun preloadTaskBitmap(activity: Activity, task: PaintingTaskBrief) {
            val key = task.localFinishFilePath
            LogUtils.log("tag_data", "preloadTaskFinishBitmap imageUrl=$key")
            // The options are applied to the manager tied to the application, so the preload is
            // not bound to the activity's lifecycle.
            Glide.with(activity.application).apply {
                RequestOptions().apply {
                    centerCrop()
                    dontAnimate()
                    format(DecodeFormat.PREFER_RGB_565)
                    encodeQuality(100)
                    
                    val screenW = activity.resources.displayMetrics.widthPixels
                    // The width is fixed at 0.6 of the screen, and the height follows the same
                    // type-one rule as createRequestManager.
                    val targetW = screenW * 0.6f
                    val targetH = if (task.isTaskTypeOne) {
                        val arRatio = if (task.executeStatus == ExecuteStatus.None) 1.7771429f else 16f / 9f
                        targetW * arRatio
                    } else {
                        targetW
                    }
                    override(targetW.toInt(), targetH.toInt())
                    
                    applyDefaultRequestOptions(this)
                    asDrawable()
                    // The preload uses the local finish file path as the source and has no
                    // signature set, so its cache entry is keyed without TaskKeyGenerator.
                    load(key).preload()
                }
            }
        }

        private fun createDefaultOptions(): RequestOptions {
            return RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(bannerHolderDrawable)
                .error(bannerHolderDrawable)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .dontAnimate()
        }

        private fun createBannerHolderDrawable(): Drawable {
            // The non-null assertion throws if the resource cannot be loaded.
            return ContextCompat.getDrawable(GameApplication.requireInstance(), R.drawable.bg_daily_banner_holder)!!
        }

        private fun createPlaceholderDrawable(): Drawable {
            return ContextCompat.getDrawable(GameApplication.requireInstance(), R.drawable.glide_placeholder)!!
        }

        private fun createCenterCropOptions(): RequestOptions {
            return RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .dontAnimate()
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable)
                .encodeQuality(100)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }

        private fun createPlaceholder34Drawable(): Drawable {
            return ContextCompat.getDrawable(GameApplication.requireInstance(), R.drawable.glide_placeholder_3_4)!!
        }

        private fun createPlaceholder34Options(): RequestOptions {
            return RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .dontAnimate()
                .placeholder(placeholder34Drawable)
                .error(placeholder34Drawable)
                .encodeQuality(100)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }
    }
}
