package com.solnero.recorder.model.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 图片实体类
 */
@Entity(tableName = "picture", indices = [Index(value = ["path"], unique = true)])
data class Picture(
        @PrimaryKey(autoGenerate = true)
        var id: Int = 0,
        @ColumnInfo
        var name: String = "",
        @ColumnInfo
        var path: String = "",
        @ColumnInfo
        var type: String = "",
        @ColumnInfo
        var size: Long = 0,
        @ColumnInfo
        var lastModified: Long = 0,
        @ColumnInfo
        var width: Int = 0,
        @ColumnInfo
        var height: Int = 0
)
