/*
 * A Robolectric test of the app database's video and picture DAOs. It checks that getAll lists
 * rows by lastModified, largest first, and that inserting a video whose path already has a row
 * replaces that row. It also checks that countByPath and deleteByPath act on a single path.
 */
package com.solnero.recorder.db

import org.robolectric.RuntimeEnvironment
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.model.entity.Video
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDatabaseTest {

    @Test
    fun savedRecordingsAndScreenshotsAreListedNewestFirst() {
        val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())
        db.clearAllTables() // the database outlives a test in this JVM
        db.videoDao.insert(Video(name = "a.mp4", path = "/v/a.mp4", lastModified = 100L, duration = 3000))
        db.videoDao.insert(Video(name = "c.mp4", path = "/v/c.mp4", lastModified = 300L))
        db.videoDao.insert(Video(name = "b.mp4", path = "/v/b.mp4", lastModified = 200L))
        // the path is unique: saving the same file again replaces its row
        db.videoDao.insert(Video(name = "a2.mp4", path = "/v/a.mp4", lastModified = 50L))
        // Trace: the a.mp4 row (time 100) was replaced by a2.mp4 (time 50), so the times are 300,
        // 200 and 50, giving c, b, a2.
        assertEquals(listOf("c.mp4", "b.mp4", "a2.mp4"), db.videoDao.getAll().map { it.name })
        // Exactly one row per path, because the path is unique.
        assertEquals(1, db.videoDao.countByPath("/v/b.mp4"))
        db.videoDao.deleteByPath("/v/b.mp4")
        assertEquals(0, db.videoDao.countByPath("/v/b.mp4"))

        // Inserted oldest first, yet the listing must give 2.png (time 2) before 1.png (time 1).
        db.pictureDao.insert(Picture(name = "1.png", path = "/p/1.png", lastModified = 1L))
        db.pictureDao.insert(Picture(name = "2.png", path = "/p/2.png", lastModified = 2L))
        assertEquals(listOf("2.png", "1.png"), db.pictureDao.getAll().map { it.name })
    }
}
