/*
 * Opened from a push notification, it reads the message content and target extras from the
 * starting intent and asks LaunchIntentManager for the screen they lead to. When there is no
 * content, it uses the app's own launch intent instead. It starts that screen and finishes within
 * the same onCreate. IntentFactory.createIntent writes the three extras that onCreate reads back
 * under the same keys, so the two sides must change together. A "NOTICE_ID" extra, when present,
 * dismisses its notification first.
 */
package com.elrotix.app.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.elrotix.app.model.PushMsgContent
import com.elrotix.app.pushmsg.LaunchIntentManager
import com.game.paint.utils.LogUtils
import com.google.gson.Gson

/**
 * Opened by a tap on a push notification: turns the message content it carries into the screen
 * its target names (LaunchIntentManager), starts that screen and closes at once.
 */
class LaunchingActivity : Activity() {

    object IntentFactory {
        const val EXTRA_PUB_ID = "pub_id"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_FROM = "from"

        @JvmStatic
        fun createIntent(context: Context, pubId: Int, contentJson: String, from: String): Intent =
            Intent(context, LaunchingActivity::class.java)
                .putExtra(EXTRA_PUB_ID, pubId)
                .putExtra(EXTRA_CONTENT, contentJson)
                .putExtra(EXTRA_FROM, from)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // -1 marks an intent without a notification id, and then nothing is cancelled.
        val noticeId = intent.getIntExtra("NOTICE_ID", -1)
        if (noticeId != -1) {
            NotificationManagerCompat.from(this).cancel(noticeId)
        }
        try {
            // A missing content extra reads as null with Gson, which leads to the app's launch
            // intent below. Malformed JSON throws a RuntimeException, which is caught below.
            val content = Gson().fromJson(intent.getStringExtra(IntentFactory.EXTRA_CONTENT), PushMsgContent::class.java)
            val target = content?.let {
                LaunchIntentManager.getIntent(
                    this,
                    intent.getIntExtra(IntentFactory.EXTRA_PUB_ID, 0),
                    it,
                    intent.getStringExtra(IntentFactory.EXTRA_FROM) ?: ""
                )
            } ?: packageManager.getLaunchIntentForPackage(packageName)
            // getLaunchIntentForPackage may return null, and then no screen is started.
            if (target != null) startActivity(target)
        } catch (e: ActivityNotFoundException) {
            LogUtils.e(TAG, "no screen for the push target", e)
        } catch (e: RuntimeException) {
            LogUtils.e(TAG, "push content not readable", e)
        }
        // Reached whether a screen started or an exception was caught, so this activity never
        // stays on screen.
        finish()
    }

    private companion object {
        const val TAG = "LaunchingActivity"
    }
}
