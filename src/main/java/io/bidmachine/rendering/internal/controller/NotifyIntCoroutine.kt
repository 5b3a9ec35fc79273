/*
 * Resolves an element by key through the controller. If the element passes the class check against
 * type, it posts a Task via ThreadUtils that hands value to its onValue; an absent or mismatched
 * element is reported through AdController instead.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.IntReceiver
import io.bidmachine.rendering.internal.Task
import io.bidmachine.rendering.utils.ThreadUtils

// Looks up the element by key and, if it has the expected type, passes the value to it.
internal class NotifyIntCoroutine(
    private val controller: AdController,
    private val key: String,
    private val action: String,
    private val type: Class<*>,
    private val failAction: String,
    private val value: Int?,
) {
    fun run() {
        val o = controller.findElement(key)
        if (o == null) {
            AdController.reportElementNotFound(controller, action, key)
        } else if (!type.isInstance(o)) {
            AdController.reportElementTypeMismatch(controller, action, key, failAction)
        } else {
            if (type.isInstance(o)) {
                ThreadUtils.post(object : Task {
                    // value is forwarded as it is, null included, and is read only when the Task
                    // executes.
                    override fun execute() {
                        (o as IntReceiver).onValue(value)
                    }
                })
            }
        }
    }
}
