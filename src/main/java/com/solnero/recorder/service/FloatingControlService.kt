/*
 * Runs as a foreground service that owns the overlay widgets (a floating button with its menu, a
 * floating camera and a drawing layer) and drives them from messages posted on the "RecorderCode"
 * LiveEventBus channel. onStartCommand gets the WindowManager, subscribes the bus observer and a
 * configuration receiver, registers a timer observer, then posts a SHOW message chosen by the
 * "param_tools" extra, so each widget is opened through the same observer path. Recording-state
 * messages update the button and menu, and the timer observer turns elapsed milliseconds into text
 * on both. A screenshot checks the projection, hides the button, waits for layout when it was
 * visible, then captures one frame on a worker thread and stores it as a PNG, a database row and a
 * MediaStore entry. onDestroy removes the overlays and unregisters the bus observer and receiver.
 */
package com.solnero.recorder.service

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.format.DateUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.solnero.recorder.R
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.Picture
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.observer.Observer
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.floating.FloatButton
import com.solnero.recorder.service.floating.FloatDrawing
import com.solnero.recorder.service.floating.FloatMenu
import com.solnero.recorder.service.floating.FloatingCamera
import com.solnero.recorder.ui.MediaProjectionPermissionActivity
import com.solnero.recorder.util.MediaUtil
import com.solnero.recorder.util.NotificationUtil
import com.solnero.recorder.util.ProjectUtil
import com.jeremyliao.liveeventbus.LiveEventBus

import java.io.File
import java.io.FileOutputStream

class FloatingControlService : Service() {
    /**
     * Each overlay reference stays null until its SHOW message first arrives; later SHOW messages
     * reuse the instance and only change visibility, except the drawing layer, which is dropped on
     * CLOSE_DRAWING.
     */
    private var floatButton: FloatButton? = null
    private var floatMenu: FloatMenu? = null
    private var floatingCamera: FloatingCamera? = null
    private var floatDrawing: FloatDrawing? = null
    /**
     * Set in onStartCommand; the open methods and the capture path throw NullPointerException if
     * it is still null when they run.
     */
    private var windowManager: WindowManager? = null
    /**
     * Holds the capture display made in acquireScreenshotImage so saveScreenshot can release it
     * once the PNG is written.
     */
    private var virtualDisplay: VirtualDisplay? = null
    /**
     * Same channel that start() and onStartCommand post to, so messages sent from elsewhere in the
     * app reach liveDataObserver.
     */
    private val recorderEventBus = LiveEventBus.get<Any>("RecorderCode")
    private val recorderTimeObserver: Observer = object : Observer {
        override fun onUpdate(time: Long) {
            // formatElapsedTime takes seconds, so the millisecond value is divided first; for
            // example 75500 ms becomes 75 s and shows as "01:15".
            val string = DateUtils.formatElapsedTime(time / 1000)
            floatButton?.setTime(string)
            floatMenu?.setTime(string)
        }
    }

    /**
     * Declares no methods, so a bound client gets no API through it.
     */
    inner class MyBinder : Binder()

