/*
 * Registers finished recordings and screenshots with the system media library, and opens a
 * recording in a player screen chosen by its shape. recordVideoMetadata reads width, height and
 * duration from the file and passes them through insertVideoToMediaStore into insertFile, which
 * branches on the Android version. insertImageToMediaStore goes straight to insertFile. playVideo
 * reads the same size metadata to choose between the vertical and horizontal player activities,
 * then passes the path to the player as an intent extra. No state is kept between calls.
 */
package com.solnero.recorder.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.solnero.recorder.R
import com.solnero.recorder.ui.PlayerHorizontalActivity
import com.solnero.recorder.ui.PlayerVerticalActivity
import java.io.File

/**
 * Every insert goes to the external MediaStore collection, and the DATA column holds the absolute
 * file path; from Q the file is copied into the shared Movies or Pictures folder instead.
 */
object MediaUtil {

    /**
     * 视频文件存入MediaStore
     */
    private fun insertVideoToMediaStore(context: Context, path: String, duration: Int, width: Int, height: Int) {
        val values = ContentValues()

        values.put(MediaStore.Video.Media.TITLE, "未定义")
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        values.put(MediaStore.Video.Media.ARTIST, context.getString(R.string.app_name))
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis().toString())
        values.put(MediaStore.Video.Media.DESCRIPTION, context.getString(R.string.app_name))

        values.put(MediaStore.Video.Media.DURATION, duration)
        values.put(MediaStore.Video.Media.WIDTH, width)
        values.put(MediaStore.Video.Media.HEIGHT, height)

        // Videos are placed under the shared Movies folder when the Q branch of insertFile
        // applies.
        insertFile(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, path, Environment.DIRECTORY_MOVIES)
    }

    fun insertImageToMediaStore(context: Context, path: String) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, "未定义")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis().toString())
        values.put(MediaStore.Images.Media.DESCRIPTION, context.getString(R.string.app_name))
        // Images go under Pictures and, unlike videos, carry no size or duration columns.
        insertFile(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, path, Environment.DIRECTORY_PICTURES)
    }

    /** From Q the media store refuses a DATA path; it makes the file in the shared folder, and the file is copied in. */
    private fun insertFile(context: Context, collection: Uri, values: ContentValues, path: String, folder: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Only the file name is kept here, e.g. "/sdcard/rec/a.mp4" gives "a.mp4"; the folder
            // comes from RELATIVE_PATH.
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, File(path).name)
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder)
        } else {
            values.put(MediaStore.MediaColumns.DATA, path)
        }
        // insert can return null; on Q and later nothing is copied in that case.
        val uri = context.contentResolver.insert(collection, values)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && uri != null) {
            // Streams the bytes of the original file into the new media entry; the original file
            // stays where it was.
            context.contentResolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } }
        }
    }

    /**
     * 记录视频文件到媒体库中
     */
    fun recordVideoMetadata(context: Context, videoPath: String){
        // An empty path returns before any retriever is created.
        if (TextUtils.isEmpty(videoPath)) return
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(videoPath)

            // extractMetadata returns null for a missing key, so parseInt throws; the catch below
            // then prints it and nothing is inserted.
            val width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)) //视频宽度
            val height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)) //视频高度
            val duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) //视频时长，ms

            insertVideoToMediaStore(context, videoPath, duration, width, height)
        } catch(e: java.lang.Exception) {
            e.printStackTrace()
        } finally {
            // Released in finally so the native retriever is freed on success and on failure
            // alike.
            retriever.release()
        }
    }

    /**
     * 播放指定视频文件
     * @param showEdit 是否显示"编辑"按钮
     */
    fun playVideo(context: Context, srcVideoPath: String, showEdit: Boolean = true) {
        // The vertical player is the default and is kept whenever the size can't be read.
        var intent = Intent(context, PlayerVerticalActivity::class.java)
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(srcVideoPath)

            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) //视频宽度
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT) //视频高度
            // Only a strictly wider frame switches players: 1920x1080 opens the horizontal one,
            // while 1080x1920 or a square 720x720 stays vertical.
            if (Integer.parseInt(width) > Integer.parseInt(height)) intent = Intent(context, PlayerHorizontalActivity::class.java)

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            retriever.release()
        }
        // The player receives the path and the edit flag under these two extra keys.
        intent.putExtra("videoPath", srcVideoPath)
        intent.putExtra("showEdit", showEdit)
        context.startActivity(intent)
    }
}
