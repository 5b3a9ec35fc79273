/*
 * Holds one tab's id, title, enabled flag, badge count and two icon strings, with helpers that
 * fall back to the other icon when one is empty.
 */
package com.game.paint.widget

import android.text.TextUtils

class TabItem constructor(
    val id: String,
    val title: String,
    val enabled: Boolean,
    var icon: String = "",
    var selectIcon: String = "",
) {
    var badgeCount: Int = 0

    // 获取实际显示的icon，优先使用icon，如果icon为空使用selectIcon
    fun getDisplayIcon(): String {
        return if (!TextUtils.isEmpty(icon)) icon 
               else if (!TextUtils.isEmpty(selectIcon)) selectIcon 
               else ""
    }
    
    // 获取实际显示的selectIcon，优先使用selectIcon，如果selectIcon为空使用icon
    fun getDisplaySelectIcon(): String {
        return if (!TextUtils.isEmpty(selectIcon)) selectIcon 
               else if (!TextUtils.isEmpty(icon)) icon 
               else ""
    }
    
    // 检查是否有可用的icon
    fun hasIcon(): Boolean {
        // When this is true, getDisplayIcon and getDisplaySelectIcon both return a non-empty
        // string.
        return !TextUtils.isEmpty(icon) || !TextUtils.isEmpty(selectIcon)
    }
}
