/*
 * Keeps one painting-progress row per picture in execute_status. Every call in
 * ExecuteStatusDaoImpl goes through performBlocking: the three reads share one query helper that
 * runs read-only, while insert and both deletes run as write transactions. Rows are mapped into
 * ExecuteState by position, in the same column order the insert adapter binds.
 */
package com.game.paint.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.ExecuteState

/**
 * Painting progress, one execute_status row per picture (ExecuteState).
 */
interface ExecuteStatusDao {

    fun getAll(): List<ExecuteState>

    fun getByStatus(status: String): List<ExecuteState>

    fun findById(id: String): ExecuteState?

    fun insert(executeState: ExecuteState)

    fun deleteById(id: String): Int

    fun deleteAll()
}

/**
 * Room DAO over execute_status, in the form Room generates; every method runs synchronously.
 */
class ExecuteStatusDaoImpl(private val __db: RoomDatabase) : ExecuteStatusDao {

    /**
     * OR REPLACE on the task_id key means saving progress for a picture overwrites its previous
     * row rather than adding a new one.
     */
    private val __insertAdapterOfExecuteState = object : EntityInsertAdapter<ExecuteState>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `execute_status` (`task_id`,`task_executed_regions`,`task_status`,`task_updated_time`,`task_section_count`,`task_seconds`,`task_lock_color`) VALUES (?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: ExecuteState) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.executedRegions)
            statement.bindText(3, entity.status)
            statement.bindLong(4, entity.updatedTime)
            statement.bindLong(5, entity.sectionCount.toLong())
            // seconds, sectionCount and lockColor are Ints widened to longs here and narrowed back
            // with toInt when read.
            statement.bindLong(6, entity.seconds.toLong())
            statement.bindLong(7, entity.lockColor.toLong())
        }
    }

    /**
     * Rows come back with the most recently updated first.
     */
    override fun getAll(): List<ExecuteState> =
        query("SELECT * FROM execute_status ORDER BY task_updated_time DESC") { }

    /**
     * The status must match the stored text exactly. Results keep the same newest-first order as
     * getAll, and a status with no rows gives an empty list.
     */
    override fun getByStatus(status: String): List<ExecuteState> =
        query("SELECT * FROM execute_status WHERE task_status = ? ORDER BY task_updated_time DESC") {
            it.bindText(1, status)
        }

    /**
     * task_id is the primary key, so the first element is the only one; if there are no rows, the
     * result is null.
     */
    override fun findById(id: String): ExecuteState? =
        query("SELECT * FROM execute_status WHERE task_id = ?") { it.bindText(1, id) }.firstOrNull()

    override fun insert(executeState: ExecuteState) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfExecuteState.insert(_connection, executeState)
        }
    }

    /**
     * Returns 1 if the picture had a row and 0 if it had none. The count is read inside the same
     * transaction, before the statement is closed.
     */
    override fun deleteById(id: String): Int = performBlocking(__db, false, true) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM execute_status WHERE task_id = ?")
        try {
            _stmt.bindText(1, id)
            _stmt.step()
            androidx.room.util.getTotalChangedRows(_connection)
        } finally {
            _stmt.close()
        }
    }

    /**
     * Empties the table and reports no count. An already empty table is left unchanged.
     */
    override fun deleteAll() {
        performBlocking(__db, false, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM execute_status")
            try {
                _stmt.step()
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * The bind lambda fills any placeholders before the columns are looked up.
     * getColumnIndexOrThrow throws if any of the seven columns is missing from the result.
     */
    private fun query(sql: String, bind: (SQLiteStatement) -> Unit): List<ExecuteState> =
        performBlocking(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(sql)
            try {
                bind(_stmt)
                val _cId = getColumnIndexOrThrow(_stmt, "task_id")
                val _cRegions = getColumnIndexOrThrow(_stmt, "task_executed_regions")
                val _cStatus = getColumnIndexOrThrow(_stmt, "task_status")
                val _cUpdated = getColumnIndexOrThrow(_stmt, "task_updated_time")
                val _cCount = getColumnIndexOrThrow(_stmt, "task_section_count")
                val _cSeconds = getColumnIndexOrThrow(_stmt, "task_seconds")
                val _cLock = getColumnIndexOrThrow(_stmt, "task_lock_color")
                val _result = mutableListOf<ExecuteState>()
                while (_stmt.step()) {
                    // Arguments are passed by position: id, regions, status, updated time, section
                    // count, seconds, lock colour. Reordering them would put values into the wrong
                    // fields.
                    _result.add(
                        ExecuteState(
                            _stmt.getText(_cId),
                            _stmt.getText(_cRegions),
                            _stmt.getText(_cStatus),
                            _stmt.getLong(_cUpdated),
                            _stmt.getLong(_cCount).toInt(),
                            _stmt.getLong(_cSeconds).toInt(),
                            _stmt.getLong(_cLock).toInt()
                        )
                    )
                }
                _result
            } finally {
                _stmt.close()
            }
        }
}
