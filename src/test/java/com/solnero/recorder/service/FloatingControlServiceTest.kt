/*
 * Drives the floating control overlay as a user would and checks what reaches the screen and the
 * LiveEventBus channel "RecorderCode". Each test starts the service through startFloating and
 * finds views with shown, which searches overlay windows newest first. Tests post on the channel
 * to play the recorder's side, and collect through listener what the menu sends back.
 */
package com.solnero.recorder.service

import android.Manifest
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solnero.recorder.R
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.ToolsDispenseActivity
import com.solnero.recorder.ui.WindowPermissionActivity
import com.solnero.recorder.util.ProjectUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FloatingControlServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bus = LiveEventBus.get<Any>("RecorderCode")
    /**
     * Filled only in tests that call observeForever(listener).
     */
    private val posted = mutableListOf<Any>()
    private val listener = androidx.lifecycle.Observer<Any> { posted.add(it) }
    private lateinit var service: ServiceController<FloatingControlService>

    @After
    fun stop() {
        bus.removeObserver(listener)
        // RunTimerOb is one shared object, so its count is reset here; otherwise the next test's
        // time label would start from this one's value.
        RunTimerOb.reset()
        service.destroy()
    }

    @Test
    fun theButtonOpensTheMenuWhichShowsTheRecordingAndItsTime() {
        service = startFloating(ToolsDispenseEnum.FLOATING)
        shown<TextView>(R.id.float_button).performClick()
        assertTrue(shown<View>(R.id.cl_menu).isShown)

        bus.post(LiveDataBusEntity.RECORDER_BEGIN_SUCCESS)
        RunTimerOb.start()
        // Advances the paused main looper by 600 ms of fake time so the timer's posted updates run
        // before the time label is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        assertEquals(app.getString(R.string.stop), shown<TextView>(R.id.recorder_begin_stop).text)
        assertEquals("00:01", shown<TextView>(R.id.tv_time).text)
    }

    @Test
    fun anAccidentalStopWhileTheMainScreenIsOpenPutsTheMenuBackToBegin() {
        // MainActivity is set up before the service so the accidental stop arrives while the main
        // screen exists. This test destroys it itself, because stop handles only the service.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        service = startFloating(ToolsDispenseEnum.FLOATING)
        shown<TextView>(R.id.float_button).performClick()
        bus.post(LiveDataBusEntity.RECORDER_BEGIN_SUCCESS)
        bus.post(LiveDataBusEntity.RECORDER_STOP_ACCIDENT)
        ShadowLooper.idleMainLooper()

        assertEquals(app.getString(R.string.begin), shown<TextView>(R.id.recorder_begin_stop).text)
        main.destroy()
    }

    @Test
    fun beginFromTheMenuShowsTheAppFirstToAUserWhoIsNotVipAndAsksToRecord() {
        service = startFloating(ToolsDispenseEnum.FLOATING)
        // Granting all four permissions lets the begin tap get past the permission checks to the
        // launch of MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        bus.observeForever(listener)
        shown<TextView>(R.id.float_button).performClick()
        shown<TextView>(R.id.recorder_begin_stop).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(LiveDataBusEntity.RECORDER_BEGIN in posted)
    }

    @Test
    fun theMenuCameraButtonOpensTheCameraWhileItIsClosed() {
        service = startFloating(ToolsDispenseEnum.FLOATING)
        bus.observeForever(listener)
        shown<TextView>(R.id.float_button).performClick()
        shown<TextView>(R.id.recorder_camera).performClick()
        assertEquals(ToolsDispenseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(LiveDataBusEntity.CLOSE_CAMERA in posted)
    }

    @Test
    fun aDraggedButtonSnapsToTheNearerSideEdge() {
        service = startFloating(ToolsDispenseEnum.FLOATING)
        val button = shown<View>(R.id.float_button)
        // Down at x 5, move to x 250, up at 250, all at y 5: the finger travels 245 px, which is
        // handled as a drag rather than a click.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 5f, MotionEvent.ACTION_MOVE to 250f, MotionEvent.ACTION_UP to 250f)) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 5f, 0))
        }
        // Flush with the right edge means x equals the screen width minus the button width. For
        // example, a 150 px button on a 1080 px screen gives 1080 − 150 = 930.
        assertEquals(ProjectUtil.getScreenWidth(app) - button.width, (button.layoutParams as WindowManager.LayoutParams).x)
        assertFalse(windows().any { it.findViewById<View>(R.id.cl_menu)?.isShown == true })
    }

    @Test
    fun openingAgainWhileRunningShowsTheHiddenButtonWithoutASecondService() {
        service = startFloating(ToolsDispenseEnum.FLOATING)
        bus.post(LiveDataBusEntity.HIDE_FLOATING)
        assertFalse(windows().any { it.id == R.id.float_button && it.isShown })

        // startFloating already took the first queued service start, so a null here means opening
        // again requested no second service. Exactly one shown button window means the hidden
        // button came back.
        WindowPermissionActivity.start(app, ToolsDispenseEnum.FLOATING)
        assertNull(shadowOf(app).nextStartedService)
        assertEquals(1, windows().count { it.id == R.id.float_button && it.isShown })
    }
}
