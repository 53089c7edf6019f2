package com.solnero.recorder.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on path makes a second row with the same path violate the constraint instead of
 * duplicating the file.
 */
@Entity(indices = [Index(value = ["path"], unique = true)], tableName = "video")
data class Video(
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0,
        @ColumnInfo
        var name: String = "",
        @ColumnInfo
        var path: String = "",
        @ColumnInfo
        var type: String = "",
        @ColumnInfo
        var size: Long = 0L,
        @ColumnInfo
        var lastModified: Long = 0L,
        @ColumnInfo
        var width: Int = 0,
        @ColumnInfo
        var height: Int = 0,
        @ColumnInfo
        var duration: Int = 0
)
