/*
 * Exercises MainActivity's library tab on real files written into AppConfig's video and picture
 * folders. Video width, height and duration come from ShadowMediaMetadataRetriever. The app
 * database and FileProvider's path cache are emptied before and after each test. Every UI action
 * goes through a helper that ends in settle, which idles the main looper and sleeps so the
 * background folder scan and the menus' tap throttle both pass. Tests check list order, database
 * rows, files on disk, and the intents for viewing, playing and sharing.
 */
package com.solnero.recorder.ui.fragment

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solnero.recorder.R
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.host.Device
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.Video
import com.solnero.recorder.sdk.rd.RdSdkStart
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.PlayerHorizontalActivity
import com.solnero.recorder.ui.PlayerVerticalActivity
import com.solnero.recorder.util.MediaUtil
import com.welbetec.framekt.util.FileUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * The library tab on files put in AppConfig's folders. Those folders lie under
 * ".../Android/data/com.solnero.recorder/", a path with dots, as on a device.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryTest {

    /**
     * This is the single database instance for the application, and fresh clears it.
     */
    private val db = AppDatabase.getInstance(RuntimeEnvironment.getApplication())

    /** The database and the file provider's roots live on from test to test in one JVM. */
    @Before
    @After
    fun fresh() {
        // Otherwise rows from an earlier test would be listed or synced against. Emptying
        // FileProvider's private sCache through reflection drops path mappings built for an
        // earlier test's folders.
        db.clearAllTables()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Writes a file of the given size and modification time, and registers its width, height and a
     * 5000 ms duration for that path. The defaults give a portrait 720x1280 video; passing
     * 1280x720 gives a landscape one.
     */
    private fun video(name: String, time: Long, width: Int = 720, height: Int = 1280, bytes: Int = 100): File {
        val file = File(AppConfig.videoPath, name)
        file.writeBytes(ByteArray(bytes))
        file.setLastModified(time)
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "$width")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "$height")
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
        return file
    }

    /**
     * Pictures get no metadata, only a 10-byte file and its modification time.
     */
    private fun picture(name: String, time: Long) =
        File(AppConfig.picturePath, name).apply { writeBytes(ByteArray(10)); setLastModified(time) }

    /**
     * Lets the folder scan (on the IO dispatcher) reach the main thread, and a second pass by: the
     * menus take one tap per 500 ms of real time.
     */
    private fun settle() = repeat(24) {
        // 24 rounds with a 25 ms sleep each give about 600 ms of wall time, which exceeds the 500
        // ms gap between menu taps.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(25)
    }

    /**
     * Builds a visible MainActivity and switches to the library tab, which starts the scan that
     * settle waits for.
     */
    private fun library(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.findViewById<View>(R.id.extra_tab_layout).performClick()
        settle()
        return main
    }

    private fun MainActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** The library's own toolbar: the record tab before it has one with the same ids. */
    private fun MainActivity.toolbarClick(id: Int) {
        supportFragmentManager.findFragmentByTag("resourceLibraryFragment")!!.requireView().findViewById<View>(id).performClick()
        settle()
    }

    private fun MainActivity.names(list: Int): List<String> {
        val recycler = findViewById<RecyclerView>(list)
        // Names are read in display order from the rows currently laid out as children.
        return (0 until recycler.childCount).map { recycler.getChildAt(it).findViewById<TextView>(R.id.tv_resource_name).text.toString() }
    }

    /**
     * Index i counts laid-out children, so 0 is the topmost row, which is the newest file under
     * the library's ordering.
     */
    private fun MainActivity.clickRow(list: Int, i: Int, id: Int) {
        findViewById<RecyclerView>(list).getChildAt(i).findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Acts on whichever dialog was shown last, so calls must follow the order in which dialogs
     * open.
     */
    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        settle()
    }

    /**
     * Always acts on the first row: it opens the row's menu, picks rename, types the new base name
     * and confirms with the right button.
     */
    private fun MainActivity.rename(list: Int, to: String) {
        clickRow(list, 0, R.id.iv_resource_menu)
        dialogClick(R.id.tv_rename)
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_rename).setText(to)
        dialogClick(R.id.tv_right)
    }

    /**
     * The first tap on right_text enters select mode and the second selects every item. The helper
     * then deletes through the bottom bar and confirms in the dialog.
     */
    private fun MainActivity.selectAllAndDelete() {
        toolbarClick(R.id.right_text)
        toolbarClick(R.id.right_text)
        click(R.id.rl_delete)
        dialogClick(R.id.tv_delete)
    }

    @Test
    fun videoListSyncsTheFolderNewestFirstAndItsRecordButtonOpensTheRecordTab() {
        // This row points at a file that does not exist; the later database check lists only
        // new.mp4 and old.mp4, so the sync drops it.
        db.videoDao.insert(Video(name = "gone.mp4", path = AppConfig.videoPath + "/gone.mp4", lastModified = 5L))
        val main = library()
        // With no file on disk, the stale row still leaves the empty view showing.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_null_list).visibility)
        main.click(R.id.tv_start)
        assertTrue(main.supportFragmentManager.findFragmentByTag("recordingScreenFragment")!!.isVisible)

        main.click(R.id.extra_tab_layout)
        video("old.mp4", 1_000_000L)
        video("new.mp4", 2_000_000L)
        // A zero-byte video and a non-video file are both kept out of the list and the database.
        video("empty.mp4", 3_000_000L, bytes = 0)
        File(AppConfig.videoPath, "note.txt").writeText("x")
        // Posting REFRESH_LIST_VIDEO under the RecorderCode bus key starts a rescan without
        // changing tabs.
        LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.REFRESH_LIST_VIDEO)
        settle()
        // The list is newest first by modification time, so 2,000,000 comes before 1,000,000.
        assertEquals(listOf("new.mp4", "old.mp4"), main.names(R.id.recycler_video))
        assertEquals(listOf("new.mp4", "old.mp4"), db.videoDao.getAll().map { it.name })
    }

    @Test
    fun aTappedScreenshotOpensInTheViewerThroughTheFileProvider() {
        picture("shot.png", 1_000L)
        val main = library()
        main.click(R.id.rb_picture)
        assertEquals(listOf("shot.png"), main.names(R.id.recycler_picture))
        main.clickRow(R.id.recycler_picture, 0, R.id.ll_item)
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        // The file is handed out as a content URI under the provider's external_files root, not as
        // a file path.
        assertEquals("content://com.solnero.recorder.fileProvider/external_files/Pictures/shot.png", view.data.toString())
        assertEquals("image/*", view.type)
    }

    @Test
    fun aVideoPlaysInThePlayerThatFitsItsShapeWithShareAndEditThere() {
        val tall = video("tall.mp4", 1_000L)
        video("wide.mp4", 2_000L, width = 1280, height = 720)
        val main = library()
        // Rows are newest first, so row 0 is wide.mp4 (1280x720), which opens the horizontal
        // player.
        main.clickRow(R.id.recycler_video, 0, R.id.item_root)
        assertEquals(PlayerHorizontalActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // tall.mp4 at 720x1280 goes straight through MediaUtil.playVideo and gets the vertical
        // player.
        MediaUtil.playVideo(main, tall.path)
        val play = shadowOf(main).nextStartedActivity
        assertEquals(PlayerVerticalActivity::class.java.name, play.component!!.className)

        val player = Robolectric.buildActivity(PlayerVerticalActivity::class.java, play).setup().get()
        player.findViewById<View>(R.id.iv_share).performClick()
        // The started intent carries the send intent in EXTRA_INTENT.
        val share = shadowOf(player).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("content://com.solnero.recorder.fileProvider/external_files/Movies/tall.mp4", share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())
        player.findViewById<View>(R.id.iv_edit).performClick()
        // Edit hands the video to RdSdkStart, sets its mediaType to 1 and closes the player.
        assertEquals(1, RdSdkStart.getOrCreate(player).mediaType)
        assertTrue(player.isFinishing)
    }

    /** As under the start command: the device hands the shown player its surface and knows the file's length. */
    @Test
    @Config(shadows = [Device.Player::class])
    fun aLibraryVideoPlaysOnItsPlayerAndPauses() {
        Device.addMediaLengths()
        video("clip.mp4", 1_000L, width = 1280, height = 720)
        val main = library()
        main.clickRow(R.id.recycler_video, 0, R.id.item_root)
        val player = Robolectric.buildActivity(PlayerHorizontalActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        Device.updateSurfaces(listOf(player.window.decorView))
        val text = { id: Int -> player.findViewById<TextView>(id).text.toString() }
        val play = player.findViewById<View>(R.id.cb_video_play)
        // Two seconds of looper time put the clock at 00:02, against the 00:05 length from the
        // 5000 ms metadata.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        assertEquals(listOf("clip.mp4", "00:05", "00:02"), listOf(text(R.id.tv_title), text(R.id.tv_fixation_time), text(R.id.tv_alteration_time)))
        play.performClick() // checked: it plays on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        play.performClick() // unchecked: paused
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // The video plays 2 s, then 1 s more while checked, then pauses for 1 s: 2 + 1 gives
        // 00:03, so the paused second is not counted.
        assertEquals("00:03", text(R.id.tv_alteration_time))
    }

    @Test
    fun theItemMenuRenamesAndDeletesAVideo() {
        val clip = video("clip.mp4", 1_000L)
        val main = library()
        // rename passes only a base name, and the .mp4 extension is kept.
        main.rename(R.id.recycler_video, "holiday")
        val renamed = File(AppConfig.videoPath, "holiday.mp4")
        assertTrue(renamed.exists())
        assertFalse(clip.exists())
        // The database row follows the rename and holds the new path.
        assertEquals(listOf(renamed.path), db.videoDao.getAll().map { it.path })
        assertEquals(listOf("holiday.mp4"), main.names(R.id.recycler_video))

        main.clickRow(R.id.recycler_video, 0, R.id.iv_resource_menu)
        dialogClick(R.id.tv_delete)
        // Delete from the item menu asks once more, and dialog_tv_right confirms it.
        dialogClick(R.id.dialog_tv_right)
        assertFalse(renamed.exists())
        assertEquals(0, db.videoDao.getAll().size)
        // With the last video gone, the empty view comes back.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_null_list).visibility)
    }

    @Test
    fun theRenameBoxOffersTheWholeNameBeforeTheExtension() {
        video("my.trip.mp4", 1_000L)
        val main = library()
        main.clickRow(R.id.recycler_video, 0, R.id.iv_resource_menu)
        dialogClick(R.id.tv_rename)
        // Only the last extension is cut off, so the dot inside the name stays.
        assertEquals("my.trip", ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_rename).text.toString())
    }

    @Test
    fun selectModeDeletesTheCheckedVideosAfterTheConfirmAndCancelLeavesIt() {
        val a = video("a.mp4", 1_000L)
        val b = video("b.mp4", 2_000L)
        val main = library()
        main.toolbarClick(R.id.right_text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.rl_delete).visibility)
        // Select mode shows a storage text; the test only checks that it is non-empty.
        assertTrue(main.findViewById<TextView>(R.id.tv_storage).text.isNotEmpty())
        // Row 0 is b.mp4, the newer file, so b is the one deleted and a stays.
        main.clickRow(R.id.recycler_video, 0, R.id.iv_resource_select)
        main.click(R.id.rl_delete)
        // Select-mode delete confirms with tv_delete, not with dialog_tv_right.
        dialogClick(R.id.tv_delete)
        assertFalse(b.exists())
        assertTrue(a.exists())
        assertEquals(listOf("a.mp4"), main.names(R.id.recycler_video))

        // left_text leaves select mode, hiding the delete bar and showing the bottom bar again.
        main.toolbarClick(R.id.left_text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_delete).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.ll_bottom).visibility)
    }

    @Test
    fun renamingKeepsTheFileInItsFolderWhenThePathHasDots() {
        // The temp folder's name carries the dotted prefix, and the renamed file must land beside
        // the old one with .mp4 kept.
        val dir = Files.createTempDirectory("in.a.dotted.dir").toFile()
        val file = File(dir, "clip.mp4").apply { writeText("x") }
        assertTrue(FileUtil.renameFile(file.path, "new"))
        assertTrue(File(dir, "new.mp4").exists())
    }

    @Test
    fun afterOneVideoIsDeletedSelectAllDeletesTheRest() {
        val files = listOf(video("a.mp4", 1_000L), video("b.mp4", 2_000L), video("c.mp4", 3_000L))
        val main = library()
        // One item is deleted through its menu first, so select-all must then cover the two that
        // remain, with no delete-failed toast.
        main.clickRow(R.id.recycler_video, 0, R.id.iv_resource_menu)
        dialogClick(R.id.tv_delete)
        dialogClick(R.id.dialog_tv_right)
        main.selectAllAndDelete()
        assertEquals(listOf(false, false, false), files.map { it.exists() })
        assertFalse(ShadowToast.showedToast(main.getString(R.string.delete_failed)))
    }

    @Test
    fun aRenamedScreenshotIsDeletedWithSelectAll() {
        picture("shot.png", 1_000L)
        val main = library()
        main.click(R.id.rb_picture)
        // The picture is renamed first, so select-all must delete both the file under its new name
        // and its database row.
        main.rename(R.id.recycler_picture, "kept")
        main.selectAllAndDelete()
        assertFalse(File(AppConfig.picturePath, "kept.png").exists())
        assertEquals(0, db.pictureDao.getAll().size)
    }
}
