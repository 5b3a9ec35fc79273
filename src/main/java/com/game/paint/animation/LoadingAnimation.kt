/*
 * Drives a loading overlay for an Activity through default methods that all read and write one
 * shared BaseLoadingAnimation object returned by getAnimationItem(). When that object is null,
 * every method does nothing, and isLoading and isReady return false. The expected order is
 * onCreate to bind the views once, then onStart to show the scene. After the item's loadingDelay,
 * onStart reveals the progress and ad views and fires a one-shot finish callback. onStop hides
 * parts of the overlay and clears the started flag, so a later onStart plays the sequence again.
 * updateImageSize can be called on its own to size the image box for a task layout.
 */
package com.game.paint.animation

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.GameApplication
import com.game.paint.activity.BaseActivity
import com.game.paint.data.BaseLoadingAnimation
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.utils.DeviceUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.dipToPx
import ads.AdManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 加载动画对象，用于每个 Activity 绑定
 */
interface LoadingAnimation {

    /**
     * Implementers that do not override this get a no-op overlay, because every default method
     * returns early or null-safely on null.
     */
    fun getAnimationItem(): BaseLoadingAnimation? = null


    /**
     * 设置进度文本
     * @param percent 进度百分比（0-100）
     */
    fun setProgress(percent: Int) {
        getAnimationItem()?.progressText?.apply {
            visibility = View.VISIBLE
            // The percent is only formatted into the n_percentage string and is not clamped here,
            // so the caller must keep it within 0 to 100.
            text = context.getString(R.string.n_percentage, percent)
        }
    }

    /**
     * @return 加载页面是否是在展示状态
     */
    fun isLoading(): Boolean {
        // True only when the scene view is bound and VISIBLE; INVISIBLE, GONE or an unbound view
        // all give false.
        return getAnimationItem()?.loadingScene?.visibility == View.VISIBLE
    }

    /**
     * 更新loadingImageContainer的ImageView尺寸
     * @param taskType painting task type
     */
    fun updateImageSize(taskType: Int) {
        val item = getAnimationItem() ?: return
        LogUtils.d("LoadingAnimation", "setLoadingImageSize taskType=$taskType")
        try {
            val context = GameApplication.requireInstance()
            val isTablet = DeviceUtils.isTablet(context)
            val screenWidth = context.resources.displayMetrics.widthPixels
            // LAYOUT_ONE gets a tall box whose height is 1.7591836 times its width; every other
            // task type gets a square box.
            if (taskType == PaintingTaskBrief.LAYOUT_ONE) {
                val params = item.loadingImageContainer?.layoutParams as? ConstraintLayout.LayoutParams
                if (params != null) {
                    if (isTablet) {
                        // For example, a 1500 px wide tablet gives width 651 px and height (651 *
                        // 1.7591836).toInt() = 1145 px.
                        val wPx = (screenWidth * 0.43466666f).toInt()
                        params.width = wPx
                        params.height = (wPx * 1.7591836f).toInt()
                    } else {
                        // On phones the width is a fixed 210 dp whatever the screen width, and the
                        // height keeps the same ratio.
                        val wPx = 210f.dipToPx().toInt()
                        params.width = wPx
                        params.height = (wPx * 1.7591836f).toInt()
                    }
                    // Editing the existing LayoutParams in place does not relayout the view, so
                    // requestLayout is needed for the new size to apply.
                    item.loadingImageContainer?.requestLayout()
                }
                // Padding is set even when the container's params are missing or not
                // ConstraintLayout params.
                if (DeviceUtils.isTablet(GameApplication.requireInstance())) {
                    val padPx = 10f.dipToPx().toInt()
                    item.loadingTextView?.setPadding(padPx, 0, padPx, 0)
                } else {
                    val padPx = 20f.dipToPx().toInt()
                    item.loadingTextView?.setPadding(padPx, 0, padPx, 0)
                }
            } else {
                val params = item.loadingImageContainer?.layoutParams as? ConstraintLayout.LayoutParams
                if (params != null) {
                    if (isTablet) {
                        // For example, a 1500 px wide tablet gives a 800 x 800 px square.
                        val sidePx = (screenWidth * 0.53333336f).toInt()
                        params.width = sidePx
                        params.height = sidePx
                    } else {
                        val sidePx = 240f.dipToPx().toInt()
                        params.width = sidePx
                        params.height = sidePx
                    }
                    item.loadingImageContainer?.requestLayout()
                }
                if (DeviceUtils.isTablet(GameApplication.requireInstance())) {
                    val padPx = 10f.dipToPx().toInt()
                    item.loadingTextView?.setPadding(padPx, 0, padPx, 0)
                } else {
                    val padPx = 35f.dipToPx().toInt()
                    item.loadingTextView?.setPadding(padPx, 0, padPx, 0)
                }
            }
        } catch (t : Exception){
            LogUtils.e("LoadingAnimation", "setLoadingImageSize failed", t)
        }
    }


