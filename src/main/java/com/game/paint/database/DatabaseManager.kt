package com.game.paint.database

import android.content.Context
import androidx.room.Room
import com.game.paint.utils.AppContextHolder

/**
 * Opens the app database once, on first use, and hands it out as database(), getDatabase() or
 * getInstance(). Screens read it from the main thread as well, so main-thread queries are allowed.
 */
object DatabaseManager {

    @Volatile
    private var db: AppDatabase? = null

    @JvmStatic
    fun database(): AppDatabase = db ?: synchronized(this) {
        db ?: open(AppContextHolder.context.applicationContext).also { db = it }
    }

    @JvmStatic
    fun getDatabase(): AppDatabase = database()

    @JvmStatic
    fun getInstance(): AppDatabase = database()

    private fun open(context: Context): AppDatabase =
        Room.databaseBuilder<AppDatabase>(context, AppDatabase.NAME) { AppDatabaseImpl() }
            .allowMainThreadQueries()
            .build()
}
