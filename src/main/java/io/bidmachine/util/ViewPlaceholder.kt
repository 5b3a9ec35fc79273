/*
 * Records a view's parent, layout params and child index so the view can later be handed back to
 * that parent at the same index with the same params; call saveParent before restoreToParent,
 * which clears the record either way.
 */
package io.bidmachine.util

import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

class ViewPlaceholder {

    /**
     * Held weakly, so if the parent has been collected, restoring adds nothing.
     */
    private var parentRef: WeakReference<ViewGroup>? = null
    private var layoutParams: ViewGroup.LayoutParams? = null
    private var viewIndex: Int = -1

    fun saveParent(view: View) {
        // Without a ViewGroup parent, any earlier record stays as it was.
        val parent = view.parent as? ViewGroup ?: return
        parentRef = WeakReference(parent)
        layoutParams = view.layoutParams
        viewIndex = parent.indexOfChild(view)
    }

    fun clear() {
        parentRef?.clear()
        parentRef = null
        layoutParams = null
        viewIndex = -1
    }

    fun restoreToParent(view: View) {
        parentRef?.get()?.let { parent ->
            parent.addChildView(
                child = view,
                index = viewIndex,
                params = layoutParams,
            )
        }
        clear()
    }

}
