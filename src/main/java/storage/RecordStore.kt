/*
 * Stores records as JSON rows in one SQLite database, with a table for each record class. The
 * table is created on the first use of its class in the process. table() derives the table name
 * and creates the table from a prototype's columns(). save() writes the JSON plus those columns,
 * and find() turns the JSON back into objects with Gson. recordId connects the two: find and
 * insert set it, update uses it to pick the row, and delete resets it to 0.
 */
package storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.game.paint.utils.AppContextHolder
import com.google.gson.Gson

/**
 * A small record store on SQLite: one table per record class (named after the class in upper
 * snake case, e.g. PUSH_MSG_DATA), each row holding the record's JSON and its declared columns.
 */
object RecordStore {
    private const val DB_NAME = "records.db"
    private val gson = Gson()
    /**
     * Built on the first db() call and then kept for the life of the process.
     */
    private var helper: SQLiteOpenHelper? = null
    /**
     * Names of the tables already created in this process, so the CREATE statement runs at most
     * once per class per process.
     */
    private val tables = HashSet<String>()

    /**
     * onCreate and onUpgrade do nothing because table() creates every table on demand, outside the
     * helper's versioning.
     */
    private class Helper(context: android.content.Context) : SQLiteOpenHelper(context, DB_NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {}
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    @Synchronized
    private fun db(): SQLiteDatabase {
        // getWritableDatabase opens the database on the first call and returns the open database
        // on later calls.
        val h = helper ?: Helper(AppContextHolder.context.applicationContext).also { helper = it }
        return h.writableDatabase
    }

    @Synchronized
    private fun table(cls: Class<*>): String {
        // The regex puts an underscore between a lowercase letter or digit and the capital after
        // it. For example, Item2Data becomes Item2_Data and then ITEM2_DATA, while HTTPRecord gets
        // no underscore and becomes HTTPRECORD.
        val name = cls.simpleName.replace(Regex("([a-z0-9])([A-Z])"), "$1_$2").uppercase()
        if (!tables.contains(name)) {
            // The class needs a no-argument constructor, made accessible even if private. Column
            // types come from the prototype's default values, so a column whose default is null or
            // a non-integer becomes TEXT.
            val prototype = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance() as StoredRecord
            // Typed columns, so that a "COLUMN = ?" argument (always text) compares by value with numbers.
            val extra = prototype.columns().entries.joinToString("") { (column, value) ->
                ", $column " + if (value is Int || value is Long) "INTEGER" else "TEXT"
            }
            // IF NOT EXISTS keeps a table made in an earlier run, and an existing table is left
            // unchanged even if columns() now declares more columns.
            db().execSQL("CREATE TABLE IF NOT EXISTS $name (ID INTEGER PRIMARY KEY AUTOINCREMENT, JSON TEXT$extra)")
            tables.add(name)
        }
        return name
    }

    /** Records of [cls] matching [where] (column names as declared, values as ? arguments), oldest first. */
    @JvmStatic
    fun <T : StoredRecord> find(cls: Class<T>, where: String?, vararg args: String): MutableList<T> {
        val result = ArrayList<T>()
        // Ordering by the autoincrement ID returns rows in insertion order; where and args go to
        // SQLite as given, and a null where selects every row.
        db().query(table(cls), arrayOf("ID", "JSON"), where, args, null, null, "ID").use { cursor ->
            while (cursor.moveToNext()) {
                val record = gson.fromJson(cursor.getString(1), cls)
                // recordId is transient, so it is absent from the JSON and must be taken from the
                // row's ID.
                record.recordId = cursor.getLong(0)
                result.add(record)
            }
        }
        return result
    }

    @JvmStatic
    fun <T : StoredRecord> listAll(cls: Class<T>): MutableList<T> = find(cls, null)

    @JvmStatic
    fun save(record: StoredRecord): Long {
        val values = ContentValues()
        values.put("JSON", gson.toJson(record))
        // null values are stored as SQL NULL, Int and Long values as integers, and any other value
        // as its toString() text.
        for ((column, value) in record.columns()) {
            when (value) {
                null -> values.putNull(column)
                is Int -> values.put(column, value)
                is Long -> values.put(column, value)
                else -> values.put(column, value.toString())
            }
        }
        val table = table(record.javaClass)
        // A positive recordId means the record has already been saved, so its row is updated in
        // place.
        if (record.recordId > 0) {
            db().update(table, values, "ID = ?", arrayOf(record.recordId.toString()))
        } else {
            // SQLiteDatabase.insert returns the new row id, or -1 on failure.
            record.recordId = db().insert(table, null, values)
        }
        return record.recordId
    }

    @JvmStatic
    fun delete(record: StoredRecord): Boolean {
        // An unsaved record has no row, so nothing is deleted.
        if (record.recordId <= 0) return false
        val count = db().delete(table(record.javaClass), "ID = ?", arrayOf(record.recordId.toString()))
        // Reset to 0 so that a later save() inserts a new row instead of updating a missing one.
        record.recordId = 0
        return count > 0
    }

    /**
     * Returns how many rows were removed; a null where clears the whole table.
     */
    @JvmStatic
    fun deleteAll(cls: Class<out StoredRecord>, where: String?, vararg args: String): Int =
        db().delete(table(cls), where, args)
}
