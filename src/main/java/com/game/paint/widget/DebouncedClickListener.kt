/*
 * Passes a click on to onDebouncedClick only when more than debounceIntervalMillis has passed
 * since the last accepted click; faster clicks are only logged.
 */
package com.game.paint.widget

import android.view.View
import com.game.paint.utils.LogUtils

/**
 * 防抖动的点击监听器
 * 
 * @param debounceIntervalMillis 防抖动间隔时间（毫秒），默认800ms
 */
abstract class DebouncedClickListener(
    private val debounceIntervalMillis: Long = 800L
) : View.OnClickListener {
    
    private var lastClickTime: Long = 0L
    
    override fun onClick(v: View?) {
        val currentTime = System.currentTimeMillis()
        // Only accepted clicks reset lastClickTime, so with 800 ms a click at t+500 is dropped and
        // one at t+801 passes.
        if (currentTime - lastClickTime > debounceIntervalMillis) {
            lastClickTime = currentTime
            onDebouncedClick(v)
        }else {
            LogUtils.log("PreventFastClick", "click fast")
        }
    }
    
    /**
     * 在防抖动逻辑之后执行的实际点击处理方法
     * 
     * @param v 被点击的视图
     */
    abstract fun onDebouncedClick(v: View?)
}
