/*
 * Declares Room queries for the Video table, used through AppDatabase.videoDao, in the same shape
 * as the picture queries.
 */
package com.solnero.recorder.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.solnero.recorder.model.entity.Video

@Dao
interface VideoDao {

    /**
     * REPLACE deletes any row with a conflicting key and inserts this one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(video: Video)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(video: Video): Int

    @Delete
    fun delete(video: Video)

    /**
     * Rows come back newest first by lastModified; an empty table gives an empty list.
     */
    @Query("SELECT * FROM Video ORDER BY lastModified DESC")
    fun getAll(): List<Video>

    /**
     * A result of zero means no row has this path.
     */
    @Query("SELECT COUNT(*) FROM Video WHERE path == :path")
    fun countByPath(path: String): Int

    /**
     * Removes every row with a matching path, and does nothing when none matches.
     */
    @Query("DELETE FROM Video WHERE path = :videoPath")
    fun deleteByPath(videoPath: String)

}
