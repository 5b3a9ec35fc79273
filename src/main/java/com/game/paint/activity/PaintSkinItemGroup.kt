/*
 * Keeps a set of PaintSkinItem views in which select checks the given item and unchecks every
 * other one.
 */
package com.game.paint.activity

import com.game.paint.view.PaintSkinItem

class PaintSkinItemGroup {
    private val items = mutableSetOf<PaintSkinItem>()

    fun addItems(vararg item: PaintSkinItem) {
        items.addAll(item)
    }

    fun select(item: PaintSkinItem) {
        items.forEach {
            it.setChecked(it == item)
        }
    }
}
