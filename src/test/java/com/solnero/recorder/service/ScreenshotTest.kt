/*
 * Runs a whole screenshot from the floating menu. The menu asks for capture consent, and the
 * consent screen starts MediaProjectionService. The capture then saves a PNG identical to the
 * frame given to Device.screen, adds a database row and a media store entry, posts
 * REFRESH_LIST_PICTURE and shows a notification.
 */
package com.solnero.recorder.service

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solnero.recorder.R
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.host.Device
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.ui.MediaProjectionPermissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.function.Supplier

/**
 * Native graphics gives bitmaps real pixels, which the decode and the sameAs comparison at the end
 * rely on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Device.MirroringDisplay::class])
class ScreenshotTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bus = LiveEventBus.get<Any>("RecorderCode")
    private val posted = mutableListOf<Any>()
    private val listener = androidx.lifecycle.Observer<Any> { posted.add(it) }
    private lateinit var service: ServiceController<FloatingControlService>
    private lateinit var projection: ServiceController<MediaProjectionService>

    @After
    fun stop() {
        bus.removeObserver(listener)
        // Device.screen and MediaProjectionService.mediaProjection are static, so they are cleared
        // here to keep this test's frame and projection out of later tests.
        Device.screen = Supplier { null }
        MediaProjectionService.mediaProjection = null
        projection.destroy()
        service.destroy()
        // Removes the database row for every file the test saved; listFiles throws if the picture
        // folder does not exist.
        File(AppConfig.picturePath).listFiles()!!.forEach { AppDatabase.getInstance(app).pictureDao.deleteByPath(it.path) }
    }

    @Test
    fun aScreenshotAsksForConsentThenSavesTheScreenAsAPngWithItsRowAndNotification() {
        val metrics = DisplayMetrics().also { (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(it) }
        val frame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888)
        frame.eraseColor(Color.rgb(20, 120, 220))
        // Draws a diagonal over the first half of the width, so a saved image that is shifted,
        // cropped or flipped no longer matches. With a width of 720, this sets pixels (0,0)
        // through (359,359).
        for (x in 0 until frame.width / 2) frame.setPixel(x, x, Color.rgb(250, 200, 10))
        Device.screen = Supplier { frame }
        bus.observeForever(listener)
        service = startFloating(ToolsDispenseEnum.FLOATING)

        shown<TextView>(R.id.float_button).performClick()
        shown<TextView>(R.id.recorder_tool).performClick()
        // Float button, then tools, then screen capture is the menu path to a screenshot.
        shown<TextView>(R.id.screen_capture).performClick()
        val consent = shadowOf(app).nextStartedActivity
        assertEquals(201, consent.getIntExtra("requestCode", 0))
        val asking = Robolectric.buildActivity(MediaProjectionPermissionActivity::class.java, consent).setup().get()
        val system = shadowOf(asking).nextStartedActivityForResult
        // Answers the system consent request with RESULT_OK and data from Device.resultData. The
        // permission screen then starts MediaProjectionService, which is built next from its
        // queued intent.
        shadowOf(asking).receiveResult(system.intent, Activity.RESULT_OK, Device.resultData(app, system.intent))
        projection = Robolectric.buildService(MediaProjectionService::class.java, shadowOf(app).nextStartedService)
            .create().startCommand(0, 1)

        // the capture runs on a thread of its own, the last step being the media store entry
        val images = { app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { it.count } }
        // Polls for up to 100 rounds. Each round lets 100 ms of fake time run on the main looper,
        // then sleeps 100 ms of real time for the capture thread. The loop stops as soon as the
        // media store has a row.
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
            if (images() > 0) break
            Thread.sleep(100)
        }
        // Runs whatever the capture thread posted back to the main looper after its last step.
        ShadowLooper.idleMainLooper()
        assertEquals(1, images())
        val png = File(AppConfig.picturePath).listFiles()!!.single()
        assertTrue(BitmapFactory.decodeFile(png.path).sameAs(frame))
        assertEquals(1, AppDatabase.getInstance(app).pictureDao.countByPath(png.path))
        assertTrue(LiveDataBusEntity.REFRESH_LIST_PICTURE in posted)
        // The finished screenshot shows notification 100, and the float button is visible again.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(100))
        assertEquals(View.VISIBLE, shown<View>(R.id.float_button).visibility)
    }
}
