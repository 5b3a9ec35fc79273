// Stand-in for BidMachine SDK rendering internals: called members only, no ad rendering.
package io.bidmachine.rendering.internal.controller

import android.util.Log
import io.bidmachine.rendering.internal.CoroutineDispatchers
import io.bidmachine.rendering.utils.Displayable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/** Holds the elements of one rendered ad by key and reports lookups that fail. */
class AdController(
    private val scope: CoroutineScope = MainScope(),
    private val dispatchers: CoroutineDispatchers = CoroutineDispatchers(),
) {
    interface Listener {
        fun onClickHandled()
        fun onError(message: String)
    }

    private val elements = HashMap<String, Any>()
    private var listener: Listener? = null

    fun putElement(key: String, element: Any) {
        elements[key] = element
    }

    fun findElement(key: String): Any? = elements[key]

    fun getListener(): Listener? = listener

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    companion object {
        private const val TAG = "AdController"

        fun reportElementNotFound(controller: AdController, action: String, key: String) {
            Log.w(TAG, "$action: no element $key")
            controller.listener?.onError("$action: no element $key")
        }

        fun reportElementTypeMismatch(controller: AdController, action: String, key: String, expected: String) {
            Log.w(TAG, "$action: element $key is not $expected")
            controller.listener?.onError("$action: element $key is not $expected")
        }

        /** Shows or hides [view] in [host]; [animated] asks for an animation; [onChanged] runs after. */
        fun changeVisibility(host: AdController, view: Displayable, visible: Boolean, animated: Boolean, onChanged: () -> Unit) {
            Log.d(TAG, "changeVisibility visible=$visible animated=$animated")
            onChanged()
        }

        fun getScope(controller: AdController, owner: AdController): CoroutineScope = controller.scope

        fun getDispatchers(controller: AdController, owner: AdController): CoroutineDispatchers = controller.dispatchers
    }
}
