/*
 * Keeps the video table in step with the files in the configured video folder and returns the
 * table's rows. Each load first removes rows whose file has zero length. It then walks the folder
 * newest first, and for each non-empty .mp4 file whose absolute path is not yet stored, it reads
 * width, height and duration with MediaMetadataRetriever and inserts a row. The work runs on the
 * IO dispatcher, and the final getAll is read after both passes, so the result includes the
 * changes made in this call.
 */
package com.solnero.recorder.model.repository.local

import android.media.MediaMetadataRetriever
import com.solnero.recorder.MyApplication
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.model.entity.Video
import com.solnero.recorder.util.RateLimiter
import java.io.File
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoRepository internal constructor() {

    /**
     * key for subjects rate limiter.
     */
    private val rateLimiter = RateLimiter<String>(1, TimeUnit.DAYS)


    /**
     * Folder to scan, copied from AppConfig once in init, so this instance keeps the value
     * AppConfig.videoPath had when the repository was created.
     */
    private var videoPath: String?=null


    init {
        videoPath = AppConfig.videoPath
    }


    suspend fun loadVideos(): List<Video> = scanFolderVideos()


    private suspend fun scanFolderVideos(): List<Video> = withContext(Dispatchers.IO){
        // 检查文件夹中每个文件是否在数据库内
        val videos = AppDatabase
                .getInstance(MyApplication.context)
                .videoDao.getAll()

        //delete records whose file is empty
        videos.forEach{
            // File.length() also returns 0 for a path that no longer exists, so rows for deleted
            // files are removed here along with rows for empty ones.
            if (File(it.path).length() == 0L){
                AppDatabase
                        .getInstance(MyApplication.context)
                        .videoDao.delete(it)
            }
        }

        val fileList = File(videoPath).listFiles()
        if (fileList != null){
            if(fileList.isNotEmpty()){
                //按时间最新的文件在前
                Arrays.sort(fileList,object: Comparator<File> {
                    // Orders by last-modified time, newest first: f1 at 2000 ms and f2 at 1000 ms
                    // gives a diff of 1000, so -1 puts f1 ahead.
                    override fun compare(f1: File, f2: File): Int {
                        val diff = f1.lastModified() - f2.lastModified()
                        return when{
                            diff > 0 -> -1
                            diff == 0L -> 0
                            else -> 1
                        }
                    }
                    override fun equals(other: Any?): Boolean {
                        return true
                    }
                })

                // The countByPath check keeps repeated scans from storing the same path twice, and
                // files are handled in the sorted newest-first order.
                for (file in fileList) {
                    //确认为新文件
                    if (AppDatabase
                                    .getInstance(MyApplication.context)
                                    .videoDao.countByPath(file.absolutePath) == 0){

                        // Everything after the last "." in the absolute path, e.g. "/dir/rec.mp4"
                        // gives "mp4".
                        val fileSuffix = file.absolutePath.substring(file.absolutePath.lastIndexOf(".") + 1)

                        //确认后缀正确
                        if (fileSuffix == "mp4" && file.length() > 0){



                            // A new retriever is made for each file and released in finally,
                            // whether the metadata read and insert succeed or throw.
                            val retr = MediaMetadataRetriever()
                            try {
                                retr.setDataSource(file.absolutePath)
                                val height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)//得到视频高度
                                val width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)//宽度
                                // Duration is reported in milliseconds. If any of the three values
                                // is missing or is not a whole number, toInt throws and the catch
                                // skips the file, so no row is stored for it.
                                val duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)//时长

                                // Width is passed before height here, which is the reverse of the
                                // order in which they were read.
                                AppDatabase
                                        .getInstance(MyApplication.context)
                                        .videoDao.insert(
                                                Video(
                                                        0,
                                                        file.name,
                                                        file.absolutePath,
                                                        fileSuffix,
                                                        file.length(),
                                                        //创建时间
                                                        file.lastModified(),
                                                        width.toInt(),
                                                        height.toInt(),
                                                        duration.toInt()
                                                ),
                                        )

                            }
                            catch (e: Exception){
                                //file is invalid
                            }
                            finally {
                                retr.release()
                            }

                        }
                    }
                }
            }
        }

        AppDatabase
                .getInstance(MyApplication.context)
                .videoDao.getAll()
    }
}
