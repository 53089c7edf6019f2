package com.solnero.recorder.util

import android.content.Context
import android.hardware.Camera
import android.view.Surface
import android.view.SurfaceHolder
import android.view.WindowManager
import com.solnero.recorder.MyApplication

/**
 * 摄像头管理（Camera1）
 * Opens one camera at a time, shows its preview on the given holder and keeps it in MyApplication.
 * The front camera is used first.
 */
@Suppress("DEPRECATION")
class CameraManage(private val windowManager: WindowManager) {

    private var context: Context? = null
    private var holder: SurfaceHolder? = null
    private var width = 0
    private var height = 0
    private var cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT

    /**
     * Releases any open camera, then opens the current one with the preview size nearest to
     * width x height. A camera that cannot be opened leaves the preview empty.
     */
    fun openCamera(context: Context, holder: SurfaceHolder?, width: Int, height: Int) {
        this.context = context
        this.holder = holder
        this.width = width
        this.height = height
        releaseCamera()
        var opened: Camera? = null
        try {
            val camera = Camera.open(findCameraId())
            opened = camera
            camera.setDisplayOrientation(displayOrientation())
            val parameters = camera.parameters
            parameters.supportedPreviewSizes?.minByOrNull {
                Math.abs(it.width * it.height - width * height)
            }?.let {
                parameters.setPreviewSize(it.width, it.height)
            }
            camera.parameters = parameters
            camera.setPreviewDisplay(holder)
            camera.startPreview()
            MyApplication.setCamera(camera)
        } catch (e: Exception) {
            opened?.release()
            e.printStackTrace()
        }
    }

    /**
     * 切换前后摄像头
     * @param front true for the front camera, false for the back one
     */
    fun switchCamera(front: Boolean) {
        cameraId = if (front) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        context?.let {
            openCamera(it, holder, width, height)
        }
    }

    fun releaseCamera() {
        MyApplication.getCamera()?.let {
            it.stopPreview()
            it.release()
        }
        MyApplication.setCamera(null)
    }

    /**
     * The id of the first camera facing the chosen way, or 0 when there is none.
     */
    private fun findCameraId(): Int {
        val info = Camera.CameraInfo()
        for (i in 0 until Camera.getNumberOfCameras()) {
            Camera.getCameraInfo(i, info)
            if (info.facing == cameraId) {
                return i
            }
        }
        return 0
    }

    /**
     * Turns the preview to match the display's rotation; the front camera is mirrored.
     */
    private fun displayOrientation(): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(findCameraId(), info)
        val degrees = when (windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }
}
