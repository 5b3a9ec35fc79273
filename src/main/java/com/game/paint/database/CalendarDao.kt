/*
 * Stores and reads one time record per picture in task_take_info. Every call in CalendarDaoImpl
 * goes through performBlocking: both reads use the shared query helper as read-only work, while
 * the insert and the delete run as write transactions. The insert adapter binds the four columns
 * in the same order as its INSERT statement.
 */
package com.game.paint.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.TaskTakeInfo

/**
 * Time spent per picture (task_take_info): colour count, milliseconds spent, time it was done.
 */
interface CalendarDao {

    fun getTakeTaskInfo(taskId: String): TaskTakeInfo?

    fun getTakeTaskInfos(): List<TaskTakeInfo>

    /** Inserts the row or replaces the one of the same task id. */
    fun updateTakeTaskInfo(info: TaskTakeInfo)

    /**
     * Returns how many rows were removed. Because task_id is the primary key, that is 1 when the
     * id existed and 0 otherwise.
     */
    fun deleteById(taskId: String): Int
}

/**
 * Room DAO over task_take_info, in the form Room generates; every method runs synchronously.
 */
class CalendarDaoImpl(private val __db: RoomDatabase) : CalendarDao {

    /**
     * Because of OR REPLACE, saving a second record for the same task id overwrites the first one
     * whole. For example, a new take_time replaces the stored one; it is not added to it.
     */
    private val __insertAdapterOfTaskTakeInfo = object : EntityInsertAdapter<TaskTakeInfo>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `task_take_info` (`task_id`,`color_number`,`take_time`,`done_time`) VALUES (?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: TaskTakeInfo) {
            statement.bindText(1, entity.taskId)
            // colorNumber is widened to a long for binding and narrowed back with toInt when it is
            // read.
            statement.bindLong(2, entity.colorNumber.toLong())
            statement.bindLong(3, entity.takeTime)
            statement.bindLong(4, entity.doneTime)
        }
    }

    /**
     * task_id is the primary key, so at most one row comes back; if there is none, the result is
     * null.
     */
    override fun getTakeTaskInfo(taskId: String): TaskTakeInfo? =
        query("SELECT * FROM task_take_info WHERE task_id = ?") { it.bindText(1, taskId) }.firstOrNull()

    /**
     * Rows come back with the newest done_time first, and an empty table gives an empty list.
     */
    override fun getTakeTaskInfos(): List<TaskTakeInfo> =
        query("SELECT * FROM task_take_info ORDER BY done_time DESC") { }

    override fun updateTakeTaskInfo(info: TaskTakeInfo) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfTaskTakeInfo.insert(_connection, info)
        }
    }

    override fun deleteById(taskId: String): Int = performBlocking(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM task_take_info WHERE task_id = ?")
        try {
            _stmt.bindText(1, taskId)
            _stmt.step()
            // The count is read before the statement closes and inside the same transaction, so it
            // reflects only this delete.
            getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }

    /**
     * Both reads share this helper. The bind lambda fills the placeholders, then each row becomes
     * a new TaskTakeInfo. getColumnIndexOrThrow throws if SELECT * lacks any of the four columns.
     */
    private fun query(sql: String, bind: (SQLiteStatement) -> Unit): List<TaskTakeInfo> =
        performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                bind(_stmt)
                val _cId = getColumnIndexOrThrow(_stmt, "task_id")
                val _cColor = getColumnIndexOrThrow(_stmt, "color_number")
                val _cTake = getColumnIndexOrThrow(_stmt, "take_time")
                val _cDone = getColumnIndexOrThrow(_stmt, "done_time")
                val _result = mutableListOf<TaskTakeInfo>()
                while (_stmt.step()) {
                    val _item = TaskTakeInfo()
                    _item.taskId = _stmt.getText(_cId)
                    _item.colorNumber = _stmt.getLong(_cColor).toInt()
                    _item.takeTime = _stmt.getLong(_cTake)
                    _item.doneTime = _stmt.getLong(_cDone)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally frees the statement even if binding or reading throws.
                _stmt.close()
            }
        }
}
