package app.ui

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * Every callback has an empty default, so implementers override only what they need. onViewReady
 * may receive null.
 */
@Suppress("unused")
interface LifecycleListener {
    /**
     * 当 Activity 创建时触发
     */
    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * 当 Activity 的 contentView 准备好后调用
     */
    fun onViewReady(view: View?) {}

    /**
     * 当 Activity 可见 & 交互时触发
     */
    fun onResume() {}

    /**
     * 当 Activity 失去焦点时触发
     */
    fun onPause() {}

    /**
     * 当 Activity 被销毁时触发
     */
    fun onDestroy() {}

    /**
     * 当 Activity 不再可见时触发
     */
    fun onStop() {}
}
