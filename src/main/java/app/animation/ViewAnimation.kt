/*
 * Lets callers obtain an entrance Animator for a view without knowing which effect it uses.
 */
package app.animation

import android.animation.Animator
import android.view.View

interface ViewAnimation {
    fun createAnimator(view: View): Animator
}
