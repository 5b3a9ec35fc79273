/*
 * Extension functions that skin views from several sources: SkinFactory lookups with resource
 * fallbacks, gradient, state-list and layer drawables built in code, drawables decoded from files,
 * and Glide loads that skip repeat work by storing a signature in a view tag. The image path of a
 * skin key flows through setSkinBackgroundOrResource or setSkinImageOrResource, then
 * getExistingFile, then the Glide loaders, which also read the current SkinEngine.skinState at
 * call time. A press-scale touch handler and an alpha animator are also provided. The only shared
 * state is on each view: its tags, its background and its animate() animator.
 */
package com.game.paint.utils

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.PathInterpolator
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.skin.SkinEngine
import com.game.paint.activity.skin.SkinFactory
import com.game.paint.animation.AnimationEndListener
import java.io.File
import kotlin.math.abs

/**
 * View皮肤设置工具类
 */

fun View.setSkinBackground(key: String, defaultRes: Int) {
    // The returned drawable is assigned as is, so a null result removes the background, unlike the
    // image branch of setSkinBackgroundByMode, which keeps the old one.
    background = SkinFactory.getImageOrDefault(key, defaultRes)
}

fun ImageView.setSkinImage(key: String, defaultRes: Int) {
    setImageDrawable(SkinFactory.getImageOrDefault(key, defaultRes))
}

/**
 * The corner radius is in pixels, not dp. The default of 100 gives a pill shape on most
 * button-sized views.
 */
fun View.setGradientBackground(
    startColor: Int,
    endColor: Int,
    cornerRadius: Int = 100,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
) {
    background = GradientDrawable(
        orientation,
        intArrayOf(startColor, endColor)
    ).apply {
        this.cornerRadius = cornerRadius.toFloat()
    }
}

/**
 * createPrimaryGradient can return null, and in that case the static resource is used instead.
 */
fun View.applySkinGradientDrawable(
    cornerRadius: Int = 100,
    defaultRes: Int
) {
    val gradientDrawable = SkinFactory.createPrimaryGradient(cornerRadius)
    if (gradientDrawable != null) background = gradientDrawable
    else setBackgroundResource(defaultRes)
}

@Suppress("unused")
fun View.tintBackground(color: Int) {
    // The drawable is mutated first so that the tint stays on this view and does not spread
    // through constant state shared with other views that inflate the same resource.
    background = background?.mutate()
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}

fun View.setSkinBackgroundByMode(
    key: String,
    defaultRes: Int = 0,
    usePrimaryColor: Boolean = false
) {
    // The two branches cover every case. The color branch always sets a color, while the image
    // branch leaves the current background alone when no drawable is found.
    when {
        usePrimaryColor -> {
            val color = SkinFactory.getColor(key, defaultRes)
            setBackgroundColor(color)
        }
        !usePrimaryColor -> {
            val drawable = SkinFactory.getImageOrDefault(key, defaultRes)
            drawable?.let { background = it }
        }
    }
}

fun View.setSkinBackgroundColor(key: String, defaultRes: Int) {
    setBackgroundColor(SkinFactory.getColor(key, defaultRes))
}

fun View.setSkinBackgroundColorOrDefault(key: String, color: String) {
    setBackgroundColor(SkinFactory.getColorOrParse(key, color))
}

@Suppress("unused")
fun View.setSkinGradientBackground(
    startKey: String,
    endKey: String,
    defaultRes: Int,
    cornerRadius: Int = 50,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
) {
    // Both keys must resolve. If either is missing, the whole gradient falls back to defaultRes
    // rather than mixing a skin color with a default one.
    val startColor = SkinFactory.getColorOrNull(startKey)
    val endColor = SkinFactory.getColorOrNull(endKey)
    if (startColor != null && endColor != null) {
        background = GradientDrawable(orientation, intArrayOf(startColor, endColor)).apply {
            this.cornerRadius = cornerRadius.toFloat()
        }
    } else setBackgroundResource(defaultRes)
}

@Suppress("unused")
fun View.setSkinRoundedBackground(key: String, radius: Float = 100f, defaultRes: Int) {
    val color = SkinFactory.getColorOrNull(key)
    if (color != null) {
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setColor(color)
        }
    } else setBackgroundResource(defaultRes)
}

fun View.tintSkinBackground(key: String, defaultRes: Int) {
    val color = SkinFactory.getColor(key, defaultRes)
    tintBackground(color)
}