    /**
     * Dispatches each bus message to the overlays; values not listed fall through the when with no
     * effect. It is subscribed with observeForever, so it receives messages without a lifecycle
     * owner until onDestroy removes it.
     */
    private val liveDataObserver: androidx.lifecycle.Observer<Any?> =
        androidx.lifecycle.Observer { data ->
            when (data) {
                LiveDataBusEntity.SHOW_FLOATING -> {
                    openFloatButton()
                }

                // Closing the floating UI also hides the camera and puts the menu back into its
                // camera-open state.
                LiveDataBusEntity.CLOSE_FLOATING -> {
                    floatButton?.setVisibility(View.GONE)
                    floatingCamera?.applyVisibility(View.GONE)
                    floatMenu?.showCameraOpen()
                }

                // Unlike CLOSE_FLOATING, this leaves the camera and the menu untouched.
                LiveDataBusEntity.HIDE_FLOATING -> {
                    floatButton?.setVisibility(View.GONE)
                }

                LiveDataBusEntity.SHOW_CAMERA -> {
                    openFloatingCamera()
                }

                LiveDataBusEntity.CLOSE_CAMERA -> {
                    floatingCamera?.applyVisibility(View.GONE)
                    floatMenu?.showCameraOpen()
                }

                LiveDataBusEntity.SHOW_DRAWING -> {
                    openFloatDrawing()
                }

                LiveDataBusEntity.CLOSE_DRAWING -> {
                    floatDrawing?.hide()
                    // Nulling the reference makes the next SHOW_DRAWING build a new layer instead
                    // of reusing this one.
                    floatDrawing = null
                }

                LiveDataBusEntity.RECORDER_COUNTDOWN -> {
                    // 倒数中
                    floatButton?.showCountdown()
                }

                LiveDataBusEntity.RECORDER_BEGIN_SUCCESS -> {
                    // 录屏开始
                    floatButton?.showRecording()
                    floatMenu?.showRecording()
                }

                LiveDataBusEntity.RECORDER_START_SUCCESS -> {
                    floatButton?.showResumed()
                    floatMenu?.showResumed()
                }

                LiveDataBusEntity.RECORDER_PAUSE_SUCCESS -> {
                    // 录屏暂停
                    floatButton?.showPaused()
                    floatMenu?.showPaused()
                }

                LiveDataBusEntity.RECORDER_STOP_SUCCESS -> {
                    // 录屏结束
                    floatButton?.resetState()
                    floatMenu?.resetState()
                    floatButton?.setTime("")
                    floatMenu?.setTime("")
                }

                // Handled the same as a normal stop: both widgets are reset and their time text
                // cleared.
                LiveDataBusEntity.RECORDER_STOP_ACCIDENT -> {
                    floatButton?.resetState()
                    floatMenu?.resetState()
                    floatButton?.setTime("")
                    floatMenu?.setTime("")
                }
                LiveDataBusEntity.GET_SCREENSHOT_MEDIA_PICTURE -> {
                    // The capture flow starts on the main looper 300 ms after the message, not
                    // inside the observer call.
                    Handler(Looper.getMainLooper()).postDelayed({
                        startScreenshotFlow()
                    }, 300)
                }
            }
        }

