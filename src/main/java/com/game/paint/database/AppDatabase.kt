package com.game.paint.database

import androidx.room.RoomDatabase
import app.resource.status.ResourceStatusDao

/**
 * The app's local database: picture resources, painting progress, time spent, theme modules and
 * purchases. AppDatabaseImpl holds the schema.
 */
abstract class AppDatabase : RoomDatabase() {

    abstract fun resourceStatusDao(): ResourceStatusDao

    abstract fun executeStatusDao(): ExecuteStatusDao

    abstract fun calendarDao(): CalendarDao

    abstract fun taskDao(): TaskDao

    abstract fun moduleThemeDao(): ModuleThemeDao

    abstract fun iabInfoDao(): IabInfoDao

    companion object {
        const val NAME = "paint_database.db"
        const val VERSION = 1
    }
}
