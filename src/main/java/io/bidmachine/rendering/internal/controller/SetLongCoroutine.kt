/*
 * Resolves an element by key through the controller. If the element passes the class check against
 * type, it posts a Task via ThreadUtils that calls setValue with value on it; an absent or
 * mismatched element is reported through AdController instead, and nothing is posted.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.LongValueReceiver
import io.bidmachine.rendering.internal.Task
import io.bidmachine.rendering.utils.ThreadUtils

// Looks up the element by key and, if it has the expected type, passes the value to it.
internal class SetLongCoroutine(
    private val controller: AdController,
    private val key: String,
    private val action: String,
    private val type: Class<*>,
    private val failAction: String,
    private val value: Long,
) {
    fun run() {
        val o = controller.findElement(key)
        if (o == null) {
            AdController.reportElementNotFound(controller, action, key)
        } else if (!type.isInstance(o)) {
            AdController.reportElementTypeMismatch(controller, action, key, failAction)
        } else {
            if (type.isInstance(o)) {
                // setValue receives value only when the posted Task executes, not during run().
                ThreadUtils.post(object : Task {
                    override fun execute() {
                        (o as LongValueReceiver).setValue(value)
                    }
                })
            }
        }
    }
}
