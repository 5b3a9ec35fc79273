/*
 * Shows a painting task's details as a dialog fragment over a transparent activity, and closes the
 * activity once that dialog is dismissed. A caller gets the intent from buildIntentForTask, which
 * puts the task brief in LargeDataCache and passes only its cache key, the task id and a source
 * tag as extras. onCreate reads the brief back from the cache or, failing that, looks it up by id,
 * then shows the dialog under the source tag. onDestroy detaches and dismisses the dialog and
 * clears the cache entry.
 */
package com.game.paint.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import cache.LargeDataCache
import com.color.by.numbers.dark.coloring.pages.R
import com.game.paint.activity.fragment.TaskDetailDialogFragment
import com.game.paint.data.DailyItem
import com.game.paint.data.ExecuteStatus
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskManager
import ads.AdManager
import common.DialogDismissHandler
import extras.stringExtra
import com.game.paint.utils.LogUtils

class TaskDetailActivity : BaseActivity(), DialogDismissHandler {
    companion object {
        const val EXTRA_TASK_ID = "extra_task_id"

        fun buildIntentForTask(context: Context, taskId: String, task: PaintingTaskBrief, tag: String): Intent {
            return Intent(context, TaskDetailActivity::class.java).also {
                // The brief is kept in memory instead of in the intent, under one fixed key, so a
                // second call before the activity reads the key replaces the first brief.
                LargeDataCache.put("large_data_PaintingTaskBrief", task)
                it.putExtra(EXTRA_TASK_ID, taskId)
                it.putExtra("com.palgames.android.app.IntentExtra.LARGE_CACHE_KEY", "large_data_PaintingTaskBrief")
                it.putExtra("com.palgames.android.app.IntentExtra.FROM_SOURCE", tag)
            }
        }

        fun buildIntentForDailyItem(context: Context, dailyItem: DailyItem, tag: String): Intent {
            return Intent(context, TaskDetailActivity::class.java).also {
                it.putExtra("com.palgames.android.app.IntentExtra.FROM_SOURCE", tag)
            }
        }
    }

    private val taskLargeKeyExtra by stringExtra("com.palgames.android.app.IntentExtra.LARGE_CACHE_KEY")
    private val fromExtra by stringExtra("com.palgames.android.app.IntentExtra.FROM_SOURCE")

    private var mainContainer: View? = null

    private var dialogFragment: TaskDetailDialogFragment? = null

    /**
     * This is the activity's normal exit, because the dialog cannot be cancelled and back presses
     * are ignored.
     */
    override fun onDialogDismiss(dialog: Dialog) {
        finish()
    }

    override fun onBackPressed() {
        // Back is ignored; the activity closes when the dialog is dismissed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AdManager.initialize(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_detail_transparent)
        mainContainer = findViewById(R.id.main_container)
        setTheme(R.style.TaskDetailTheme)

        val taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: ""
        // Prefer the brief handed over through the large data cache, else look it up by id
        var paintingTaskBrief = LargeDataCache.get(taskLargeKeyExtra ?: "").let { it as? PaintingTaskBrief }
        // The entry is dropped as soon as it is read, so a recreated activity finds nothing in the
        // cache and falls back to the lookup by id.
        LargeDataCache.remove(taskLargeKeyExtra ?: "")

        if (paintingTaskBrief == null) {
            paintingTaskBrief = PaintingTaskManager.findPaintingTaskBrief(taskId)
        }

        if (paintingTaskBrief != null && supportFragmentManager.findFragmentByTag(fromExtra) == null) {
            // The third argument is true only when executeStatus is Done.
            dialogFragment = TaskDetailDialogFragment.newInstance(
                    taskId,
                    paintingTaskBrief.taskType,
                    paintingTaskBrief.executeStatus == ExecuteStatus.Done,
                    paintingTaskBrief,
                    0
            )
            dialogFragment!!.isCancelable = false
            dialogFragment!!.setDismissHandler(this)
            dialogFragment?.show(supportFragmentManager, fromExtra ?: "")
        } else {
            LogUtils.log("TaskDetailActivity", "paintingTaskBrief==null")
            finish()
        }
    }

    override fun onDestroy() {
        // The handler is detached first, so that dismissing the dialog here does not call back
        // into onDialogDismiss. dismissAllowingStateLoss avoids the state-loss error once the
        // instance state has been saved.
        dialogFragment?.setDismissHandler(null)
        dialogFragment?.dismissAllowingStateLoss()
        dialogFragment = null
        taskLargeKeyExtra?.run {
            LargeDataCache.remove(this)
        }
        super.onDestroy()
    }
}
