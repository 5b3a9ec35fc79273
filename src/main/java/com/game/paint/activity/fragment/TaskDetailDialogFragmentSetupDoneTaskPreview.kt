/*
 * Shows the preloaded bitmap and hides loading, then runs any pending actions. It does nothing if
 * the fragment is detached or the activity is dead.
 */
package com.game.paint.activity.fragment

import android.app.Activity
import com.game.paint.utils.ActivityStateUtils

/**
 * 把已解码的作品图片注入 ImageView 并隐藏加载态。
 */
internal fun TaskDetailDialogFragment.setupDonePreview(parentActivity: Activity) {
    if (!isAdded || !ActivityStateUtils.isAlive(parentActivity)) return
    // If the weak reference was cleared or never set, null is passed.
    previewImage?.setImageBitmap(previewBitmapRef?.get())
    hideLoading()
    applyPendingActionsFor()
}
