/*
 * Implements the database that Room opens. On first open the delegate creates five tables and the
 * Room master row, and on every open it starts the invalidation tracker. The TABLES array is the
 * one list that dropping, clearing and invalidation tracking all use, so a new table has to go
 * both there and into createAllTables. Each DAO is built from this instance on first request and
 * reused after that.
 */
package com.game.paint.database

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import app.resource.status.ResourceStatusDao
import app.resource.status.ResourceStatusDaoImpl
import kotlin.reflect.KClass

/**
 * AppDatabase in the form Room generates (there is no annotation processor in this build): the
 * schema, the invalidation tracker over every table and the DAO instances.
 */
class AppDatabaseImpl : AppDatabase() {

    /**
     * Each DAO is made on its first request and the same instance is returned from then on.
     * Kotlin's default lazy is synchronized, so two threads asking at once still get one instance.
     */
    private val _resourceStatusDao: Lazy<ResourceStatusDao> = lazy { ResourceStatusDaoImpl(this) }
    private val _executeStatusDao: Lazy<ExecuteStatusDao> = lazy { ExecuteStatusDaoImpl(this) }
    private val _calendarDao: Lazy<CalendarDao> = lazy { CalendarDaoImpl(this) }
    private val _taskDao: Lazy<TaskDao> = lazy { TaskDaoImpl(this) }
    private val _moduleThemeDao: Lazy<ModuleThemeDao> = lazy { ModuleThemeDaoImpl(this) }
    private val _iabInfoDao: Lazy<IabInfoDao> = lazy { IabInfoDaoImpl(this) }

    override fun createOpenDelegate(): RoomOpenDelegate {
        // The version and both identity hashes come from the companion constants. Room compares
        // them with the hash stored in room_master_table to tell whether the file on disk matches
        // this schema.
        return object : RoomOpenDelegate(VERSION, IDENTITY_HASH, IDENTITY_HASH) {
            override fun createAllTables(connection: SQLiteConnection) {
                // IF NOT EXISTS lets this run against a file that already has the table. Every
                // table is keyed by its text id column, which is what makes the DAOs' INSERT OR
                // REPLACE overwrite one row per id.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `resource_status` (`task_id` TEXT NOT NULL, `task_title` TEXT NOT NULL, `task_preview` TEXT NOT NULL, `task_previewClean` TEXT, `task_previewSquare` TEXT, `task_previewFinish` TEXT, `task_finish` TEXT, `task_url` TEXT, `task_status` TEXT, `task_parent_theme_id` TEXT, `task_is_collect` INTEGER, `task_collect_time` INTEGER, `task_sub_script` INTEGER NOT NULL, `task_sub_new` INTEGER NOT NULL, `task_type` INTEGER NOT NULL, `task_preview_animation` TEXT, `task_show_gray` INTEGER NOT NULL, `task_unit_price` INTEGER NOT NULL, `task_music` TEXT, `task_remove_watermark` INTEGER NOT NULL, `task_created_at` INTEGER NOT NULL, `task_likes` INTEGER NOT NULL, `task_owner` TEXT, `task_ugc_reported` INTEGER NOT NULL, `task_ugc_liked` INTEGER NOT NULL, `task_ugc_own` INTEGER NOT NULL, `task_blind` INTEGER NOT NULL, `task_anim_url` TEXT, `task_designer_name` TEXT, `task_block` INTEGER NOT NULL, `task_date` TEXT NOT NULL, `task_listKey` TEXT NOT NULL, PRIMARY KEY(`task_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `execute_status` (`task_id` TEXT NOT NULL, `task_executed_regions` TEXT NOT NULL, `task_status` TEXT NOT NULL, `task_updated_time` INTEGER NOT NULL, `task_section_count` INTEGER NOT NULL, `task_seconds` INTEGER NOT NULL, `task_lock_color` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `task_take_info` (`task_id` TEXT NOT NULL, `color_number` INTEGER NOT NULL, `take_time` INTEGER NOT NULL, `done_time` INTEGER NOT NULL, PRIMARY KEY(`task_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `module_theme_info` (`module_id` TEXT NOT NULL, `task_id_list` TEXT NOT NULL, PRIMARY KEY(`module_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS `iab_info` (`sku_id` TEXT NOT NULL, `purchase_token` TEXT NOT NULL, `auto_renewing` INTEGER NOT NULL, `purchase_state` INTEGER NOT NULL, `order_id` TEXT NOT NULL, PRIMARY KEY(`sku_id`))")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single master row, so creating the tables again
                // rewrites the hash instead of adding a second row.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(connection: SQLiteConnection) {
                for (table in TABLES) {
                    // Only the names in TABLES are dropped, so room_master_table survives.
                    connection.execSQL("DROP TABLE IF EXISTS `$table`")
                }
            }

            override fun onCreate(connection: SQLiteConnection) {
            }

            override fun onOpen(connection: SQLiteConnection) {
                // Runs on every open so the invalidation tracker is set up over the tables in
                // TABLES before queries are observed.
                internalInitInvalidationTracker(connection)
            }

            override fun onPreMigrate(connection: SQLiteConnection) {
            }

            override fun onPostMigrate(connection: SQLiteConnection) {
            }

            /**
             * Returns a valid result without reading any table's columns.
             */
            override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult =
                RoomOpenDelegate.ValidationResult(true, null)
        }
    }

    /**
     * The two empty maps mean no shadow tables and no views, so the tracker watches exactly the
     * names in TABLES.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, mutableMapOf(), mutableMapOf(), *TABLES)

    override fun clearAllTables() {
        // false tells Room that no table has foreign keys, which matches the CREATE statements
        // above. Every row of each listed table is removed.
        performClear(false, *TABLES)
    }

    /**
     * Room checks these converter classes against the ones given to the builder, and only
     * ResourceStatusDao names any.
     */
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> =
        mapOf(ResourceStatusDao::class to ResourceStatusDaoImpl.getRequiredConverters())

    /**
     * There are no auto-migrations, and createAutoMigrations below returns an empty list to match.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = emptySet()

    override fun createAutoMigrations(
        autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = emptyList()

    override fun resourceStatusDao(): ResourceStatusDao = _resourceStatusDao.value

    override fun executeStatusDao(): ExecuteStatusDao = _executeStatusDao.value

    override fun calendarDao(): CalendarDao = _calendarDao.value

    override fun taskDao(): TaskDao = _taskDao.value

    override fun moduleThemeDao(): ModuleThemeDao = _moduleThemeDao.value

    override fun iabInfoDao(): IabInfoDao = _iabInfoDao.value

    companion object {
        private const val IDENTITY_HASH = "6f1c2d0e5b7a4c3e9d8f1a2b3c4d5e6f"
        /**
         * This must name every table that createAllTables creates, because drop, clear and
         * invalidation tracking use only this array.
         */
        private val TABLES = arrayOf("resource_status", "execute_status", "task_take_info", "module_theme_info", "iab_info")
    }
}
