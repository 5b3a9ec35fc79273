/*
 * Binds custom XML attributes from Android data binding to view setup: corner clipping, a blurred
 * shadow painted into a bitmap background, visibility, GradientDrawable backgrounds from int or
 * hex-string colors, sized compound drawables, tints, layout size and Glide image loading. Each
 * adapter is a static function that writes to the view it is given and keeps no state between
 * calls. Radii, shadow geometry and stroke width pass through dipToPx() before use, while compound
 * drawable sizes and layout sizes are applied as given. shadow and both background adapters
 * replace view.background, and because shadow draws in a posted task, its bitmap replaces a
 * background set earlier in the same binding pass.
 */
package com.game.paint.utils

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.signature.ObjectKey

object ViewBindingAdapters {

    /**
     * 圆角
     */
    @JvmStatic
    @BindingAdapter("co_radius")
    fun radius(view: View, radius: Float) {
        // A zero radius turns clipping off but leaves any earlier outline provider on the view.
        // The outline is still invalidated below.
        if (radius == 0f) {
            view.clipToOutline = false
        } else {
            // The provider reads view.width and view.height each time the outline is requested, so
            // the rounded rect follows later size changes rather than the size at binding time.
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(outlineView: View, outline: Outline) {
                    outline.setRoundRect(0, 0, view.width, view.height, radius.dipToPx())
                }
            }
            view.clipToOutline = true
        }
        // Forces the outline to be queried again, so a new radius takes effect on a view that is
        // already laid out.
        view.invalidateOutline()
    }

    @JvmStatic
    @BindingAdapter(
        value = ["shadow_roundRadiusTopLeft", "shadow_roundRadiusTopRight", "shadow_roundRadiusBottomRight", "shadow_roundRadiusBottomLeft", "shadow_radius", "shadow_color", "shadow_offsetX", "shadow_offsetY", "shadow_padding"],
        requireAll = false
    )
    /**
     * All nine attributes are optional, and a missing one reaches the function as zero. A zero
     * blur radius or a zero color produces no shadow.
     */
    fun shadow(
        view: View,
        roundRadiusTopLeft: Float = 0f,
        roundRadiusTopRight: Float = 0f,
        roundRadiusBottomRight: Float = 0f,
        roundRadiusBottomLeft: Float = 0f,
        radius: Float = 0f,
        color: Int = 0,
        offsetX: Float = 0f, offsetY: Float = 0f,
        padding: Float = 0f
    ) {
        // Posting defers drawing until after the current message. By then a laid-out view has a
        // nonzero width and height to size the bitmap.
        view.post {
            drawShadow(radius, color, view, padding, offsetX, offsetY, roundRadiusTopLeft, roundRadiusTopRight, roundRadiusBottomRight, roundRadiusBottomLeft)
        }
    }

    private fun drawShadow(radius: Float, color: Int, view: View, padding: Float, offsetX: Float, offsetY: Float,
                           roundRadiusTopLeft: Float, roundRadiusTopRight: Float, roundRadiusBottomRight: Float, roundRadiusBottomLeft: Float) {
        // Nothing is drawn when the blur radius is not positive, when color is 0 (fully
        // transparent black, also the value of an unset shadow_color), or when the view has no
        // size yet. In those cases the existing background is kept.
        if (radius > 0 && color != 0 && view.width > 0 && view.height > 0){
            val radiusDp = radius.dipToPx()
            val paddingDp = padding.dipToPx()
            // 创建一个和目标布局一样大小的Bitmap
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // The canvas draws straight into the bitmap that becomes the background. The bitmap is
            // sized to the view at this moment and does not follow later resizes.
            val canvas = Canvas(bitmap)
            // 创建模糊画笔
            val paint = Paint().apply {
                // The blur spreads the fill outward by about radiusDp, which is why the rect below
                // is inset by that amount.
                this.maskFilter = BlurMaskFilter(radiusDp, BlurMaskFilter.Blur.NORMAL)
                this.style = Paint.Style.FILL
                this.color = color
            }
            // 创建一个矩形区域
            val rect = RectF().apply {
                // The rect is inset by the blur radius plus padding so the blurred edge stays
                // inside the bitmap. The offset moves only left and top, so it shrinks the rect
                // rather than shifting it. With radius.dipToPx() = 10, padding.dipToPx() = 5, offsetX.dipToPx() = 4 and
                // a width of 100: left = 19 and right = 85.
                left = offsetX.dipToPx() + radiusDp + paddingDp
                // offsetY works like offsetX in the comment above. With radiusDp 10, paddingDp 5,
                // offsetY 4 and a height of 60, top = 19 and bottom = 45.
                top = offsetY.dipToPx() + radiusDp + paddingDp
                right = view.width.toFloat() - radiusDp - paddingDp
                bottom = view.height.toFloat() - radiusDp - paddingDp
            }
            // 设置四个圆角半径
            val radii = FloatArray(8).apply {
                // Path.addRoundRect takes an x and a y radius for each corner, clockwise from top
                // left, so each corner's value fills two slots: indexes 0-1 top left, 2-3 top
                // right, 4-5 bottom right and 6-7 bottom left.
                this[0] = roundRadiusTopLeft.dipToPx()
                this[1] = roundRadiusTopLeft.dipToPx()
                this[2] = roundRadiusTopRight.dipToPx()
                this[3] = roundRadiusTopRight.dipToPx()
                this[4] = roundRadiusBottomRight.dipToPx()
                this[5] = roundRadiusBottomRight.dipToPx()
                this[6] = roundRadiusBottomLeft.dipToPx()
                this[7] = roundRadiusBottomLeft.dipToPx()
            }
            // 创建Path
            val path = Path()
            // 将圆角矩形添加到Path中
            path.reset()
            path.addRoundRect(rect, radii, Path.Direction.CW)
            // 绘制圆角矩形
            canvas.drawPath(path,paint)

            // 设置背景Bitmap
            view.background = BitmapDrawable(view.resources,bitmap)
        }
        // The outline is invalidated on every call, including the early exit where no bitmap was
        // drawn.
        view.invalidateOutline()
    }

    /**
     * Not a binding adapter. JvmStatic lets layout expressions call it as a static helper.
     * INVISIBLE and GONE both return false.
     */
    @JvmStatic
    fun isVisible(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }

    @JvmStatic
    @BindingAdapter("visible")
    fun visible(view: View, show: Boolean) {
        // INVISIBLE keeps the view's space in layout, unlike visibleOrGone below.
        view.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    @BindingAdapter("visibleOrGone")
    fun visibleOrGone(view: View, show: Boolean) {
        // GONE removes the view from layout, so its neighbours close up the space.
        view.visibility = if (show) View.VISIBLE else View.GONE
    }

    @JvmStatic
    @BindingAdapter(
        value = ["bg_alpha", "bg_solidColor", "bg_radius", "bg_radiusTopLeft", "bg_radiusTopRight", "bg_radiusBottomLeft", "bg_radiusBottomRight",
            "bg_strokeWidth", "bg_strokeColor", "bg_gradientColors", "bg_gradientType", "bg_gradientOrientation",
            "bg_gradientRadius", "bg_gradientCenterX", "bg_gradientCenterY"],
        requireAll = false
    )
    /**
     * Nullable attributes that are not bound arrive as null, so each of those properties is only
     * set when its attribute is present.
     */
    fun gradientBackground(
        view: View,
        alpha: Int? = null,
        solidColor: Int? = null,
        radius: Float? = null,
        radiusTopLeft: Float? = null,
        radiusTopRight: Float? = null,
        radiusBottomLeft: Float? = null,
        radiusBottomRight: Float? = null,
        strokeWidth: Float? = null,
        strokeColor: Int? = null,
        gradientColors: IntArray? = null,
        gradientType: Int = GradientDrawable.LINEAR_GRADIENT,
        gradientOrientation: Int = 0,
        gradientRadius: Float = 0f,
        gradientCenterX: Float = 0.5f,
        gradientCenterY: Float = 0.5f
    ) {
        // && binds tighter than ||, so this reads: solidColor set, or a stroke color with a
        // positive width, or gradient colors. With none of these the view keeps its current
        // background; for example, only bg_strokeColor with bg_strokeWidth 0 changes nothing.
        if (solidColor != null || strokeColor != null && (strokeWidth != null && strokeWidth > 0f) || gradientColors != null) {
            val background = GradientDrawable().apply {
                // 背景透明度
                alpha?.let {
                    // Drawable alpha runs from 0 to 255 and scales the whole drawable, stroke and
                    // gradient included.
                    this.alpha = it
                }
                // 背景颜色
                solidColor?.let {
                    this.setColor(it)
                }
                // 圆角半径
                radius?.let {
                    this.cornerRadius = it.dipToPx()
                }
                // 圆角顺序: 左上, 右上, 右下, 左下
                radiusTopLeft?.let {
                    // The per-corner array is only built when radiusTopLeft is bound. Unbound
                    // corners stay 0, and without radiusTopLeft the other three corner attributes
                    // are ignored. The array is assigned after cornerRadius, so when both are
                    // bound the per-corner values are set last.
                    this.cornerRadii = FloatArray(8).apply {
                        this[0] = it.dipToPx()
                        this[1] = this[0]
                        radiusTopRight?.let {
                            this[2] = it.dipToPx()
                            this[3] = this[2]
                        }
                        radiusBottomRight?.let {
                            this[4] = it.dipToPx()
                            this[5] = this[4]
                        }
                        radiusBottomLeft?.let {
                            this[6] = it.dipToPx()
                            this[7] = this[6]
                        }
                    }
                }
                // Here the width only needs to be non-null, so a stroke of width 0 is still set
                // when another condition caused the drawable to be built. The dipToPx result is
                // truncated to whole pixels, so 1.7 becomes 1.
                if (strokeColor != null && strokeWidth != null) {
                    this.setStroke(strokeWidth.dipToPx().toInt(), strokeColor)
                }
                gradientColors?.let {
                    this.gradientType = gradientType
                    this.colors = it
                    this.gradientRadius = gradientRadius
                    this.setGradientCenter(gradientCenterX, gradientCenterY)
                    // Only 1 selects TOP_BOTTOM; 0 and every other value give LEFT_RIGHT.
                    this.orientation = when (gradientOrientation) {
                        1 -> GradientDrawable.Orientation.TOP_BOTTOM
                        else -> GradientDrawable.Orientation.LEFT_RIGHT
                    }
                }
            }
            view.background = background
        }
    }

    @JvmStatic
    @BindingAdapter(
        value = ["bg_alpha", "bg_solidColor", "bg_radius", "bg_radiusTopLeft", "bg_radiusTopRight", "bg_radiusBottomLeft", "bg_radiusBottomRight",
            "bg_strokeWidth", "bg_strokeColor", "bg_gradientColors", "bg_gradientType", "bg_gradientOrientation",
            "bg_gradientRadius", "bg_gradientCenterX", "bg_gradientCenterY"],
        requireAll = false
    )
    /**
     * Uses the same attribute names as gradientBackground, but colors arrive as strings. A leading
     * "#" is added when absent, so "FF8800" and "#FF8800" parse the same. Color.parseColor throws
     * IllegalArgumentException on text it cannot parse.
     */
    fun gradientBackgroundHex(
        view: View,
        alpha: Int? = null,
        solidColor: String? = null,
        radius: Float? = null,
        radiusTopLeft: Float? = null,
        radiusTopRight: Float? = null,
        radiusBottomLeft: Float? = null,
        radiusBottomRight: Float? = null,
        strokeWidth: Float? = null,
        strokeColor: String? = null,
        gradientColors: String? = null,
        gradientType: Int = GradientDrawable.LINEAR_GRADIENT,
        gradientOrientation: Int = 0,
        gradientRadius: Float = 0f,
        gradientCenterX: Float = 0.5f,
        gradientCenterY: Float = 0.5f
    ) {
        // Same rule as in gradientBackground: a solid color, a stroke color with a positive width,
        // or gradient colors.
        if (solidColor != null || strokeColor != null && (strokeWidth != null && strokeWidth > 0f) || gradientColors != null) {
            val background = GradientDrawable().apply {
                // 背景透明度
                alpha?.let {
                    this.alpha = it
                }
                // 背景颜色
                solidColor?.let {
                    this.setColor(Color.parseColor(if (it.startsWith("#")) it else "#${it}"))
                }
                // 圆角半径
                radius?.let {
                    this.cornerRadius = it.dipToPx()
                }
                // 圆角顺序: 左上, 右上, 右下, 左下
                radiusTopLeft?.let {
                    this.cornerRadii = FloatArray(8).apply {
                        this[0] = it.dipToPx()
                        this[1] = this[0]
                        radiusTopRight?.let {
                            this[2] = it.dipToPx()
                            this[3] = this[2]
                        }
                        radiusBottomRight?.let {
                            this[4] = it.dipToPx()
                            this[5] = this[4]
                        }
                        radiusBottomLeft?.let {
                            this[6] = it.dipToPx()
                            this[7] = this[6]
                        }
                    }
                }
                if (strokeColor != null && strokeWidth != null) {
                    this.setStroke(strokeWidth.dipToPx().toInt(), Color.parseColor(if (strokeColor.startsWith("#")) strokeColor else "#${strokeColor}"))
                }
                gradientColors?.let {
                    this.gradientType = gradientType
                    // Colors are split on commas with no trimming: "FF0000,#0000FF" yields two
                    // colors, each getting its own "#" check.
                    this.colors = it.split(",").map { color -> Color.parseColor(if (color.startsWith("#")) color else "#${color}") }.toIntArray()
                    this.gradientRadius = gradientRadius
                    this.setGradientCenter(gradientCenterX, gradientCenterY)
                    this.orientation = when (gradientOrientation) {
                        1 -> GradientDrawable.Orientation.TOP_BOTTOM
                        else -> GradientDrawable.Orientation.LEFT_RIGHT
                    }
                }
            }
            view.background = background
        }
    }

    @JvmStatic
    @BindingAdapter(
        value = ["drawableStart", "drawableStartWidth", "drawableStartHeight", "drawableTop", "drawableTopWidth",
                 "drawableTopHeight", "drawableEnd", "drawableEndWidth", "drawableEndHeight", "drawableBottom", "drawableBottomWidth", "drawableBottomHeight"],
        requireAll = false

    )
    /**
     * setCompoundDrawables draws each drawable with the bounds it already has, unlike the
     * intrinsic-bounds variant, so each side gets its bounds here first. Sizes are used as pixels
     * with no conversion, and a null drawable leaves that side empty.
     */
    fun setCompoundDrawablesWithSize(
        view: TextView,
        drawableStart: Drawable?,
        drawableStartWidth: Int?,
        drawableStartHeight: Int?,
        drawableTop: Drawable?,
        drawableTopWidth: Int?,
        drawableTopHeight: Int?,
        drawableEnd: Drawable?,
        drawableEndWidth: Int?,
        drawableEndHeight: Int?,
        drawableBottom: Drawable?,
        drawableBottomWidth: Int?,
        drawableBottomHeight: Int?
    ) {
        drawableStart?.run {
            // A missing size falls back to the intrinsic one, per axis. For example, width 24 with
            // no height on a 48 by 48 drawable gives bounds 0,0,24,48. Bounds are skipped when
            // either value is negative, which is the case for an intrinsic size of -1.
            val width = if (drawableStartWidth != null) drawableStartWidth else intrinsicWidth
            val height = if (drawableStartHeight != null) drawableStartHeight else intrinsicHeight
            if (width >= 0 && height >= 0) {
                setBounds(0, 0, width, height)
            }
        }
        drawableTop?.run {
            val width = if (drawableTopWidth != null) drawableTopWidth else intrinsicWidth
            val height = if (drawableTopHeight != null) drawableTopHeight else intrinsicHeight
            if (width >= 0 && height >= 0) {
                setBounds(0, 0, width, height)
            }
        }
        drawableEnd?.run {
            val width = if (drawableEndWidth != null) drawableEndWidth else intrinsicWidth
            val height = if (drawableEndHeight != null) drawableEndHeight else intrinsicHeight
            if (width >= 0 && height >= 0) {
                setBounds(0, 0, width, height)
            }
        }
        drawableBottom?.run {
            val width = if (drawableBottomWidth != null) drawableBottomWidth else intrinsicWidth
            val height = if (drawableBottomHeight != null) drawableBottomHeight else intrinsicHeight
            if (width >= 0 && height >= 0) {
                setBounds(0, 0, width, height)
            }
        }
        view.setCompoundDrawables(drawableStart, drawableTop, drawableEnd, drawableBottom)
    }

    @JvmStatic
    @BindingAdapter("drawableTint")
    fun setDrawableTint(view: TextView, color: Int) {
        // Applies one color, for every state, to all four compound drawables.
        TextViewCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(color))
    }

    @JvmStatic
    @BindingAdapter(
        value = ["imageUrl", "imageError", "imagePlaceholder", "imageSignature", "imageOptions"],
        requireAll = false
    )
    fun loadImage(
        view: ImageView,
        url: String?,
        error: Drawable?,
        placeholder: Drawable?,
        signature: Any?,
        options: BaseRequestOptions<*>?
    ) {
        // Glide.with(view) ties the request to the lifecycle of the view's host, and into(view)
        // replaces any earlier request on this view.
        Glide.with(view)
            .load(url)
            .run {
                // Each run returns the builder unchanged when its attribute is null, which keeps
                // every step optional. An ObjectKey signature becomes part of the cache key, so a
                // new signature value reloads the same URL.
                signature?.let { signature(ObjectKey(it)) } ?: this
            }
            .run {
                placeholder?.let { placeholder(it) } ?: this
            }
            .run {
                error?.let { error(it) } ?: this
            }
            .run {
                // Options are applied last, so any settings they set explicitly, placeholder or
                // error among them, replace the ones set above.
                options?.let { apply(it) } ?: this
            }
            .into(view)
    }

    @JvmStatic
    @BindingAdapter("tint")
    fun setImageTint(view: ImageView, color: Int) {
        // Tints the image content, not the background, with one color for all states.
        view.imageTintList = ColorStateList.valueOf(color)
    }

    @JvmStatic
    @BindingAdapter(value = ["android:layout_width"])
    fun setLayoutWidth(view: View, width: Int) {
        // Overrides the framework attribute. The value is used as pixels, or as -1 and -2 for
        // MATCH_PARENT and WRAP_CONTENT, and layoutParams must already exist. requestLayout makes
        // the new size take effect.
        view.layoutParams.width = width
        view.requestLayout()
    }

    @JvmStatic
    @BindingAdapter(value = ["android:layout_height"])
    fun setLayoutHeight(view: View, height: Int) {
        // Same as setLayoutWidth, applied to the height.
        view.layoutParams.height = height
        view.requestLayout()
    }

    /**
     * Same check as isVisible: true only for VISIBLE, callable as a static helper from layout
     * expressions.
     */
    @JvmStatic
    fun isVisibleState(view: View): Boolean {
        return view.visibility == View.VISIBLE
    }

}
