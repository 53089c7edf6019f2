/*
 * Opens the floating camera window through FloatingControlService with Robolectric's camera
 * shadows, then drives it with touches at its corners and centre. The corner icons are placed as
 * the view draws, so setup draws it once. The top-right corner is expected to close and release
 * the camera, and the top-left one to switch to camera id 0. A drag at the bottom-right should
 * resize the window as a square and save the new side in GetLocalParam. Cameras and the CAMERA
 * grant are set up before the service starts, and the looper is idled so the camera window exists
 * before it is looked up.
 */
package com.solnero.recorder.service

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.WindowManager
import com.solnero.recorder.MyApplication
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.host.Device
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.view.FloatingCameraSurfaceView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowLooper
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FloatingCameraTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var service: ServiceController<FloatingControlService>
    private lateinit var camera: FloatingCameraSurfaceView
    /**
     * Set when a test destroys the service itself, so teardown does not destroy it a second time.
     */
    private var stopped = false

    @Before
    fun openCamera() {
        Device.addCameras()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        service = startFloating(ToolsDispenseEnum.FLOATING)
        ToolsDispense.openCamera(app)
        ShadowLooper.idleMainLooper()
        camera = windows().filterIsInstance<FloatingCameraSurfaceView>().single()
        Device.updateSurfaces(windows())
        // the corner icons are placed as the view draws
        camera.draw(Canvas(Bitmap.createBitmap(camera.width, camera.height, Bitmap.Config.ARGB_8888)))
    }

    @After
    fun stop() {
        if (!stopped) service.destroy()
    }

    private fun touch(action: Int, x: Int, y: Int) {
        camera.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0))
    }

    @Test
    fun theFrontCameraPreviewsInTheSavedSquareAndTheCloseIconClosesIt() {
        // The window's width comes from the saved vertical camera size.
        assertEquals(GetLocalParam.verticalCameraParam.width, camera.width)
        val preview = shadowOf(MyApplication.getCamera())
        assertTrue(preview.isPreviewing)
        // The test expects the preview to start on camera id 1. The reverse-icon test expects id 0
        // after the switch.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId())

        // A tap 5 px inside the top-right corner hits the close icon.
        touch(MotionEvent.ACTION_DOWN, camera.width - 5, 5)
        touch(MotionEvent.ACTION_UP, camera.width - 5, 5)
        ShadowLooper.idleMainLooper()
        Device.updateSurfaces(windows())
        assertFalse(camera.isShown)
        assertTrue(preview.isReleased)
        assertNull(MyApplication.getCamera())
    }

    @Test
    fun resizingKeepsTheWindowSquareAndSavesIt() {
        val side = camera.width
        // Pressing 5 px inside the bottom-right corner and moving 60 left and 40 up should shrink
        // both sides by 60. The window stays square, and the new side is saved as the camera
        // height.
        touch(MotionEvent.ACTION_DOWN, side - 5, side - 5)
        touch(MotionEvent.ACTION_MOVE, side - 65, side - 45)
        val params = camera.layoutParams as WindowManager.LayoutParams
        assertEquals(side - 60, params.width)
        assertEquals(side - 60, params.height)
        assertEquals(side - 60, GetLocalParam.verticalCameraParam.height)
    }

    @Test
    fun theReverseIconSwitchesToTheBackCamera() {
        // A tap 5 px inside the top-left corner hits the reverse icon.
        touch(MotionEvent.ACTION_DOWN, 5, 5)
        touch(MotionEvent.ACTION_UP, 5, 5)
        assertEquals(0, ShadowCamera.getLastOpenedCameraId())
        assertTrue(shadowOf(MyApplication.getCamera()).isPreviewing)
    }

    @Test
    fun theIconsShownAgainHideAndTheirCountdownThenStops() {
        // Two taps in the middle hide and show the icons again. After another draw and ten seconds
        // of looper time, nothing may remain scheduled on the main looper, so the icons' countdown
        // has not kept rescheduling itself.
        touch(MotionEvent.ACTION_DOWN, camera.width / 2, camera.height / 2)
        touch(MotionEvent.ACTION_UP, camera.width / 2, camera.height / 2)
        touch(MotionEvent.ACTION_DOWN, camera.width / 2, camera.height / 2)
        touch(MotionEvent.ACTION_UP, camera.width / 2, camera.height / 2)
        camera.draw(Canvas(Bitmap.createBitmap(camera.width, camera.height, Bitmap.Config.ARGB_8888)))
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS)
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).nextScheduledTaskTime)
    }

    @Test
    fun stoppingTheControlsTakesTheCameraWindowAway() {
        // Destroying the control service must remove the camera window too.
        service.destroy()
        stopped = true
        assertTrue(windows().none { it is FloatingCameraSurfaceView })
    }
}
