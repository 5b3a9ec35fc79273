package com.game.paint.data

/** Receives the DataHolder handed over to a screen. */
interface DataHolderListener {
    fun setDataHolder(holder: DataHolder)
}
