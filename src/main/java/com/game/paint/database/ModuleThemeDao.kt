/*
 * Stores, for each theme module, its list of task ids as one text value in module_theme_info.
 * ModuleThemeDaoImpl reads by module id as read-only work and writes through a replacing insert
 * inside a transaction.
 */
package com.game.paint.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import com.game.paint.database.entity.ModuleThemeInfo

/**
 * Pictures of a theme module (module_theme_info: module id, comma list of task ids).
 */
interface ModuleThemeDao {

    fun findById(id: String): ModuleThemeInfo?

    fun insert(info: ModuleThemeInfo)
}

/**
 * Room DAO over module_theme_info, in the form Room generates.
 */
class ModuleThemeDaoImpl(private val __db: RoomDatabase) : ModuleThemeDao {

    /**
     * A module saved again under the same module_id replaces its whole task id list.
     */
    private val __insertAdapterOfModuleThemeInfo = object : EntityInsertAdapter<ModuleThemeInfo>() {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `module_theme_info` (`module_id`,`task_id_list`) VALUES (?,?)"

        override fun bind(statement: SQLiteStatement, entity: ModuleThemeInfo) {
            statement.bindText(1, entity.id)
            statement.bindText(2, entity.taskIdList)
        }
    }

    override fun findById(id: String): ModuleThemeInfo? = performBlocking(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM module_theme_info WHERE module_id = ?")
        try {
            _stmt.bindText(1, id)
            val _cId = getColumnIndexOrThrow(_stmt, "module_id")
            val _cList = getColumnIndexOrThrow(_stmt, "task_id_list")
            // module_id is the primary key, so one step is enough. A missing module gives null.
            if (_stmt.step()) ModuleThemeInfo(_stmt.getText(_cId), _stmt.getText(_cList)) else null
        } finally {
            _stmt.close()
        }
    }

    override fun insert(info: ModuleThemeInfo) {
        performBlocking(__db, false, true) { _connection ->
            __insertAdapterOfModuleThemeInfo.insert(_connection, info)
        }
    }
}
