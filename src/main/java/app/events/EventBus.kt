package app.events

import org.greenrobot.eventbus.EventBus as GreenRobotEventBus

class EventBus {
    companion object {
        /**
         * register, unregister and post all act on the default greenrobot EventBus.
         */
        fun register(subscriber: Any) {
            GreenRobotEventBus.getDefault().register(subscriber)
        }

        fun unregister(subscriber: Any) {
            GreenRobotEventBus.getDefault().unregister(subscriber)
        }

        fun post(event: Any) {
            GreenRobotEventBus.getDefault().post(event)
        }
    }
}