    /**
     * 尝试创建虚拟显示，判断录屏授权是否可用
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun ensureProjection(success: () -> Unit, fail: () -> Unit) {
        // Probes the projection by creating a throwaway virtual display with no surface and
        // releasing it at once. A non-null display runs success; a null one, including when no
        // projection exists, runs fail. A SecurityException runs neither callback and posts the
        // failure message instead.
        try {
            val metrics = DisplayMetrics()
            if (windowManager == null) throw NullPointerException()
            windowManager!!.defaultDisplay.getRealMetrics(metrics)
            val screenWidth = metrics.widthPixels
            val screenHeight = metrics.heightPixels
            val virtualDisplay =
                MediaProjectionService.mediaProjection?.createVirtualDisplay(
                    "recorderService",
                    screenWidth,
                    screenHeight,
                    GetLocalParam.recordModelEntity.dpi,//参数，dpi
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,//参数，flags
                    null,//参数，surface
                    null,//参数，callback
                    null//参数，handler
                )
            // Released before either callback runs, so the probe display never outlives this call.
            virtualDisplay?.release()
            if (virtualDisplay != null) success() else fail()
        } catch (e: SecurityException) {
            recorderEventBus.post(LiveDataBusEntity.GET_SCREENSHOT_MEDIA_PICTURE_FAIL)
        }
    }

    private fun openFloatButton() {
        // Button and menu are created together, so an existing button means the menu exists too
        // and only visibility needs changing.
        if (floatButton != null) {
            // 如果已经有按钮在，打开隐藏窗口
            floatButton?.setVisibility(View.VISIBLE)
            return
        }
        if (windowManager == null) throw NullPointerException()
        floatButton = FloatButton(this, windowManager!!)
        floatButton?.initView()
        if (windowManager == null) throw NullPointerException()
        floatMenu = FloatMenu(this, windowManager!!)
        floatMenu?.initView()
        floatMenu?.setOnFloatMenuListener(object : FloatMenu.OnFloatMenuListener {
            override fun onScreenCapture() {
                startScreenshotFlow()
            }
        })
        // Each move of the button repositions the menu next to it, using the button layout's
        // current width.
        floatButton?.setOnPositionChangedListener { p ->
            floatMenu!!.showAt(p.x, p.y, floatButton!!.layout.width)
        }
    }

    private fun openFloatingCamera() {
        if (floatingCamera != null) {
            floatingCamera?.applyVisibility(View.VISIBLE)
        } else {
            if (windowManager == null) throw NullPointerException()
            floatingCamera = FloatingCamera(this, windowManager!!)
            floatingCamera?.show()
        }
        // Runs on both paths, so the menu reflects the shown camera whether it was just created or
        // only made visible again.
        floatMenu?.showCameraClosed()
    }

    private fun openFloatDrawing() {
        // Created only once; a repeated SHOW_DRAWING while the layer exists does nothing.
        if (floatDrawing == null) {
            if (windowManager == null) throw NullPointerException()
            floatDrawing = FloatDrawing(this, windowManager!!)
            floatDrawing?.show()
        }
    }

    private fun saveScreenshot(image: Image) {
        val width: Int = image.width
        val height: Int = image.height
        val planes: Array<Image.Plane> = image.planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        val rowStride = planes[0].rowStride
        // Rows may be padded past the visible pixels. Example: width 1080, pixelStride 4,
        // rowStride 4352 gives rowPadding 4352 - 4320 = 32 bytes, so the bitmap is made 1080 +
        // 32/4 = 1088 px wide to take the padded rows as they are.
        val rowPadding = rowStride - pixelStride * width
        var bitmap =
            Bitmap.createBitmap(
                width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888
            )
        bitmap.copyPixelsFromBuffer(buffer)
        // Crops back to width by height, dropping the padding columns added above.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)
        image.close()

        if (bitmap != null) {
            // The name comes from the current time; if that file already exists it is reused and
            // the stream below overwrites it.
            val imgPath =
                AppConfig.picturePath + File.separator + ProjectUtil.formatTimestamp(System.currentTimeMillis()) + ".png"
            val file = File(imgPath)
            if (!file.exists()) {
                file.createNewFile()
            }

            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
            image.close()

            virtualDisplay?.release()
            // This method runs on the capture worker thread, so the toast and re-showing the
            // button are posted to the main looper.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    this@FloatingControlService,
                    getString(R.string.screenshot_of_success),
                    Toast.LENGTH_SHORT
                ).show()
                floatButton?.setVisibility(View.VISIBLE)
            }
            // 打开的通知
            val contentText: String =
                getString(R.string.screenshot_of_success_text)
            NotificationUtil.showNotificationOrGuide(this, contentText)
            // 写数据到数据库
            val curPath = imgPath
            // Name is the text after the last "/", such as "<timestamp>.png"; the type field is
            // the second piece of a split on ".", which is "png" as long as the formatted
            // timestamp holds no dot.
            val curName = curPath.substring(curPath.lastIndexOf("/") + 1)
            val picture = Picture(
                0,
                curName,
                curPath,
                curName.split(".").toTypedArray()[1],
                file.length(),
                file.lastModified(),
                bitmap.width,
                bitmap.height
            )
            // The insert runs on the worker thread; the list refresh is posted only after it
            // returns.
            AppDatabase.getInstance(this).pictureDao.insert(picture)
            recorderEventBus.post(LiveDataBusEntity.REFRESH_LIST_PICTURE)
            MediaUtil.insertImageToMediaStore(this@FloatingControlService, imgPath)
            SCConfig.reportTask(
                "\u4e3b\u529f\u80fd_\u622a\u5c4f",
                0.3f
            )
        }
    }

    /**
     * 需要一个vituralDisiplay
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun acquireScreenshotImage() {
        val metrics = DisplayMetrics()
        if (windowManager == null) throw NullPointerException()
        windowManager!!.defaultDisplay.getRealMetrics(metrics)
        val screenWidth = metrics.widthPixels
        val screenHeight = metrics.heightPixels
        // With maxImages 1 the reader holds a single frame, which is enough for one screenshot.
        val imageReader =
            ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1)
        // Mirrors the default display into the reader's surface at the real screen size, with the
        // same dpi as the probe in ensureProjection.
        virtualDisplay = MediaProjectionService.mediaProjection!!.createVirtualDisplay(
            "recorderService",
            screenWidth,
            screenHeight,
            GetLocalParam.recordModelEntity.dpi,//参数，dpi
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,//参数，flags
            imageReader.surface,//参数，surface
            null,//参数，callback
            null//参数，handler
        )
        var image: Image?
        do {
            // acquireLatestImage returns null until the mirrored display has delivered a frame, so
            // this polls until one arrives.
            image = imageReader.acquireLatestImage()
        } while (image == null)
        // saveScreenshot closes the image; the reader is closed only after saving has finished.
        saveScreenshot(image)
        imageReader.close()
    }

    private fun startScreenshotFlow() {
        ensureProjection({
            // Below Lollipop no capture is attempted; only a toast is shown.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Visibility is read before hiding. If the button was not on screen there is no
                // layout change to wait for, so capture starts at once.
                val buttonShown = floatButton?.layout?.isShown == true
                floatButton?.setVisibility(View.GONE)
                if (!buttonShown) {
                    Thread {
                        acquireScreenshotImage()
                    }.start()
                    return@ensureProjection
                }
                // After hiding, capture waits for the next layout pass so the button is off screen
                // in the frame; the listener removes itself so it fires only once.
                floatButton?.layout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        floatButton?.layout?.let {
                            it.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                        }
                        Thread {
                            acquireScreenshotImage()
                        }.start()
                    }
                })
            } else Toast.makeText(
                this@FloatingControlService,
                getString(R.string.android5_screen_toast),
                Toast.LENGTH_SHORT
            ).show()
        }, {
            // Fail path asks for screen-capture permission again through the activity with
            // requestCode 201; NEW_TASK is needed to start an activity from a service context.
            val intent =
                Intent(this@FloatingControlService, MediaProjectionPermissionActivity::class.java)
            intent.putExtra("requestCode", 201)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        })
    }

    //支持其他组件与服务建立连接
    override fun onBind(intent: Intent): IBinder {
        return MyBinder()
    }

    /**
     * Removes every overlay that was created and unregisters the bus observer and receiver added
     * in onStartCommand, then releases the notification.
     */
    override fun onDestroy() {
        super.onDestroy()
        floatButton?.release()
        floatMenu?.removeView()
        floatingCamera?.removeView()
        floatDrawing?.hide()
        recorderEventBus.removeObserver(liveDataObserver)
        unregisterReceiver(broadcastReceiver)
        //关闭通知
        NotificationTool.instance.release()
    }

