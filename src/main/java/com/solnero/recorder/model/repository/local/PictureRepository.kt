/*
 * Keeps the picture table in step with the files in the configured picture folder and returns the
 * table's rows. Each load first removes rows whose file has zero length. It then walks the folder
 * newest first and inserts a row for each non-empty .png file whose absolute path is not yet
 * stored. All work runs on the IO dispatcher, and the result is read back from the database after
 * both passes, so it includes the removals and insertions made in the same call.
 */
package com.solnero.recorder.model.repository.local

import com.solnero.recorder.MyApplication
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.util.RateLimiter
import java.io.File
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PictureRepository internal constructor() {

    /**
     * key for subjects rate limiter.
     */
    private val rateLimiter = RateLimiter<String>(1, TimeUnit.DAYS)


    /**
     * Folder to scan, copied from AppConfig once in init, so this instance keeps the value
     * AppConfig.picturePath had when the repository was created.
     */
    private var picturePath: String?=null


    init {
        picturePath = AppConfig.picturePath
    }


    suspend fun loadPictures(): List<Picture> = scanFolderPictures()


    private suspend fun scanFolderPictures(): List<Picture> = withContext(Dispatchers.IO){
        // 检查文件夹中每个文件是否在数据库内
        val pictures = AppDatabase
                .getInstance(MyApplication.context)
                .pictureDao.getAll()

        //delete records whose file is empty
        pictures.forEach{
            // File.length() also returns 0 for a path that no longer exists, so rows for deleted
            // files are removed here along with rows for empty ones.
            if (File(it.path).length() == 0L){
                AppDatabase
                        .getInstance(MyApplication.context)
                        .pictureDao.delete(it)
            }
        }

        val fileList = File(picturePath).listFiles()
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

                // The countByPath check keeps repeated scans from storing the same path twice. A
                // name without a dot yields the whole path as its suffix and is skipped, and the
                // suffix match is case-sensitive.
                for (file in fileList) {
                    //确认为新文件
                    if (AppDatabase
                                    .getInstance(MyApplication.context)
                                    .pictureDao.countByPath(file.absolutePath) == 0){

                        // Takes everything after the last "." in the absolute path, e.g.
                        // "/dir/shot.png" gives "png".
                        val fileSuffix = file.absolutePath.substring(file.absolutePath.lastIndexOf(".") + 1)

                        //确认后缀正确
                        if (fileSuffix == "png" && file.length() > 0){
                            // A failing insert only skips this file, and the loop goes on with the
                            // rest.
                            try {
                                AppDatabase
                                        .getInstance(MyApplication.context)
                                        .pictureDao.insert(
                                                Picture(
                                                        0,
                                                        file.name,
                                                        file.absolutePath,
                                                        fileSuffix,
                                                        file.length(),
                                                        //创建时间
                                                        file.lastModified()
                                                ),
                                        )
                            }
                            catch (e: Exception) {
                                //file is invalid
                            }

                        }
                    }
                }
            }
        }

        AppDatabase
                .getInstance(MyApplication.context)
                .pictureDao.getAll()
    }
}