fun View.tintSkinBackgroundWithDefault(key: String, defaultColor: String) {
    val color = SkinFactory.getColorOrParse(key, defaultColor)
    tintBackground(color)
}

fun SwitchCompat.setSkinSwitchTrackColors(key: String, defaultRes: Int) {
    setSwitchTrackColors(SkinFactory.getColor(key, defaultRes))
}

fun View.applySkinShapeDrawable(cornerRadius: Int = 100, defaultRes: Int) {
    val gradientDrawable = SkinFactory.createCategoryGradient(cornerRadius)
    if (gradientDrawable != null) background = gradientDrawable
    else setBackgroundResource(defaultRes)
}

fun View.setSelectedStateBackground(selectedDrawable: Drawable?, defaultColor: Int = 0) {
    // A StateListDrawable uses the first state that matches, so the selected state is added before
    // the empty catch-all. In the other order the selected drawable would never show.
    val stateListDrawable = StateListDrawable()
    if (selectedDrawable != null) {
        stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), selectedDrawable)
    }
    // When selectedDrawable is null, only this plain rectangle remains. The default color 0 is
    // fully transparent.
    val defaultDrawable = GradientDrawable().apply {
        this.shape = GradientDrawable.RECTANGLE
        this.setColor(defaultColor)
    }
    stateListDrawable.addState(intArrayOf(), defaultDrawable)
    this.background = stateListDrawable
}

