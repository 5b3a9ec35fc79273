/*
 * Declares a template-picking dialog: callers set the listener to hear each selection toggle and
 * the final outcome, subclasses may override the title, and the factory returns a non-cancelable
 * instance.
 */
package com.game.paint.activity.fragment

import android.content.Context
import com.game.paint.activity.fragment.style.DialogStyleFragment
import com.game.paint.data.PaintingTaskBrief

open class TemplateChooseDialogFragment : DialogStyleFragment() {

    interface TemplateSelectionListener {
        fun onTemplateSelected(task: PaintingTaskBrief, isSelected: Boolean)
        fun onSelectionFinished(hasSelection: Boolean)
    }

    var listener: TemplateSelectionListener? = null

    /**
     * Empty unless a subclass overrides it.
     */
    open val title: String
        get() = ""

    companion object {
        fun newInstance(task: PaintingTaskBrief): TemplateChooseDialogFragment {
            return TemplateChooseDialogFragment().apply {
                isCancelable = false
            }
        }

        fun isSupported(context: Context): Boolean = true
    }
}
