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
    private var openedFor: Context? = null

    /** The database of the running application (opened again if the application changed). */
    @JvmStatic
    fun database(): AppDatabase {
        val app = AppContextHolder.context.applicationContext
        db?.let { if (openedFor === app) return it }
        return synchronized(this) {
            val current = db
            if (current != null && openedFor === app) {
                current
            } else {
                current?.close()
                open(app).also {
                    db = it
                    openedFor = app
                }
            }
        }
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
