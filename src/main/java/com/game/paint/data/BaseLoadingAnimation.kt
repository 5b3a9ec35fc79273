package com.game.paint.data

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * The views and state of a loading scene (the painting screen's loading layer). LoadingAnimation
 * binds the views by id in onCreate and drives them; subclasses add their own steps.
 */
open class BaseLoadingAnimation {
    var isAnimationEnabled: Boolean = true
    var initialized: Boolean = false
    var started: Boolean = false
    var displayed: Boolean = false
    /** Milliseconds the scene shows before onFinishListener runs. */
    var loadingDelay: Long = 300L
    // JVM names kept apart from LoadingAnimation's setOnFinishListener / isReady, which the
    // subclass also inherits.
    @set:JvmName("assignOnFinishListener")
    var onFinishListener: (() -> Unit)? = null

    var loadingScene: View? = null
    var loadingSceneIconBack: View? = null
    var cvLoadingBackground: View? = null
    var pbLoading: View? = null
    var pbLoadingBackground: View? = null
    var ivLoadingImage: ImageView? = null
    var cvLoadingImage: View? = null
    var loadingAdContainer: View? = null
    var loadingAdText: TextView? = null
    var ivLoadingImageBackground1: View? = null
    var ivLoadingImageBackground2: View? = null
    var loadingTextView: TextView? = null

    /** Ready once the scene was shown for loadingDelay. */
    @get:JvmName("readyState")
    val isReady: Boolean get() = displayed

    // The roles the loading code speaks of, on the bound views.
    val loadingView: View? get() = loadingScene
    val progressText: TextView? get() = loadingTextView
    val progressView: View? get() = pbLoading
    val loadingImageContainer: View? get() = cvLoadingImage
    val loadingImage: ImageView? get() = ivLoadingImage
    val previewView: View? get() = cvLoadingImage
    val overlayView: View? get() = cvLoadingBackground
    val closeButton: View? get() = loadingSceneIconBack
    val titleView: TextView? get() = loadingAdText
    val subtitleView: View? get() = loadingAdContainer

    open fun onResume() {}

    /** Shows the task's preview in the loading image. */
    open fun bindTask(task: PaintingTaskBrief?) {
        val image = ivLoadingImage ?: return
        val url = task?.preview
        if (!url.isNullOrEmpty()) {
            Glide.with(image).load(url).into(image)
        }
    }
}
