/*
 * Declares Room queries for the Picture table, used through AppDatabase.pictureDao.
 */
package com.solnero.recorder.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solnero.recorder.model.entity.Picture

@Dao
interface PictureDao {

    /**
     * REPLACE deletes any row with a conflicting key and inserts this one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(picture: Picture)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(picture: Picture): Int

    @Delete
    fun delete(video: Picture)

    /**
     * Rows come back newest first by lastModified; an empty table gives an empty list.
     */
    @Query("SELECT * FROM Picture ORDER BY lastModified DESC")
    fun getAll(): List<Picture>

    /**
     * A result of zero means no row has this path, and above zero means at least one does.
     */
    @Query("SELECT COUNT(*) FROM Picture WHERE path == :path")
    fun countByPath(path: String): Int

    /**
     * Removes every row whose path matches, and does nothing when none does.
     */
    @Query("DELETE FROM Picture WHERE path = :videoPath")
    fun deleteByPath(videoPath: String)

}
