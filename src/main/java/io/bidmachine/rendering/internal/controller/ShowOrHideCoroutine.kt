/*
 * Resolves an element by key through controller and reports a missing or mismatched one through
 * AdController. Otherwise it posts a Task via ThreadUtils that has AdController.changeVisibility
 * make the element visible on behalf of host.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.Task
import io.bidmachine.rendering.utils.Displayable
import io.bidmachine.rendering.utils.ThreadUtils

// Looks up the element by key and, if it has the expected type, changes its visibility to shown.
internal class ShowOrHideCoroutine(
    private val controller: AdController,
    private val key: String,
    private val action: String,
    private val type: Class<*>,
    private val failAction: String,
    private val host: AdController,
    private val index: Int?,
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
                    override fun execute() {
                        val view = o as Displayable
                        // The lookup uses controller while the visibility change uses host. index
                        // is only tested for null, so any index, 0 included, passes true and a
                        // null index passes false. The lambda handed over calls
                        // onVisibilityChanged(true) on the element.
                        AdController.changeVisibility(
                            host,
                            view,
                            true,
                            index != null,
                        ) { view.onVisibilityChanged(true) }
                    }
                })
            }
        }
    }
}
