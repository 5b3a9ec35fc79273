/*
 * Reads an SVG file line by line, turns each line whose first "="-separated token contains "path"
 * into a PaintShape appended to the caller's list, and returns true on success or false if
 * anything throws. A black parent shape with width 4 is seeded first. The first style attribute
 * found on a non-path line overwrites it, and every such style builds or updates a group shape
 * that inherits from the parent. Paths inherit from the current group shape, else the parent, and
 * a line containing "</g>" clears the group. On failure the file's parent folder name is marked
 * failed and the error is reported.
 */
package com.game.paint.utils

import android.graphics.Color
import failures.ParseFailureTracker
import crash.CrashReporter
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object SvgFileParser{

    /**
     * Shapes are appended in file order, and shapes added before an exception stay in svgValueList
     * even when false is returned.
     */
    fun parseFile(svgValueList: MutableList<PaintShape>, file: File, areScaledGestures:Boolean=false,placeHolder: String = "placeHolder"): Boolean {
        val styleParser = SvgStyleParser()
        var br: BufferedReader? = null
        try {
            br = BufferedReader(FileReader(file))
            var line = br.readLine()
            var parentShape = PaintShape()
            parentShape.fillPaint.strokeWidth = 4F
            parentShape.fillPaint.strokeMiter = 4F
            parentShape.fillPaint.color = Color.BLACK

            parentShape.strokePaint.strokeWidth = 4F
            parentShape.strokePaint.strokeMiter = 4F
            parentShape.strokePaint.color = Color.BLACK

            parentShape!!.strokeWidth = 4F
            // the parent style is taken from the first style attribute only
            var parentApplied = false
            var groupShape: PaintShape? = null
            while (line != null) {
                // Splitting on "=" leaves each attribute's value at the start of the token after
                // the one ending in its name, e.g. `<path style="fill:red" d="M0 0"/>` gives
                // `<path style`, `"fill:red" d`, `"M0 0"/>`.
                val tags = line.split("=").dropLastWhile { it.isEmpty() }.toTypedArray()

                if (tags.isNotEmpty()) {
                    if (tags[0].contains("path")) {
                        val pathShape = PaintShape()

                        var applied = false
                        // A path inherits from the open group's style if there is one, otherwise
                        // from the parent defaults.
                        var styleObj = groupShape ?: parentShape

                        for (i in 1 until tags.size) {
                            val data = tags[i]

                            // Only the first style attribute on the line is applied, and it also
                            // supplies the inherited values from styleObj.
                            if (!applied && tags[i - 1].endsWith("style")) {
                                // Cuts the value at its closing quote so the next attribute's name
                                // is dropped, e.g. `"fill:red" d` becomes `"fill:red"`.
                                val close = if (data.startsWith("\"")) data.indexOf('"', 1) else -1
                                val styleValue = if (close > 0) data.substring(0, close + 1) else data
                                styleParser.applyStyle(styleValue, pathShape.fillPaint, pathShape.strokePaint, pathShape, styleObj)
                                applied = true
                            } else if (data.startsWith("\"M")) {
                                val start = data.indexOf("\"", 2)
                                // Strips the surrounding quotes, so `"M0 0"/>` passes `M0 0` to
                                // the path parser.
                                pathShape.path = PathParser.parse(data.substring(1, start))
                                continue
                            } else if (data.startsWith("\"matrix")) {
                                val begin = data.indexOf('(') + 1
                                val end = data.indexOf(')')
                                val matrix = data.substring(begin, end)
                                styleParser.parseMatrix(matrix, pathShape)
                                continue
                            }
                        }

                        // A path with no style attribute still copies the inherited paints,
                        // because the empty style string adds no overrides.
                        if (!applied) {
                            styleParser.applyStyle("", pathShape.fillPaint, pathShape.strokePaint, pathShape, styleObj)
                        }


                        pathShape.finish(areScaledGestures)

                        svgValueList.add(pathShape)
                    } else if (line.contains("style")) {
                        for (i in 1 until tags.size) {

                            val close = if (tags[i].startsWith("\"")) tags[i].indexOf('"', 1) else -1
                            val styles = if (close > 0) tags[i].substring(0, close + 1) else tags[i]

                            if (tags[i - 1].endsWith("style")) {
                                if (!parentApplied) {
                                    styleParser.applyStyle(styles, parentShape.fillPaint, parentShape.strokePaint, parentShape)
                                    parentApplied = true
                                }
                                // The same group shape is reused and further updated by later
                                // style lines until a "</g>" line resets it.
                                val styleShape = groupShape ?: PaintShape()
                                groupShape = styleShape
                                styleParser.applyStyle(styles, styleShape.fillPaint, styleShape.strokePaint, styleShape, parentShape)
                            }
                        }
                    }
                    // This check runs after the line's path or style handling, so a path on the
                    // closing line still uses the group's style.
                    if (line.contains("</g>")) {
                        groupShape = null
                    }
                }

                line = br.readLine()
            }
        } catch (e: Throwable) {
            try {
                ParseFailureTracker.getInstance().markFailed(file.parentFile.name)
                CrashReporter.report(e)
            } finally {
                try {
                    if(br!=null)
                        br!!.close()
                } catch (ignored: IOException) {
                }
            }
            return false
        }
        try {
            br?.close()
        } catch (ignored: IOException) {
        }
        return true
    }

}
