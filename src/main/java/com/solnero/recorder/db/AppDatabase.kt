/*
 * Provides one shared Room database that holds the Video and Picture tables and exposes their
 * DAOs. getInstance builds it lazily on first use and hands back the same object afterwards.
 */
package com.solnero.recorder.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.model.entity.Video

@Database(
    entities = [Video::class, Picture::class], version = 1, exportSchema = true
)
abstract class AppDatabase : RoomDatabase() {

    abstract val videoDao: VideoDao

    abstract val pictureDao: PictureDao

    companion object {

        private const val DATA_BASE_NAME = "ScreenRecorder.db"

        @Volatile
        private var instance: AppDatabase? = null

        private fun buildDatabase(context: Context): AppDatabase {

            // Using the application context keeps the database from holding on to the caller's
            // Activity; allowMainThreadQueries lets DAO calls run on the main thread without Room
            // throwing.
            return Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, DATA_BASE_NAME)
                .allowMainThreadQueries().build()

        }

        fun getInstance(context: Context?): AppDatabase {

            // The outer check skips locking once the instance exists, and the inner check under
            // the lock stops two threads from each building a database.
            if (instance == null) {

                synchronized(this) {

                    if (instance == null) {
                        // The context is needed only on the first call: a null context throws here
                        // then, but later calls may pass null.
                        instance = buildDatabase(context!!)
                    }

                }
            }

            return instance as AppDatabase

        }

    }
}
