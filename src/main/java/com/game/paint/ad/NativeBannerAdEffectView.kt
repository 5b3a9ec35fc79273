/*
 * Shimmer container for a native banner ad that styles its inflated child views from a
 * NativeBannerEffect. It hands attach, detach, flash and heartbeat calls on to that effect.
 * setEffect replaces the effect and reapplies background, divider, button, description and title
 * styling in one pass, so the layout should be inflated through inflateLayout before that call.
 * Touch events go to DetectTouchUtils before normal dispatch.
 */
package com.game.paint.ad

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.PaintDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.numbers.dark.coloring.pages.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.game.paint.utils.dipToPx
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class NativeBannerAdEffectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ShimmerFrameLayout(context, attrs, defStyleAttr) {
    /**
     * Until setEffect is called, the apply methods and window callbacks use this default effect.
     */
    private var effect = NativeBannerEffect(false, 0, false)

    fun inflateLayout(layoutId: Int) {
        inflate(context, layoutId, this)
    }

    fun applyBackgroundColor() {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // color in the effect must be in a form it accepts.
        setBackgroundColor(Color.parseColor(effect.backgroundColor))
    }

    fun applyDividerColor() {
        // findViewById returns null when the layout lacks the view, in which case the color is
        // skipped.
        findViewById<View?>(R.id.ad_divider)?.setBackgroundColor(
            Color.parseColor(effect.dividerColor)
        )
    }

    fun applyButtonStyle() {
        // Only rect and circle change the button; any other shape leaves it as inflated.
        if ("rect" == effect.buttonShape) {
            val background = PaintDrawable(Color.parseColor(effect.buttonColor))
            if (0 < effect.buttonRadius) {
                // The radius is converted from dp to pixels and applied only when it is positive.
                background.setCornerRadius(effect.buttonRadius.dipToPx())
            }
            findViewById<View?>(R.id.ad_button)?.background = background
        } else if ("circle" == effect.buttonShape) {
            // The circle shape keeps the button's space by making it INVISIBLE and shows the icon
            // in its place.
            findViewById<View?>(R.id.ad_button)?.visibility = INVISIBLE
            findViewById<AppCompatImageView?>(R.id.ad_button_icon)?.visibility = VISIBLE
        }
    }

    fun applyDescriptionColor() {
        findViewById<AppCompatTextView?>(R.id.ad_desc)?.setTextColor(
            Color.parseColor(effect.descriptionColor)
        )
    }

    fun applyTitleColor() {
        findViewById<AppCompatTextView?>(R.id.ad_title)?.setTextColor(
            Color.parseColor(effect.titleColor)
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        effect.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        effect.detach(this)
    }

    fun setEffect(nativeBannerEffect: NativeBannerEffect) {
        effect = nativeBannerEffect
        applyBackgroundColor()
        applyDividerColor()
        applyButtonStyle()
        applyDescriptionColor()
        applyTitleColor()
    }

    fun setFlash(flash: Boolean) {
        effect.setFlash(flash)
    }

    fun setHeartbeat(heartbeat: Int) {
        effect.setHeartbeat(heartbeat)
    }

    public override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.viewOnTouch("com.facebook",this, ev)
        return super.dispatchTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val init = true
        if (!init) {
            this.setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
