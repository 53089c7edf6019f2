/*
 * Exercises the record tab, its settings screens, the capture consent flow and the recording
 * notification. Each test starts from a tap and checks the screens, the started services and the
 * messages on "RecorderCode". Device.setRunning sets which services are listed as running, which
 * several flows depend on. Every activity and service made through open or run is destroyed after
 * the test, newest first.
 */
package com.solnero.recorder.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.app.Service
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solnero.recorder.R
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.host.Device
import com.solnero.recorder.model.entity.LiveDataBusEntity.*
import com.solnero.recorder.model.entity.RecordModelEntity
import com.solnero.recorder.service.MediaProjectionService
import com.solnero.recorder.service.NotificationTool
import com.solnero.recorder.service.RecorderService
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.view.SlideTab
import com.welbetec.framekt.util.PermissionUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/** The record tab's jobs, from a tap to what the program does. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RecordTabTest {
    /**
     * Assigned in setUp because the application loads lazily; Device.addAvcEncoder runs before the
     * application is first fetched.
     */
    private lateinit var app: Application
    /**
     * Lazy so that the channel is looked up only once the application exists.
     */
    private val bus by lazy { LiveEventBus.get<Any>("RecorderCode") }
    /**
     * Every message on "RecorderCode" from setUp onward, in order; some tests clear it first.
     */
    private val events = mutableListOf<Any>()
    private val heard = Observer<Any> { events.add(it) }
    /**
     * Cleanup actions for what open and run created, run in reverse order in tearDown.
     */
    private val ends = mutableListOf<() -> Unit>()

    @Before
    fun setUp() {
        Device.addAvcEncoder()
        app = RuntimeEnvironment.getApplication()
        GetLocalParam.firstGuideJson = false
        GetLocalParam.startAppVipShow = System.currentTimeMillis()
        bus.observeForever(heard)
    }

    @After
    fun tearDown() {
        bus.removeObserver(heard)
        // Empties the running list so that no service listed by one test looks alive in the next.
        Device.setRunning(app, emptyList())
        ends.reversed().forEach { it() }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <T : Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().visible().also { ends += { it.destroy() } }.get()

    private fun <T : Service> run(cls: Class<T>, intent: Intent): T =
        Robolectric.buildService(cls, intent).create().startCommand(0, 1).also { ends += { it.destroy() } }.get()

    /** The app drops taps closer than 500 ms on the wall clock, as a finger never is. */
    private fun tap(v: View) {
        // 510 ms keeps a 10 ms margin over the 500 ms rule, so every tap counts.
        Thread.sleep(510)
        v.performClick()
        idle()
    }

    private fun pick(row: Int) {
        // Rows count from 0 in the latest dialog's list, so pick(1) chooses the second option.
        ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rp_recyclerView).getChildAt(row).performClick()
        idle()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Sets every permission and the overlay right that the recording flows check;
     * recorderFloatCount is preset as well.
     */
    private fun allowAll() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        ShadowSettings.setCanDrawOverlays(true)
        GetLocalParam.recorderFloatCount = 1
    }

    /**
     * Returns the last start request for that class, and throws if the class was never started.
     */
    private fun started(cls: Class<*>) = shadowOf(app).allStartedServices.last { it.component?.className == cls.name }

    /**
     * Inflates the content view of notification 103 into fresh views on each call, so reads after
     * a state change show the notification as last posted.
     */
    private fun shade(): View = shadowOf(app.getSystemService(NotificationManager::class.java))
        .getNotification(103).contentView.apply(app, FrameLayout(app))

    @Test
    fun settingsChosenOnTheTabAreKeptAndShownAfterARestart() {
        tap(open(MainActivity::class.java).findViewById(R.id.ll_video_orientation))
        // The second orientation option, shown later as "Landscape".
        pick(1)
        open(RecordingModeActivity::class.java).findViewById<View>(R.id.cl_standard_definition).performClick()
        val settings = open(SettingActivity::class.java)
        tap(settings.findViewById(R.id.rl_video_countdown))
        // The fourth countdown option, shown as "10 s".
        pick(3)
        tap(settings.findViewById(R.id.sw_video_shake))

        assertEquals("10 s", settings.text(R.id.tv_video_countdown))
        assertTrue(GetLocalParam.recordModelEntity.isShakeCloseRecord)
        // A new MainActivity reads the kept settings, so its labels prove the settings were stored
        // and not only shown.
        val again = open(MainActivity::class.java)
        assertEquals("Landscape", again.text(R.id.tv_video_orientation))
        assertEquals("Standard", again.text(R.id.tv_video_definition))
    }

    @Test
    fun aCustomModeIsSetWithTheSlidersOfTheParameterDialog() {
        val mode = open(RecordingModeActivity::class.java)
        mode.findViewById<View>(R.id.cl_custom_pattern).performClick()
        idle()
        val fps = ShadowDialog.getLatestDialog().findViewById<SlideTab>(R.id.st_fps)
        // Down and up at the same point, at the slider's right end and halfway down, select that
        // end.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            fps.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fps.width.toFloat(), fps.height / 2f, 0)) // the 60 fps end
        }
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
        idle()

        // Custom mode is stored as recordingMode 3 with frame rate 3.
        assertEquals(listOf(3, 3), GetLocalParam.recordModelEntity.run { listOf(recordingMode, frameRate) })
        assertEquals("Custom", open(MainActivity::class.java).text(R.id.tv_video_definition))
    }

    @Test
    fun aNonVipUserWithAVipDefinitionIsSentToTheVipPageInsteadOfRecording() {
        allowAll()
        // With the default recording mode and a user who is not VIP, begin opens OpenVIPActivity
        // with fromRecorder set and starts no RecorderService.
        tap(open(MainActivity::class.java).findViewById(R.id.tv_record_begin))

        val next = shadowOf(app).nextStartedActivity
        assertEquals(OpenVIPActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("fromRecorder", false))
        assertTrue(shadowOf(app).allStartedServices.none { it.component?.className == RecorderService::class.java.name })
    }

    @Test
    fun startingGoesThroughTheCaptureConsentAndEndsInTheLicenceRefusal() {
        allowAll()
        // Recording mode 2, unlike the default, lets this user go on to recording.
        GetLocalParam.recordModelEntity = RecordModelEntity().apply { recordingMode = 2 }
        val main = open(MainActivity::class.java)
        tap(main.findViewById(R.id.tv_record_begin))
        // Runs the RecorderService that the tap requested; the consent screen it queues is built
        // next.
        run(RecorderService::class.java, started(RecorderService::class.java))
        val consent = open(MediaProjectionPermissionActivity::class.java, shadowOf(app).nextStartedActivity)
        val asked = shadowOf(consent).nextStartedActivityForResult.intent
        // Consent is given with Device.resultData; the screen then requests
        // MediaProjectionService, which is run from its started intent.
        shadowOf(consent).receiveResult(asked, Activity.RESULT_OK, Device.resultData(app, asked))
        run(MediaProjectionService::class.java, started(MediaProjectionService::class.java))
        idle()

        assertTrue(events.contains(RECORDER_COUNTDOWN))
        // The countdown message goes out, then the start is refused with this toast.
        // RecorderService is stopped and begin is enabled again.
        assertEquals("Failed code = -200, info = This feature is not yet available!", ShadowToast.getTextOfLatestToast())
        assertEquals(RecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(main.findViewById<View>(R.id.tv_record_begin).isEnabled)
    }

    @Test
    fun refusingTheCaptureConsentStopsTheRecorder() {
        // With requestCode 200 and a cancelled answer, the screen requests a stop of
        // RecorderService and finishes, even though none was started.
        val consent = open(MediaProjectionPermissionActivity::class.java, Intent().putExtra("requestCode", 200))
        shadowOf(consent).receiveResult(shadowOf(consent).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)

        assertEquals(RecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertTrue(consent.isFinishing)
    }

    @Test
    fun pauseAndResumeReachTheRunningRecorderAndStopWithoutItResetsTheTab() {
        allowAll()
        val main = open(MainActivity::class.java)
        // The service is both run and listed as running, so pause and resume reach it.
        Device.setRunning(app, listOf(run(RecorderService::class.java, Intent(app, RecorderService::class.java))))
        bus.post(RECORDER_BEGIN_SUCCESS)
        tap(main.findViewById(R.id.tv_record_start))
        // After each tap, the last two messages are the command followed by its CANNOT message.
        assertEquals(listOf(RECORDER_PAUSE, RECORDER_PAUSE_CANNOT), events.takeLast(2))
        bus.post(RECORDER_PAUSE_SUCCESS)
        assertEquals("Resume", main.text(R.id.tv_record_start))
        tap(main.findViewById(R.id.tv_record_start))
        assertEquals(listOf(RECORDER_START, RECORDER_START_CANNOT), events.takeLast(2))

        // With nothing listed as running, stop resets the tab: begin shows again and stop is gone.
        Device.setRunning(app, emptyList())
        tap(main.findViewById(R.id.tv_record_stop))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.tv_record_begin).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.tv_record_stop).visibility)
    }

    @Test
    fun theNotificationFollowsTheRecordingItsButtonsReachTheToolsAndReleaseMayRunTwice() {
        NotificationTool.instance.start(app)
        bus.post(RECORDER_BEGIN_SUCCESS)
        // While recording, the begin button is gone from the notification.
        assertEquals(View.GONE, shade().findViewById<View>(R.id.notify_begin).visibility)
        shade().findViewById<View>(R.id.notify_pause).performClick() // no recorder runs: an accidental stop
        idle()

        assertEquals(View.VISIBLE, shade().findViewById<View>(R.id.notify_begin).visibility)
        // release is called twice on purpose; the second call must not throw.
        NotificationTool.instance.release()
        NotificationTool.instance.release()
    }

    @Test
    fun aPausedRecordingKeepsItsStopButtonInTheNotification() {
        NotificationTool.instance.start(app)
        bus.post(RECORDER_BEGIN_SUCCESS)
        bus.post(RECORDER_PAUSE_SUCCESS)
        assertEquals(View.VISIBLE, shade().findViewById<View>(R.id.notify_stop).visibility)
        assertEquals(View.VISIBLE, shade().findViewById<View>(R.id.notify_start).visibility)
        assertEquals(View.GONE, shade().findViewById<View>(R.id.notify_begin).visibility)
        NotificationTool.instance.release()
    }

    @Test
    fun startFromTheNotificationWithoutPermissionsAsksForThemThroughTheDialog() {
        NotificationTool.instance.start(app)
        // Without permissions, begin in the notification opens AuthDialogActivity. The tv_open
        // button in its dialog then leads to ToolsDispenseActivity.
        shade().findViewById<View>(R.id.notify_begin).performClick()
        idle()
        val ask = open(AuthDialogActivity::class.java, shadowOf(app).nextStartedActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_open).performClick()
        idle()

        assertEquals(ToolsDispenseActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The dialog screen was told that it was opened from the notification.
        assertTrue(ask.intent.getBooleanExtra("isNotify", false))
        NotificationTool.instance.release()
    }

    @Test
    fun aHomePressWhileThePermissionsAreAskedThenARefusalClosesTheScreenOnce() {
        // the system answers a request an earlier screen left open; else this one is refused unasked
        PermissionUtils.onRequestPermissionsResult(Robolectric.buildActivity(Activity::class.java).get(), 123,
            arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        NotificationTool.instance.start(app)
        shade().findViewById<View>(R.id.notify_begin).performClick()
        idle()
        open(AuthDialogActivity::class.java, shadowOf(app).nextStartedActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_open).performClick()
        idle()
        val asking = open(ToolsDispenseActivity::class.java, shadowOf(app).nextStartedActivity)
        // The home key closes system dialogs with reason "homekey", which finishes the asking
        // screen.
        app.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"))
        idle()
        assertTrue(asking.isFinishing)

        val asked = shadowOf(asking).lastRequestedPermission
        // The refusal of its last request still arrives, and the negative button of the latest
        // dialog is pressed. This test passes as long as none of this throws.
        asking.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        NotificationTool.instance.release()
    }

    @Test
    fun aStartFromTheTabLeavesTheNotificationButtonsWorking() {
        allowAll()
        NotificationTool.instance.start(app)
        // Starts once through ToolsDispense; events are then cleared so that only the messages
        // from the notification tap remain.
        ToolsDispense.startRecording(app)
        events.clear()
        shade().findViewById<View>(R.id.notify_begin).performClick()
        idle()

        assertEquals(listOf(RECORDER_BEGIN), events)
    }

    @Test
    fun theHintBarLeadsToThePermissionOverviewAndItsFloatRowToTheOverlayPermission() {
        // Disabled notifications make the hint bar offer more permissions.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val main = open(MainActivity::class.java)
        assertEquals(app.getString(R.string.auth_more), main.text(R.id.tv_auth))
        // The hint's link opens AuthorityMindActivity, whose float row leads to
        // WindowPermissionActivity.
        main.findViewById<View>(R.id.tv_xiaomi).performClick()
        val overview = open(AuthorityMindActivity::class.java, shadowOf(app).nextStartedActivity)
        tap(overview.findViewById(R.id.rl_float_window))

        assertEquals(WindowPermissionActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun withStopAfterFloatAStopBringsTheFloatingButtonBack() {
        GetLocalParam.recordModelEntity = RecordModelEntity().apply { isRecordCloseFloat = true }
        // A bare RecorderService, never created, is listed so that stopRecording finds a recorder
        // running.
        Device.setRunning(app, listOf(RecorderService()))
        ToolsDispense.stopRecording(app)

        // The stop message goes out first, then SHOW_FLOATING, because isRecordCloseFloat is set.
        assertEquals(listOf(RECORDER_STOP, SHOW_FLOATING), events)
    }
}
