/*
 * Resolves an element by key through the controller. If the element passes the class check against
 * type, it posts a Task via ThreadUtils that applies value1, value2 and factor to it; otherwise it
 * reports the problem through AdController.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.Logger2
import io.bidmachine.rendering.internal.Task
import io.bidmachine.rendering.utils.ThreadUtils

// Looks up the element by key and, if it has the expected type, passes the values to it.
internal class ApplyRectCoroutine(
    private val controller: AdController,
    private val key: String,
    private val action: String,
    private val type: Class<*>,
    private val failAction: String,
    private val value1: Long,
    private val value2: Long,
    private val factor: Float,
) {
    fun run() {
        val o = controller.findElement(key)
        if (o == null) {
            // A missing element is reported with action and key, and nothing is posted.
            AdController.reportElementNotFound(controller, action, key)
        } else if (!type.isInstance(o)) {
            AdController.reportElementTypeMismatch(controller, action, key, failAction)
        } else {
            if (type.isInstance(o)) {
                // applyValues runs inside the posted Task, not inline in run().
                ThreadUtils.post(object : Task {
                    override fun execute() {
                        (o as Logger2).applyValues(value1, value2, factor)
                    }
                })
            }
        }
    }
}
