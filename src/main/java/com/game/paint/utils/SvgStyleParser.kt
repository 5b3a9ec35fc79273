/*
 * Converts SVG inline style text into Android Paint settings on a PaintShape. applyStyle first
 * copies widths, miter, paint style and colour from an optional parent shape, then overrides them
 * with each "name:value" entry. Colours go through parseColor, which handles a few keywords,
 * percent triplets and rgb(...) triplets. parseMatrix reads a transform's translation into the
 * shape. The class has no instance fields, so SvgFileParser reuses one instance for a whole file.
 */
package com.game.paint.utils

import android.graphics.Color
import android.graphics.Paint

class SvgStyleParser {

    /**
     * Keywords are matched as substrings anywhere in the entry, in this order. For example,
     * "fill:none" becomes transparent. "stroke:darkred" matches "red", and because ignoreRed is
     * true, red always ends up transparent.
     */
    private fun parseColor(style: String): Int {
        return when {
            style.contains("none") -> Color.TRANSPARENT
            style.contains("black") -> Color.BLACK
            style.contains("white") -> Color.WHITE
            style.contains("red") -> Color.RED
            style.contains("%") -> parsePercentColor(style)
            else -> parseRgbColor(style)
        }.let {
            if (ignoreRed && it == Color.RED) Color.TRANSPARENT else it
        }
    }

    /**
     * For example, "fill:rgb(10, 20, 30)" splits the text between the parentheses on commas and
     * trims each part, giving argb(255,10,20,30). An entry without both parentheses yields black,
     * and alpha is always 255.
     */
    private fun parseRgbColor(style: String): Int {
        val value = style.substring(style.indexOf(":") + 1)
        if (value == "none") return Color.WHITE
        val begin = style.indexOf('(') + 1
        val end = style.indexOf(')')
        if (begin == 0 || end == -1) return Color.BLACK

        val rgbString = style.substring(begin, end)
        val rgbStrings = rgbString.split(",").toTypedArray()

        val red = Integer.valueOf(rgbStrings[0].trim())
        val green = Integer.valueOf(rgbStrings[1].trim())
        val blue = Integer.valueOf(rgbStrings[2].trim())

        return Color.argb(255, red, green, blue)
    }

    /**
     * Each component after the first starts two characters past the previous '%', assuming a comma
     * plus one space. For example, "50%, 0%, 100%" reads 50, 0 and 100, which scale by 255/100 and
     * truncate to 127, 0 and 255.
     */
    private fun parsePercentColor(style: String): Int {
        val value = style.substring(style.indexOf(":") + 1)
        if (value == "none") return Color.WHITE

        val begin = style.indexOf('(') + 1
        val end = style.indexOf(')')

        val rgbString = style.substring(begin, end)

        var start = rgbString.indexOf('%')
        val redPercent = java.lang.Double.valueOf(rgbString.substring(0, start))
        var nextStart = rgbString.indexOf('%', start + 1)

        val greenPercent = java.lang.Double.valueOf(rgbString.substring(start + 2, nextStart))

        start = nextStart
        nextStart = rgbString.indexOf('%', start + 1)
        val bluePercent = java.lang.Double.valueOf(rgbString.substring(start + 2, nextStart))

        val red = (redPercent * MAX_RGB / MAX_PERCENT).toInt()
        val green = (greenPercent * MAX_RGB / MAX_PERCENT).toInt()
        val blue = (bluePercent * MAX_RGB / MAX_PERCENT).toInt()

        return Color.argb(255, red, green, blue)
    }

    /**
     * Expects at least six comma-separated numbers. Only positions 4 and 5 change the shape, e.g.
     * "1,0,0,1,12.5,-3" sets translateX 12.5 and translateY -3.
     */
    fun parseMatrix(s: String, value: PaintShape) {
        val options = s.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()
        var result = "<group\n"
        for (pos in 0..5) {
            val option = options[pos].toFloat()
            if (pos == 0 && option != 1f) result += "android:scaleX=\"$option\"\n"
            else if (pos == 3 && option != 1f) result += "android:scaleY=\"$option\"\n"
            else if (pos == 4) value.translateX = option
            else if (pos == 5) value.translateY = option
        }
    }

    // parse and add style to shape/paint, if paintForParent not null - use settings
    // from that
    fun applyStyle(s: String, paintFill: Paint, paintStroke: Paint, shape: PaintShape, paintForParent: PaintShape? = null, placeHolder: String = "placeHolder") {
        // Parent values are copied before parsing, so any entry in s overrides them.
        if (paintForParent != null) {
            shape.strokeWidth = paintForParent.strokeWidth
            paintFill.strokeWidth = paintForParent.fillPaint.strokeWidth
            paintFill.strokeMiter = paintForParent.fillPaint.strokeMiter
            paintFill.style = paintForParent.fillPaint.style
            paintFill.color = paintForParent.fillPaint.color

            paintStroke.strokeWidth = paintForParent.strokePaint.strokeWidth
            paintStroke.strokeMiter = paintForParent.strokePaint.strokeMiter
            paintStroke.style = paintForParent.strokePaint.style
            paintStroke.color = paintForParent.strokePaint.color
        }

        // For example, `"fill:red; stroke-width:2"` becomes ["fill:red", "stroke-width:2"].
        // Entries must start directly with the property name.
        val styles = s.replace("\"", "").replace("; ", ";").split(";").dropLastWhile { it.isEmpty() }.toTypedArray()

        for (szPos in styles.indices) {
            // A stroke width is applied to both paints and to the shape itself.
            if (styles[szPos].startsWith("stroke-width")) {
                val value = styles[szPos].substring(styles[szPos].indexOf(":") + 1)
                val strokeWidth = value.toFloat()
                paintFill.strokeWidth = strokeWidth
                paintStroke.strokeWidth = strokeWidth
                shape.strokeWidth = strokeWidth
            } else if (styles[szPos].startsWith("stroke-miterlimit")) {
                val value = styles[szPos].substring(styles[szPos].indexOf(":") + 1)
                val strokeMiter = value.toFloat()
                paintFill.strokeMiter = strokeMiter
                paintStroke.strokeMiter = strokeMiter
            } else if (styles[szPos].startsWith("fill:")) {
                val fillColor = parseColor(styles[szPos])
                // A white fill leaves the previous fill style and colour in place. "none" still
                // applies, as transparent.
                if (fillColor != Color.WHITE) {
                    paintFill.style = Paint.Style.FILL
                    paintFill.color = fillColor
                }
            } else if (styles[szPos].startsWith("stroke:")) {
                val strokeColor = parseColor(styles[szPos])
                // As with fill, a white stroke leaves the earlier stroke style and colour
                // unchanged.
                if (strokeColor != Color.WHITE) {
                    paintStroke.style = Paint.Style.STROKE
                    paintStroke.color = strokeColor
                }
            }
        }
    }


    companion object {
        private const val MAX_RGB = 255.0
        private const val MAX_PERCENT = 100.0
        /**
         * Read by parseColor, where it makes every colour that resolves to pure red become
         * transparent.
         */
        private val ignoreRed = true
        val enabled = true

    }
}
