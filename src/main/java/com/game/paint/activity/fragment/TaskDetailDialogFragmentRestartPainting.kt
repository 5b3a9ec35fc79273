/*
 * Restarts a painting. It saves the task brief on the caller's coroutine context, then on the main
 * thread launches PaintingTaskActivity, passing the module key and an optional daily date, and
 * dismisses the dialog.
 */
package com.game.paint.activity.fragment

import androidx.fragment.app.FragmentActivity
import com.game.paint.activity.PaintingTaskActivity
import com.game.paint.data.PaintingTaskBrief
import com.game.paint.manager.PaintingTaskHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 处理“重新涂画”操作：保存任务简报后启动作画 Activity。
 */
internal suspend fun TaskDetailDialogFragment.restartPaintingTask(taskBrief: PaintingTaskBrief?, parentActivity: FragmentActivity) {
    PaintingTaskHelper.savePaintingTaskBrief(taskBrief)
    withContext(Dispatchers.Main) {
        // The fragment may have detached while saving, and in that case nothing is launched.
        if (!isAdded) return@withContext
        isDeleted = true
        val moduleKey = arguments?.getString("extra_module_key") ?: ""
        val paintingTaskIntent = PaintingTaskActivity.launcher.createIntent(
            parentActivity,
            taskBrief ?: PaintingTaskBrief(taskId),
            "my_works_restart",
            moduleKey,
            entrance = "taskDetail"
        )
        if (dailyDate.isNotEmpty()) {
            paintingTaskIntent.putExtra("daily_date", dailyDate)
        }
        parentActivity.startActivity(paintingTaskIntent)
        // Dismissal is allowed even after the state has been saved, because the new activity is
        // starting.
        dismissAllowingStateLoss()
    }
}