    /**
     * Each start enters the foreground first, then increments the float count, wires up the
     * observers and posts the SHOW message for the requested tool.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationTool.instance.startForeground(this)
        GetLocalParam.recorderFloatCount++
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        recorderEventBus.observeForever(liveDataObserver)
        registerReceiver(broadcastReceiver, IntentFilter().apply {
            addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        })
        RunTimerOb.registerObserver(recorderTimeObserver)
        // RECORD maps to SHOW_FLOATING, the same as FLOATING.
        when (intent?.getSerializableExtra("param_tools") as ToolsDispenseEnum) {
            ToolsDispenseEnum.FLOATING,
            ToolsDispenseEnum.RECORD -> {
                LiveEventBus.get<Any>("RecorderCode")
                    .post(LiveDataBusEntity.SHOW_FLOATING)
            }
            ToolsDispenseEnum.CAMERA -> {
                LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.SHOW_CAMERA)
            }
            ToolsDispenseEnum.DRAWING -> {
                LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.SHOW_DRAWING)
            }
        }
        // START_NOT_STICKY: the system does not recreate the service on its own after killing it.
        return START_NOT_STICKY
    }

    /**
     * Registered for configuration changes such as rotation: button and camera refresh their
     * layout and the menu is hidden.
     */
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            floatButton?.refresh()
            floatMenu?.hide()
            floatingCamera?.refresh()
        }
    }

    companion object {
        fun start(context: Context, toolsDispenseEnum: ToolsDispenseEnum) {
            // When the service already runs, the SHOW message is posted straight to the bus
            // instead of starting it again, so onStartCommand does not run a second time; the
            // mapping matches onStartCommand.
            if (ProjectUtil.isServiceRunning(context, FloatingControlService::class.java.name)) {
                // 再启动一次
                when (toolsDispenseEnum) {
                    ToolsDispenseEnum.FLOATING -> {
                        LiveEventBus.get<Any>("RecorderCode")
                            .post(LiveDataBusEntity.SHOW_FLOATING)
                    }
                    ToolsDispenseEnum.CAMERA -> {
                        LiveEventBus.get<Any>("RecorderCode")
                            .post(LiveDataBusEntity.SHOW_CAMERA)
                    }
                    ToolsDispenseEnum.DRAWING -> {
                        LiveEventBus.get<Any>("RecorderCode")
                            .post(LiveDataBusEntity.SHOW_DRAWING)
                    }
                    ToolsDispenseEnum.RECORD -> {
                        LiveEventBus.get<Any>("RecorderCode")
                            .post(LiveDataBusEntity.SHOW_FLOATING)
                    }
                }
            } else {
                val intent = Intent(context, FloatingControlService::class.java)
                intent.putExtra("param_tools", toolsDispenseEnum)
                // On Android O and later startForegroundService requires the service to call
                // startForeground soon, which onStartCommand does first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            }
        }

        /**
         * stopService leads to onDestroy, which performs all the teardown.
         */
        fun stop(context: Context) {
            context.stopService(Intent(context, FloatingControlService::class.java))
        }
    }
}
