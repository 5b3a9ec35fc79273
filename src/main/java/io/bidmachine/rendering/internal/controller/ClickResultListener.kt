/*
 * Handles a click outcome. A resolved outcome launches a coroutine on the controller's scope and
 * background dispatcher, which finds the element by key and posts a Task via ThreadUtils that
 * passes the outcome's value to onClickResolved. A missing or mismatched element is reported
 * instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ClickResolvedListener
import io.bidmachine.rendering.internal.ClickResultCallback
import io.bidmachine.rendering.internal.Task
import io.bidmachine.rendering.utils.ThreadUtils
import io.bidmachine.util.ClickOutcome
import kotlinx.coroutines.launch

internal class ClickResultListener(
    private val controller: AdController,
    private val key: String,
) : ClickResultCallback<ClickOutcome> {

    override fun onClickResult(input: ClickOutcome) {
        // An unresolved outcome skips the lookup and goes straight to the listener call.
        if (input.isResolved()) {
            AdController.getScope(controller, controller).launch(
                AdController.getDispatchers(controller, controller).background()
            ) {
                val o = controller.findElement(key)
                if (o == null) {
                    AdController.reportElementNotFound(controller, "onClickResolved", key)
                } else if (!ClickResolvedListener::class.java.isInstance(o)) {
                    AdController.reportElementTypeMismatch(controller, "onClickResolved", key, "TargetObject")
                } else {
                    if (ClickResolvedListener::class.java.isInstance(o)) {
                        // input.getValue() is read when the posted Task executes, not when the
                        // click result arrives.
                        ThreadUtils.post(object : Task {
                            override fun execute() {
                                (o as ClickResolvedListener).onClickResolved(input.getValue())
                            }
                        })
                    }
                }
            }
        }
        // Runs for every outcome without waiting for the launched coroutine; a null listener skips
        // it.
        controller.getListener()?.onClickHandled()
    }
}