fun View.setSelectedStateFileBackground(
    filePath: String?,
    defaultColor: Int = 0,
    cornerRadius: Float = 0f
) {
    val stateListDrawable = StateListDrawable()
    if (filePath != null) {
        val file = filePath.getExistingFile()
        if (file != null) {
            try {
                // A failed decode is only logged, and the view still gets the rounded default
                // rectangle below. So a bad file looks like a view that is never selected.
                val selectedDrawable = Drawable.createFromPath(file.absolutePath)
                stateListDrawable.addState(
                    intArrayOf(android.R.attr.state_selected),
                    selectedDrawable
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    val defaultDrawable = GradientDrawable().apply {
        this.shape = GradientDrawable.RECTANGLE
        this.cornerRadius = cornerRadius
        this.setColor(defaultColor)
    }
    stateListDrawable.addState(intArrayOf(), defaultDrawable)
    this.background = stateListDrawable
}

fun SwitchCompat.setSwitchTrackColors(checkedColor: Int, uncheckedColor: Int = Color.parseColor("#DCDCDC")) {
    // A negated attribute matches the state being absent. The two rows pair by index with colors:
    // checked gets checkedColor, and anything else gets uncheckedColor.
    val states = arrayOf(
        intArrayOf(android.R.attr.state_checked),
        intArrayOf(-android.R.attr.state_checked)
    )
    val colors = intArrayOf(checkedColor, uncheckedColor)
    this.trackTintList = android.content.res.ColorStateList(states, colors)
}

fun View.setLayerColors(vararg colors: Int) {
    // The function returns quietly unless the background is a LayerDrawable. Mutating it keeps the
    // recolor from affecting other views that share the resource.
    val layerDrawable = (background as? LayerDrawable)?.mutate() as? LayerDrawable ?: return
    // Colors map to layers by index. Given three colors and a two-layer drawable, the third color
    // is dropped. Layers that are not GradientDrawable keep their colors.
    colors.forEachIndexed { index, color ->
        if (index < layerDrawable.numberOfLayers) {
            (layerDrawable.getDrawable(index) as? GradientDrawable)?.setColor(color)
        }
    }
    layerDrawable.invalidateSelf()
}

fun View.setBackgroundFromFile(filePath: String?) {
    val file = filePath.getExistingFile() ?: return
    try {
        background = Drawable.createFromPath(file.absolutePath)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun ImageView.setImageFromFile(filePath: String?) {
    val file = filePath.getExistingFile() ?: return
    try {
        setImageDrawable(Drawable.createFromPath(file.absolutePath))
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * This does nothing when the background is not a GradientDrawable, for example a bitmap or a state
 * list.
 */
fun View.setGradientColors(startColor: Int, endColor: Int) {
    (background?.mutate() as? GradientDrawable)?.setColors(intArrayOf(startColor, endColor))
}

fun createGradientDrawable(
    startColor: Int,
    endColor: Int,
    cornerRadius: Int = 50,
    orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
): GradientDrawable = GradientDrawable(
    orientation,
    intArrayOf(startColor, endColor)
).apply {
    this.cornerRadius = cornerRadius.toFloat()
}

@Suppress("unused")
fun Context.getDimensionPixelSizeFromContext(id: Int) = resources.getDimensionPixelSize(id)

@Suppress("unused")
fun View.getDimensionPixelSizeFromView(id: Int) = resources.getDimensionPixelSize(id)

@Suppress("unused")
fun dipToPx(dpValue: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().displayMetrics)

@Suppress("unused")
fun Int.dipToPxInt(): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

@Suppress("unused")
fun File.loadDrawableFromFile(): Drawable? = try {
    Drawable.createFromPath(absolutePath)
} catch (e: Exception) {
    null
}

@Suppress("unused")
fun String.loadDrawableFromPath(): Drawable? = try {
    Drawable.createFromPath(this)
} catch (e: Exception) {
    null
}

/**
 * A null or empty path, or a path that does not exist, gives null. A directory that exists is
 * still returned.
 */
fun String?.getExistingFile(): File? {
    if (isNullOrEmpty()) return null
    val file = File(this)
    return if (file.exists()) file else null
}

fun View.setSkinBackgroundImage(path: String?) {
    val file = path.getExistingFile() ?: return
    val state = SkinEngine.skinState.value
    // The signature has the form path-skinId-type-lastModified. Switching the skin or overwriting
    // the file changes it, which forces a fresh Glide load instead of a cached one.
    val signature = file.absolutePath + "-" + state.skinId + "-" + state.type + "-" + file.lastModified()

    // 已加载相同签名的资源则跳过
    if (getTag(R.id.tag_skin_bg) is String &&
        (getTag(R.id.tag_skin_bg) as String) == signature) {
        return
    }
    // The tag is stored before the load finishes. A second call with the same signature during an
    // active load is therefore skipped too.
    setTag(R.id.tag_skin_bg, signature)
    Glide.with(this)
        .load(file)
        .signature(ObjectKey(signature))
        .dontAnimate()
        .dontTransform()
        .into(object : CustomViewTarget<View, Drawable>(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                view.background = resource
            }
            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.background = errorDrawable
            }
            override fun onResourceCleared(placeholder: Drawable?) {
                view.background = placeholder
            }
        })
}

fun ImageView.setSkinImageFile(path: String?) {
    val file = path.getExistingFile() ?: return
    val state = SkinEngine.skinState.value
    val signature = file.absolutePath + "-" + state.skinId + "-" + state.type + "-" + file.lastModified()

    // 已加载相同签名的资源则跳过
    if (getTag(R.id.tag_skin_img) is String &&
        (getTag(R.id.tag_skin_img) as String) == signature) {
        return
    }
    // This uses its own tag id, separate from tag_skin_bg, so one ImageView can track its
    // background and its image independently.
    setTag(R.id.tag_skin_img, signature)
    Glide.with(this)
        .load(file)
        .signature(ObjectKey(signature))
        .dontAnimate()
        .dontTransform()
        .into(this)
}

/**
 * 设置带皮肤支持的背景资源
 */
fun View.setSkinBackgroundOrResource(key: String, defaultRes: Int = 0) {
    // If the path is known but the file is gone, setSkinBackgroundImage returns early and
    // defaultRes is not applied. A defaultRes of 0 leaves the view unchanged.
    val path = SkinFactory.getImagePath(key)
    if (path != null) {
        setSkinBackgroundImage(path)
    } else if (defaultRes != 0) {
        setBackgroundResource(defaultRes)
    }
}

/**
 * 设置带皮肤支持的图片资源
 */
fun ImageView.setSkinImageOrResource(key: String, defaultRes: Int = 0) {
    // As with backgrounds, a path to a missing file leaves the image untouched instead of falling
    // back to defaultRes.
    val path = SkinFactory.getImagePath(key)
    if (path != null) {
        setSkinImageFile(path)
    } else if (defaultRes != 0) {
        setImageResource(defaultRes)
    }
}

/**
 * 创建支持的按压缩放效果
 */
fun View.setPressScaleEffect(
    pressedScale: Float = 0.95f,
    onClick: (() -> Unit)? = null
) {
    // This replaces any existing touch listener and consumes every event by returning true, so a
    // click listener set elsewhere is never called. Clicks are reported only through onClick. The
    // local variables are shared by all events of one gesture.
    val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    val pressInterpolator = PathInterpolator(0.20f, 0.00f, 0.00f, 1.00f)
    val releaseInterpolator = PathInterpolator(0.22f, 1.00f, 0.36f, 1.00f)

    var downX = 0f
    var downY = 0f
    var isTapping = true
    var isPressed = false
    var hasTriggeredPressVisual = false

    fun resetScale() {
        // The animation is skipped after detach, because a posted reset may run once the view has
        // left the window.
        if (!isAttachedToWindow) return
        animate().cancel()
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(180L)
            .setInterpolator(releaseInterpolator)
            .start()
    }

    // This runs 55 ms after a down event, and only if the finger is still down and has not moved
    // past the slop. It deepens the scale to pressedScale and records that it did, which lengthens
    // the later release.
    val pressVisualRunnable = Runnable {
        if (!isPressed || !isTapping || !isAttachedToWindow) return@Runnable

        hasTriggeredPressVisual = true
        animate().cancel()
        animate()
            .scaleX(pressedScale)
            .scaleY(pressedScale)
            .setDuration(110L)
            .setInterpolator(pressInterpolator)
            .start()
    }

    val resetRunnable = Runnable { resetScale() }

    setOnTouchListener { _, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                isTapping = true
                isPressed = true
                hasTriggeredPressVisual = false

                removeCallbacks(pressVisualRunnable)
                removeCallbacks(resetRunnable)
                animate().cancel()

                // An immediate 45 ms shrink to 0.985 gives feedback before the deeper press
                // starts.
                animate()
                    .scaleX(0.985f)
                    .scaleY(0.985f)
                    .setDuration(45L)
                    .setInterpolator(pressInterpolator)
                    .start()

                postDelayed(pressVisualRunnable, 55L)
            }

            MotionEvent.ACTION_MOVE -> {
                // Screen-relative raw coordinates keep the slop test steady while the view itself
                // is scaling. With a slop of 8 px, a 10 px drag ends the tap.
                val exceedSlop =
                    abs(event.rawX - downX) > touchSlop ||
                        abs(event.rawY - downY) > touchSlop

                // A press cancelled by movement cannot become a tap again within the same gesture,
                // because only a down event sets isTapping back to true.
                if (exceedSlop) {
                    isTapping = false
                    isPressed = false

                    removeCallbacks(pressVisualRunnable)
                    animate().cancel()

                    animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(120L)
                        .setInterpolator(releaseInterpolator)
                        .start()
                }
            }

            MotionEvent.ACTION_UP -> {
                isPressed = false

                removeCallbacks(pressVisualRunnable)
                animate().cancel()

                // The click fires right away, and the scale-back is posted to run later. The wait
                // is 140 ms if the full press was shown, otherwise 90 ms, so the shrunken state
                // stays visible briefly.
                if (isTapping) {
                    onClick?.invoke()

                    removeCallbacks(resetRunnable)
                    postDelayed(
                        resetRunnable,
                        if (hasTriggeredPressVisual) 140L else 90L
                    )
                } else {
                    // After a drag, the view springs back at once with no click, taking a bit
                    // longer if the deeper press had started.
                    animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(if (hasTriggeredPressVisual) 160L else 120L)
                        .setInterpolator(releaseInterpolator)
                        .start()
                }
            }

            // Cancel ends the gesture like a drag and also removes any pending reset, so a reset
            // posted by an earlier tap cannot fight this animation.
            MotionEvent.ACTION_CANCEL -> {
                isTapping = false
                isPressed = false

                removeCallbacks(pressVisualRunnable)
                removeCallbacks(resetRunnable)
                animate().cancel()

                animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(120L)
                    .setInterpolator(releaseInterpolator)
                    .start()
            }
        }
        true
    }
}

/**
 * 设置带动画的Alpha效果
 */
fun View.animateAlpha(
    fromAlpha: Float = 0f,
    toAlpha: Float = 1f,
    duration: Long = 300L,
    callback: () -> Unit
) {
    // The property is the String "alpha", so the animator drives setAlpha on the view. With the
    // default fromAlpha of 0, the view becomes transparent before it fades in.
    val animator = ObjectAnimator.ofFloat(this, "alpha", fromAlpha, toAlpha)
    animator.duration = duration
    // The callback runs once at the end. Per Animator rules, onAnimationEnd also fires after a
    // cancel.
    animator.addListener(object : AnimationEndListener() {
        override fun onAnimationEnd(animation: Animator) {
            callback()
        }
    })
    animator.start()
}
