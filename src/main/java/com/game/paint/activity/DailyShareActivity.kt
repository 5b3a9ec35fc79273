/*
 * The page inflates its binding and adds a centred column, built in code, holding a message text
 * and a share button. The count of today's finished tasks is read from the task DAO on the IO
 * dispatcher. The result is then shown in the text and recorded through DailyShareManager. The
 * button records the click and sends the shown text through the system share chooser.
 */
package com.game.paint.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import app.binding.DailyShareBinding
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.database.DatabaseManager
import com.game.paint.manager.DailyShareManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The daily share page (route /game/daily_share_activity), opened by the home screen's start-up
 * popups when DailyShareManager says it is due: today's finished count, recorded as shown, and a
 * share button.
 */
class DailyShareActivity : BaseActivity() {

    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DailyShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The column is built in code and added to the binding's root so that it fills it.
        val column = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
        }
        message = TextView(this).apply {
            // Resource ids are given to the views built in code.
            id = R.id.tv_description
            gravity = Gravity.CENTER
            textSize = 18f
        }
        val share = AppCompatButton(this).apply {
            id = R.id.tv_ok
            setText(R.string.daily_share_button)
            setOnClickListener { onShareClicked() }
        }
        column.addView(message)
        column.addView(share)
        binding.root.addView(column, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // lifecycleScope cancels this when the activity is destroyed, so a late DAO result never
        // reaches a destroyed view.
        lifecycleScope.launch {
            val count = withContext(Dispatchers.IO) {
                DatabaseManager.getDatabase().taskDao().getTodayDoneCount()
            }
            message.text = getString(R.string.daily_share_message, count)
            // The count is recorded only after it has loaded; if the page closes first, nothing is
            // recorded.
            DailyShareManager.setDailyShareNotifyNumber(count)
        }
    }

    private fun onShareClicked() {
        // The click is recorded in its own coroutine, while the chooser opens at once without
        // waiting for it.
        lifecycleScope.launch { DailyShareManager.dailyShareBtnClick() }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, message.text.toString())
        startActivity(Intent.createChooser(send, getString(R.string.daily_share_button)))
    }
}