    /**
     * 绑定当前加载动画显示的任务内容
     * @param task 当前加载任务信息
     */
    fun bindTask(task: PaintingTaskBrief?) {
        // The task is passed through to the shared item unchanged, null included.
        getAnimationItem()?.bindTask(task)
    }

    /**
     * 设置标题文本（可选实现）
     * @param name 标题内容
     */
    fun setTitle(name: String) {

    }

    /**
     * 设置加载完成后的回调（可选实现）
     * @param onFinish 完成回调
     */
    fun setOnFinishListener(onFinish: () -> Unit) {
        // Stored on the shared item; the delayed step in onStart invokes it and then clears it.
        getAnimationItem()?.onFinishListener = onFinish
    }

    /**
     * activity onCreate 初始化逻辑
     */
    fun onCreate(activity: BaseActivity) {
        AdManager.printLine("LoadingAnimation", "onCreate")
        LogUtils.d("LoadingAnimation", "onCreate")
        val item = getAnimationItem() ?: return
        // Guard so repeated onCreate calls do not look the views up again or add another close
        // listener.
        if (item.initialized) return
        item.initialized = true
        item.loadingScene = activity.findViewById(R.id.loading_scene)
        item.loadingSceneIconBack = activity.findViewById(R.id.loading_scene_icon_back)
        item.cvLoadingBackground = activity.findViewById(R.id.cv_loading_background)
        item.pbLoading = activity.findViewById(R.id.pb_loading)
        item.pbLoadingBackground = activity.findViewById(R.id.pb_loading_background)
        item.ivLoadingImage = activity.findViewById(R.id.iv_loading_image)
        item.cvLoadingImage = activity.findViewById(R.id.cv_loading_image)
        item.loadingAdContainer = activity.findViewById(R.id.loading_ad_cl)
        item.loadingAdText = activity.findViewById(R.id.loading_ad_text)
        item.ivLoadingImageBackground2 = activity.findViewById(R.id.iv_loading_image_background2)
        item.ivLoadingImageBackground1 = activity.findViewById(R.id.iv_loading_image_background1)
        item.loadingTextView = activity.findViewById(R.id.tv_loading_image)
        // Hidden until onStart's delayed step shows the progress text.
        item.progressText?.visibility = View.GONE
        item.loadingImageContainer?.visibility = View.GONE
        item.loadingImage?.visibility = View.GONE
        item.closeButton?.setOnClickListener {
            activity.finish()
        }
        item.ivLoadingImageBackground2?.visibility = View.INVISIBLE
        item.ivLoadingImageBackground1?.visibility = View.INVISIBLE
    }

    /**
     * activity onStart 播放动画
     */
    fun onStart(activity: BaseActivity) {
        val item = getAnimationItem() ?: return
        // Calling onStart while already started does nothing; only onStop clears this flag.
        if (item.started) return
        item.loadingAdContainer?.visibility = View.GONE
        item.loadingScene?.visibility = View.VISIBLE
        item.closeButton?.visibility = View.VISIBLE
        item.started = true
        item.pbLoading?.visibility = View.GONE
        item.pbLoadingBackground?.visibility = View.GONE
        item.loadingImageContainer?.visibility = View.VISIBLE
        item.loadingImage?.visibility = View.VISIBLE
        // Runs in the activity's lifecycleScope, so the delayed reveal is cancelled if that scope
        // ends before loadingDelay passes.
        activity.lifecycleScope.launch {
            delay(item.loadingDelay)
            item.progressText?.visibility = View.VISIBLE
            item.loadingAdContainer?.visibility = View.VISIBLE
            item.displayed = true
            // Cleared right after invoking, so one listener fires at most once; a later start
            // cycle calls nothing unless setOnFinishListener is called again.
            item.onFinishListener?.invoke()
            item.onFinishListener = null
        }
    }

    /**
     * activity onStop 隐藏加载视图
     */
    fun onStop() {
        val item = getAnimationItem() ?: return
        item.pbLoadingBackground?.visibility = View.GONE
        item.pbLoading?.visibility = View.GONE
        // Resetting the flag lets the next onStart replay the show sequence; loadingScene itself
        // is left visible here.
        item.started = false
        item.loadingAdContainer?.visibility = View.GONE
        item.closeButton?.visibility = View.GONE
        item.ivLoadingImageBackground1?.visibility = View.GONE
        item.ivLoadingImageBackground2?.visibility = View.GONE
        item.progressText?.visibility = View.GONE
        item.loadingSceneIconBack?.visibility = View.GONE
    }

    /**
     * @return 加载页面是否准备好
     */
    fun isReady(): Boolean {
        // False when there is no item.
        return getAnimationItem()?.isReady ?: false
    }

}
