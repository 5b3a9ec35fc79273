/*
 * A Task that, when executed, casts target to AdElement and calls reportError with the stored
 * error.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.iab.utils.AdManager
import io.bidmachine.rendering.internal.AdElement
import io.bidmachine.rendering.internal.Task

internal class ReportErrorRunnable(private val target: Any, private val error: AdManager) : Task {

    override fun execute() {
        (target as AdElement).reportError(error)
    }
}
