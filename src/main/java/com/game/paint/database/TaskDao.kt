/*
 * Counts how many pictures were finished today, using a local-midnight cutoff compared against
 * done_time in task_take_info.
 */
package com.game.paint.database

import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import java.util.Calendar

/**
 * Counts over the finished pictures (task_take_info.done_time, milliseconds).
 */
interface TaskDao {

    /** Pictures finished since local midnight. */
    fun getTodayDoneCount(): Int
}

/**
 * Room DAO over task_take_info, in the form Room generates.
 */
class TaskDaoImpl(private val __db: RoomDatabase) : TaskDao {

    override fun getTodayDoneCount(): Int {
        // Midnight is taken in the device's default time zone. For example, a call at 15:30 counts
        // done_time values from 00:00:00.000 of that day onward.
        val startOfDay = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement =
                _connection.prepare("SELECT COUNT(*) FROM task_take_info WHERE done_time >= ?")
            try {
                _stmt.bindLong(1, startOfDay)
                // COUNT(*) always returns one row, so this gives 0 when nothing was finished
                // today.
                if (_stmt.step()) _stmt.getLong(0).toInt() else 0
            } finally {
                _stmt.close()
            }
        }
    }
}
