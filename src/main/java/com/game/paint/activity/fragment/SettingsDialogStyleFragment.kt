/*
 * A dialog base class that, when dismissed, passes its boolean result to an optional callback. The
 * result stays false unless it is set before dismissal.
 */
package com.game.paint.activity.fragment

import android.content.DialogInterface

import com.game.paint.activity.fragment.style.DialogStyleFragment

/**
 * 关闭时回调结果的弹窗基类
 */
open class SettingsDialogStyleFragment : DialogStyleFragment() {

    var result = false
    var callback: Callback2? = null

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callback?.onResult(result)
    }

    interface Callback2 {
        fun onResult(result: Boolean)
    }
}
