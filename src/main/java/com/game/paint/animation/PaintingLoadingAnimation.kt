/*
 * Runs the loading screen for a painting on top of BaseLoadingAnimation and tracks whether it is
 * attached, visible and how far it has loaded. onStart records the activity, which setTitle and
 * the tablet check in playEntry need. playEntry hides the progress parts, sizes the preview view
 * to the task view's scaled canvas and publishes that size to PreviewSize. It then fades and grows
 * the preview in, and on completion hides the loading view and runs the caller's action. Progress
 * only moves forward, and the visible flag decides whether onStop also hides the overlay.
 */
package com.game.paint.animation

import android.animation.ObjectAnimator
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.game.paint.BuildConfig
import com.game.paint.activity.BaseActivity
import com.game.paint.config.DynamicConfigMessage
import com.game.paint.data.BaseLoadingAnimation
import com.game.paint.utils.DeviceUtils
import com.game.paint.utils.LogUtils
import com.game.paint.utils.dipToPx
import com.game.paint.utils.toSizeValue
import com.game.paint.view.PaintingTaskView
import com.game.paint.widget.ProgressDisplay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.game.paint.data.PaintingTaskBrief
import preview.PreviewSize

class PaintingLoadingAnimation : BaseLoadingAnimation(), LoadingAnimation {
    var activity: BaseActivity? = null
    var attached: Boolean = false
    var visible: Boolean = false

    var currentProgress: Int = 0

    init {
        isAnimationEnabled = false
    }

    override fun onResume() {
        super.onResume()
        activity?.startPostponedEnterTransition()
    }

    override fun getAnimationItem(): BaseLoadingAnimation {
        return this
    }

    override fun bindTask(task: PaintingTaskBrief?) {
        super<BaseLoadingAnimation>.bindTask(task)
    }

    override fun setTitle(title: String) {
        // With printEnabled, the title argument is ignored. The message is loaded on the IO
        // dispatcher and applied on Main, and an empty result hides the title. Nothing happens if
        // onStart has not yet set the activity.
        if (BuildConfig.printEnabled) {
            activity?.let {
                it.lifecycleScope.launch(Dispatchers.IO) {
                    val result =
                        DynamicConfigMessage.getMindFulOrCompletionMessage("loading_page")
                    withContext(Dispatchers.Main) {
                        titleView?.text = result
                        if (TextUtils.isEmpty(result)) {
                            titleView?.visibility = View.GONE
                        } else {
                            titleView?.visibility = View.VISIBLE
                        }
                    }
                }
            }
        } else {
            // An empty title keeps the text that is already shown.
            if (title.isNotEmpty()) {
                titleView?.text = title
            }
        }
    }


    /**
     * The title and the progress view fade in over 300 ms after a 400 ms delay. The subtitle
     * appears at once without a fade.
     */
    fun showViews() {
        titleView?.visibility = View.VISIBLE
        titleView?.let {
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1.0f).apply {
                startDelay = 400
                duration = 300
            }.start()
        }
        subtitleView?.visibility = View.VISIBLE
        progressView?.visibility = View.VISIBLE
        progressView?.let {
            ObjectAnimator.ofFloat(it, "alpha", 0f, 1.0f).apply {
                startDelay = 400
                duration = 300
            }.start()
        }
    }

    override fun setProgress(progress: Int) {
        LogUtils.debug(TAG, "updateProgress progress=$progress")
        // Lower values are dropped: with currentProgress 60, a call with 40 is ignored, while
        // another 60 still passes.
        if (this.currentProgress > progress) {
            return
        }
        this.currentProgress = progress
        super.setProgress(progress)
        (progressView as? ProgressDisplay)?.setPaintProgress(progress)
    }

    /**
     * The JVM name avoids a clash with the setter that the visible property already generates.
     */
    @JvmName("setVisibleRaw")
    fun setVisible(visible: Boolean) {
        this.visible = visible
        // false only records the flag; the overlay is hidden later by onStop.
        if (visible) {
            overlayView?.visibility = View.VISIBLE
        }
    }

    override fun onStart(activity: BaseActivity) {
        super.onStart(activity)
        this.activity = activity
        this.attached = true
    }

    fun playEntry(
        canvasType: Int,
        displayMetrics: DisplayMetrics,
        taskView: PaintingTaskView,
        action: () -> Unit,
    ) {
        onStop()
        progressView?.visibility = View.GONE
        subtitleView?.visibility = View.GONE
        // The preview width is the task view's width times its limited scale at 0. For example, a
        // width of 900 on LAYOUT_ONE gives a height of (1.7777777777 * 900).toInt() = 1599.
        val currentWidth = (taskView.sWidth * taskView.limitedScale(0f)).toInt()
        // Type 1 gets a 9:16 preview derived from the width
        val currentHeight = if (canvasType == PaintingTaskBrief.LAYOUT_ONE) {
            (1.7777777777f * currentWidth).toInt()
        } else {
            (taskView.sHeight * taskView.limitedScale(0f)).toInt()
        }
        // The preview size is committed before the layout params are applied, so readers of
        // PreviewSize see the same size as the view.
        PreviewSize.setWidth(currentWidth.toSizeValue())
        PreviewSize.setHeight(currentHeight.toSizeValue())
        PreviewSize.commit()
        ConstraintLayout.LayoutParams(currentWidth, currentHeight).apply {
            verticalBias = 0.5f
            // Tablets get a 100dp top and 232dp bottom margin, phones 0 and 64dp. The 0.5 bias
            // centres the preview in the space left between them.
            topMargin = if (activity?.let { DeviceUtils.isTablet(it) } == true) 100f.dipToPx().toInt() else 0
            bottomMargin = if (activity?.let { DeviceUtils.isTablet(it) } == true) {
                232f.dipToPx().toInt()
            } else {
                64f.dipToPx().toInt()
            }

            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }.also {
            previewView?.layoutParams = it
        }
        // The preview starts transparent at 0.8 scale and reaches full opacity and size over 400
        // ms. If previewView is null, the whole chain is skipped and action is never called.
        previewView?.alpha = 0f
        previewView?.scaleX = 0.8f
        previewView?.scaleY = 0.8f
        previewView?.visibility = View.VISIBLE
        previewView?.animate()?.alpha(1f)?.scaleX(1.0f)?.scaleY(1.0f)?.setDuration(400)
            ?.setInterpolator(LinearInterpolator())?.withEndAction {
                this@PaintingLoadingAnimation.loadingView?.visibility = View.GONE
                action()
            }?.start()
    }

    override fun onStop() {
        super.onStop()
        progressView?.visibility = View.GONE
        subtitleView?.visibility = View.GONE
        // The overlay is hidden only when the visible flag is set.
        if (visible) {
            overlayView?.visibility = View.GONE
        }
    }

    companion object {
        private const val TAG = "PaintingLoadingAnimation"
    }
}
