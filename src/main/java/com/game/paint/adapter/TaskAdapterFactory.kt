package com.game.paint.adapter

import android.content.Context
import androidx.fragment.app.Fragment

/** Builds the adapters of the Library lists. */
object TaskAdapterFactory {
    /** A gallery list (a category that is the only list of its key). */
    @JvmStatic
    fun createGallery(context: Context, type: Int, fragment: Fragment, showNewBadge: Boolean): BaseTaskAdapter {
        return BaseTaskAdapter(context, type, null, fragment, showNewBadge)
    }

    /** The list of one list key. */
    @JvmStatic
    fun createList(context: Context, type: Int, listKey: String?, fragment: Fragment, showNewBadge: Boolean): BaseTaskAdapter {
        return BaseTaskAdapter(context, type, listKey, fragment, showNewBadge)
    }
}
