package com.elrotix.app.pushmsg

import android.os.Bundle
import com.game.paint.utils.LogUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

/**
 * Where push messages arrive: the message JSON in the data field "msg" is handed to
 * AppPushMsgManager to be checked, stored and shown.
 */
class PushMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val msg = message.data["msg"]
        if (msg == null) {
            LogUtils.w(TAG, "push without msg: ${message.data.keys}")
            return
        }
        AppPushMsgManager.doMessageAction("action_reg_msg", Bundle().apply { putString("msg", msg) })
    }

    override fun onNewToken(token: String?) {
        LogUtils.d(TAG, "push token $token")
    }

    private companion object {
        const val TAG = "PushMessagingService"
    }
}
