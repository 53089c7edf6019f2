/*
 * Starts RecorderService, fakes a finished recording into the single file the service created, and
 * reports success through the service's private state listener. The completion window, toast and
 * database row that follow are then exercised. Each test taps one of the window's actions: play
 * opens the file in MainActivity, remove-watermark reaches OpenVIPActivity through MainActivity,
 * and delete, once confirmed, removes both file and row. The setup must run in order: overlay
 * permission and encoder ranges before the service starts, the file written before onSuccess, and
 * the looper idled so the window exists before any tap.
 */
package com.solnero.recorder.service

import android.util.Range
import android.view.View
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.OpenVIPActivity
import com.welnelin.api.StateListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The licence stand-in ends every recording in onFailed, so here the test plays the engine: it
 * writes the recording into the file the service named and reports onSuccess.
 */
@RunWith(RobolectricTestRunner::class)
class CompletionWindowTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<RecorderService>
    private lateinit var movie: File

    @Before
    fun recordAndFinish() {
        Thread.sleep(510) // the window's buttons take one tap per half second, an earlier test's too
        ShadowSettings.setCanDrawOverlays(true)
        // the device's AVC encoder sizes, which the app reads at start (Robolectric lists no encoder)
        MyApplication.widths = Range(64, 2304)
        MyApplication.heigths = Range(64, 4096)
        // Start flags 0 and start id 1. After this, the video folder should hold exactly the one
        // file the service named.
        service = Robolectric.buildService(RecorderService::class.java).create().startCommand(0, 1)
        shadowOf(app).clearNextStartedActivities() // the screen-capture consent, not needed here
        // single() throws unless the folder holds exactly one file.
        movie = File(AppConfig.videoPath).listFiles()!!.single()
        // Gives the file 2048 bytes of content before success is reported.
        movie.writeBytes(ByteArray(2048) { it.toByte() })
        // The listener field is private, so it is reached by reflection and made accessible.
        val engine = RecorderService::class.java.getDeclaredField("stateListener").apply { isAccessible = true }
        (engine.get(service.get()) as StateListener).onSuccess(listOf(movie.path))
        // Runs what onSuccess posted to the main looper: the toast, the row and the completion
        // window.
        ShadowLooper.idleMainLooper()
    }

    @After
    fun stop() {
        // Removes the row for this recording by path before the service is torn down.
        AppDatabase.getInstance(app).videoDao.deleteByPath(movie.path)
        service.destroy()
    }

    @Test
    fun playOpensTheRecordingInMainAndClosesTheWindow() {
        assertEquals(app.getString(R.string.recording_success), ShadowToast.getTextOfLatestToast())
        assertEquals(1, AppDatabase.getInstance(app).videoDao.countByPath(movie.path))
        shown<View>(R.id.window_iv_open_video).performClick()

        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(movie.path, main.getStringExtra("nameMoviePath"))
        // Type 0 here, unlike the editing type 1 main receives elsewhere.
        assertEquals(0, main.getIntExtra("type", -1))
        assertFalse(windows().any { it.findViewById<View>(R.id.window_iv_open_video) != null })
    }

    @Test
    fun removeWatermarkOpensTheVipPageThroughMain() {
        shown<View>(R.id.window_tv_open_vip).performClick()
        // The tap only starts main. Main is set up here and handed that intent so that it, in
        // turn, starts the VIP page.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.newIntent(shadowOf(app).nextStartedActivity)

        assertEquals(OpenVIPActivity::class.java.name, shadowOf(main.get()).nextStartedActivity.component!!.className)
        // Destroyed here because this test built it.
        main.destroy()
    }

    @Test
    fun deleteAfterConfirmRemovesTheFileAndItsRow() {
        shown<View>(R.id.window_tv_delete).performClick()
        // The confirm dialog's right button carries out the delete.
        shown<View>(R.id.dialog_tv_right).performClick()
        assertFalse(movie.exists())
        assertEquals(0, AppDatabase.getInstance(app).videoDao.countByPath(movie.path))
        assertTrue(windows().none { it.isShown })
    }
}
