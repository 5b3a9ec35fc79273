/*
 * Extends AppCompatTextView with a typeface chosen from styled attributes, an optional coloured
 * outline and an optional line-height adjustment of the text it is given. init reads the
 * attributes, calls applyFont and then reassigns text so the setText override runs with those
 * attributes loaded. onDraw paints the outline pass through drawStroke and then the normal text on
 * top. onMeasure widens the view by up to half the stroke width when the parent leaves room.
 */
package com.game.paint.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.LineHeightSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.BuildConfig
import com.game.paint.utils.FontLoader
import kotlin.math.min

open class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * An explicit font file name; when it is non-empty, applyFont uses it instead of fontStyle.
     */
    private var fontNameOverride: String? = null
    /**
     * Holds one of the KEY_ codes from the companion; values with no match leave the typeface
     * unchanged.
     */
    private var fontStyle: String? = null
    /**
     * Only when this is true does setText consider wrapping text through buildSpannable.
     */
    private var lineHeightEnabled: Boolean = false
    private var underlined: Boolean = false
    private var boldEnabled: Boolean = false
    private var colorPrimary: Int = Color.parseColor("#333333")
    private var colorSecondary: Int = Color.parseColor("#333333")
    private var strokeColor: Int = Color.parseColor("#333333")
    /**
     * Outline width in pixels; 0 turns off both the extra draw pass and the onMeasure widening.
     */
    private var strokeWidth: Float = 0f

    init {
        val ta = context.obtainStyledAttributes(
            attrs,
            R.styleable.FontTextView
        )
        fontNameOverride = ta.getString(R.styleable.FontTextView_ftvFontName)
        fontStyle = ta.getString(R.styleable.FontTextView_ftvFontStyle)
        lineHeightEnabled = ta.getBoolean(R.styleable.FontTextView_ftvLineHeightEnabled, false)
        underlined = ta.getBoolean(R.styleable.FontTextView_ftvUnderline, false)
        boldEnabled = ta.getBoolean(R.styleable.FontTextView_ftvBold, false)
        colorPrimary = ta.getColor(R.styleable.FontTextView_ftvColorPrimary, Color.parseColor("#333333"))
        colorSecondary = ta.getColor(R.styleable.FontTextView_ftvColorSecondary, Color.parseColor("#333333"))
        strokeColor = ta.getColor(R.styleable.FontTextView_ftvStrokeColor, Color.parseColor("#333333"))
        strokeWidth = ta.getDimension(R.styleable.FontTextView_ftvStrokeWidth, 0f)
        ta.recycle()

        applyFont()

        // Reassigning runs the setText override with lineHeightEnabled now read; during the
        // superclass constructor this field still held its default of false.
        text = text

        includeFontPadding = false
    }
    /**
     * Draws the text once with FILL_AND_STROKE and a SRC_IN filter, so every drawn pixel takes
     * strokeColor whatever colour the text pass sets. Style, colour and filter are saved and
     * restored, so the normal pass in onDraw draws over the outline with its own colours. It calls
     * super.onDraw directly, not this class's onDraw.
     */
    fun drawStroke(canvas: Canvas) {

        val prevStyle = paint.style
        val prevColor = paint.color
        val prevFilter = paint.colorFilter

        paint.strokeWidth = 1f * strokeWidth // 设置描边宽度
        paint.color = strokeColor
        paint.colorFilter = PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN)
        paint.style = Paint.Style.FILL_AND_STROKE
        // 调用父类方法绘制描边
        super.onDraw(canvas)
        // 恢复原来的画笔设置
        paint.strokeWidth = 0f
        paint.clearShadowLayer()
        paint.color = prevColor // 恢复初始设置
        paint.colorFilter = prevFilter
        paint.style = prevStyle // 恢复初始设置

    }
    /**
     * Style codes matched against fontStyle in applyFont; KEY_4 has no mapping there, so it leaves
     * the typeface unchanged.
     */
    companion object {
        const val KEY_BOLD = "1"
        const val KEY_BOLD_ITALIC = "2"
        const val KEY_MEDIUM = "3"
        const val KEY_4 = "4"
        const val KEY_5 = "5"
        const val KEY_LIGHT = "6"

        fun getKeyBold(): String = KEY_BOLD
        fun getKeyBoldItalic(): String = KEY_BOLD_ITALIC
        fun getKeyLight(): String = KEY_LIGHT
        fun getKeyMedium(): String = KEY_MEDIUM
        fun getKey4(): String = KEY_4
        fun getKey5(): String = KEY_5
    }

    // 构建按文字实际边界调整行高的文本
    fun buildSpannable(content: CharSequence): SpannableString {
        // Sets top and bottom padding to 0 as a side effect, so the line height comes only from
        // the adjusted font metrics.
        setPadding(paddingLeft, 0, paddingRight, 0)
        val spannable = SpannableString(content)

        // 设置下划线
        if (underlined) {
            spannable.setSpan(
                UnderlineSpan(),
                0,
                content.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        // A single span covers the whole text and rewrites the metrics of every line it spans.
        spannable.setSpan(object : LineHeightSpan {
            override fun chooseHeight(
                text: CharSequence?,
                start: Int,
                end: Int,
                spanstartv: Int,
                v: Int,
                fmi: Paint.FontMetricsInt?
            ) {
                if (text == null) {
                    return
                }
                val bounds = Rect()
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Bounds cover the whole text passed in, not just start..end; the CharSequence
                    // overload only exists from API 29, so older versions measure a String copy.
                    paint.getTextBounds(text, 0, text.length, bounds)
                } else {
                    paint.getTextBounds(text.toString(), 0, text.length, bounds)
                }
                // Example: textSize 40 with ink top -30 and bottom 0 gives a height of 30 and add
                // 5, so top becomes -35 and bottom 5. Ink taller than textSize uses its exact
                // bounds.
                val spanHeight = bounds.bottom - bounds.top
                if (spanHeight < textSize) {
                    // 需要补齐
                    val add = (textSize - spanHeight) / 2f
                    fmi?.also {
                        it.top = (bounds.top - add).toInt()
                    }
                    fmi?.also {
                        it.bottom = (bounds.bottom + add).toInt()
                    }
                } else {
                    fmi?.also {
                        it.top = bounds.top
                    }
                    fmi?.also {
                        it.bottom = bounds.bottom
                    }
                }
                // ascent and descent are copied from top and bottom so the line is exactly the box
                // chosen above.
                fmi?.also {
                    it.ascent = fmi?.top ?: 0
                }
                fmi?.also {
                    it.descent = fmi?.bottom ?: 0
                }
            }
        }, 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Loads a typeface through FontLoader from the explicit name or, if that is empty, from the
     * fontStyle code; with neither, the typeface set by the superclass stays.
     */
    fun applyFont() {
        when {
            !TextUtils.isEmpty(fontNameOverride) -> {
                typeface =
                    FontLoader.getTypeface(
                        context,
                        fontNameOverride!!
                    )
            }

            else -> {
                val fontName = when (fontStyle) {
                    KEY_BOLD -> "Roboto-Bold.ttf"
                    KEY_BOLD_ITALIC -> "Roboto-BoldItalic.ttf"
                    KEY_LIGHT -> "Signika-Light.ttf"
                    KEY_MEDIUM, KEY_5 -> "Roboto-Medium.ttf"
                    else -> null
                }
                if (!fontName.isNullOrEmpty()) {
                    typeface =
                        FontLoader.getTypeface(context, fontName)
                }
            }
        }
    }

    /**
     * The stroke pass comes first, so the normal pass paints the fill over the inner half of the
     * outline.
     */
    override fun onDraw(canvas: Canvas) {
        if (strokeWidth > 0) {
            drawStroke(canvas)
        }
        super.onDraw(canvas)
    }

    /**
     * Adds half the stroke width only when the parent gives an AT_MOST width, capped at the room
     * left. For example, a measured width of 100, a limit of 104 and a stroke of 10 give 100 +
     * min(5, 4) = 104. EXACTLY and UNSPECIFIED widths stay as measured.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        if (widthMode == MeasureSpec.AT_MOST && strokeWidth > 0) {
            // 获取原测量宽度
            val originalWidth: Int = this.measuredWidth
            // 获取父布局给出的最大宽度
            val widthLimit: Int = MeasureSpec.getSize(widthMeasureSpec)

            // 宽度未达上限时补上半个描边宽度，不超过上限
            if (originalWidth < widthLimit) {
                var width: Int = this.measuredWidth
                val height: Int = this.measuredHeight
                width += min(
                    (strokeWidth / 2).toDouble(),
                    (widthLimit - width).toDouble()
                ).toInt()
                setMeasuredDimension(width, height)
            }
        }


    }

    /**
     * With lineHeightEnabled false or empty text, the text passes straight through. Otherwise
     * BuildConfig.FALSE_FLAG decides whether buildSpannable wraps it.
     */
    override fun setText(text: CharSequence?, type: BufferType?) {

        if (!lineHeightEnabled) {
            super.setText(text, type)
        } else {
            if (TextUtils.isEmpty(text)) {
                super.setText(text, type)
            } else {

                if (BuildConfig.FALSE_FLAG) {
                    super.setText(buildSpannable(text!!), type)
                } else {
                    super.setText(text, type)
                }
            }
        }

    }
}
