package app.events

import eq.c_2

class EventBus {
    companion object {
        /**
         * register, unregister and post all act on whatever c_2.f() returns.
         */
        fun register(subscriber: Any) {
            c_2.f().v(subscriber)
        }

        fun unregister(subscriber: Any) {
            c_2.f().A(subscriber)
        }

        fun post(event: Any) {
            c_2.f().q(event)
        }
    }
}
