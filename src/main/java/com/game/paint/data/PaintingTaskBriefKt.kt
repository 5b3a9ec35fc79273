/*
 * Extension functions that copy locally stored paths, status and progress from an older
 * PaintingTaskBrief, and set realFrom from a source label.
 */
package com.game.paint.data

fun PaintingTaskBrief.copyFrom(oldData: PaintingTaskBrief?) {
    if (oldData == null) return
    localPreviewFilePath = oldData.localPreviewFilePath
    localFinishFilePath = oldData.localFinishFilePath
    localAnimGifPathPath = oldData.localAnimGifPathPath
    localPreviewFileLastModified = oldData.localPreviewFileLastModified
    executeStatus = oldData.executeStatus
    percentage = oldData.percentage
    jigsawPiecesResId = oldData.jigsawPiecesResId
}

fun PaintingTaskBrief.setLabel(label: String?, label2: String? = "") {
    var realLabel = ""
    // Only "gallery" is joined with label2, e.g. ("gallery", "7") gives "gallery_7". A null label
    // gives an empty string.
    if (label == "gallery") {
        realLabel = label + "_" + (label2 ?: "")
    } else {
        realLabel = label ?: ""
    }
    this.realFrom = realLabel
}
