/*
 * A Task that, like ServiceActionRunner, casts target to ServiceAction and calls perform on
 * execute.
 */
package io.bidmachine.rendering.internal.controller

import io.bidmachine.rendering.internal.ServiceAction
import io.bidmachine.rendering.internal.Task

internal class ServiceActionRunnerD(private val target: Any) : Task {

    override fun execute() {
        (target as ServiceAction).perform()
    }
}
