/*
 * Resolves an element by key through the controller. If the element is absent or fails the class
 * check against type, AdController reports it with action and key, adding failAction for a
 * mismatch; otherwise a Task posted via ThreadUtils closes it.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.CloseHandler
import io.bidmachine.rendering.internal.Task
import io.bidmachine.rendering.utils.ThreadUtils

// Looks up the element by key and, if it has the expected type, closes it.
internal class CloseCoroutine(
    private val controller: AdController,
    private val key: String,
    private val action: String,
    private val type: Class<*>,
    private val failAction: String,
) {
    fun run() {
        val o = controller.findElement(key)
        if (o == null) {
            AdController.reportElementNotFound(controller, action, key)
        } else if (!type.isInstance(o)) {
            AdController.reportElementTypeMismatch(controller, action, key, failAction)
        } else {
            if (type.isInstance(o)) {
                // close() runs when the posted Task executes, not inside run().
                ThreadUtils.post(object : Task {
                    override fun execute() {
                        (o as CloseHandler).close()
                    }
                })
            }
        }
    }
}
