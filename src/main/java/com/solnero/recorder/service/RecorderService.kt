/*
 * Runs one screen recording per start command and then offers a completion overlay for the file it
 * produced. onStartCommand enters the foreground, loads the record settings, subscribes to the
 * "RecorderCode" bus, configures the CaptureManager and CaptureInfo, and calls beginCapture.
 * beginCapture probes the shared MediaProjection, then either starts capture (after a countdown
 * when overlays are allowed) or opens the permission screen. Later start, pause and stop commands
 * arrive on the bus, and the observer answers each with a success or cannot code. When the capture
 * library reports success, finishRecording stores the video and either shows the overlay or stops
 * the service. width, height, moviePath and captureInfo are shared by these steps, so
 * configureCapture must run before beginCapture and finishRecording.
 */
package com.solnero.recorder.service

import android.annotation.TargetApi
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.RectF
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaMetadataRetriever
import android.media.MediaRecorder
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Surface
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.welbetec.framekt.util.FileUtil
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.db.AppDatabase
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.RecordModelEntity
import com.solnero.recorder.model.entity.Video
import com.solnero.recorder.permission.FloatWindowManagerNoDialog
import com.solnero.recorder.permission.rom.MiuiUtils
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.floating.FloatDialog
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.ui.MediaProjectionPermissionActivity
import com.solnero.recorder.util.ActivityStartCheckUtils
import com.solnero.recorder.util.MediaUtil
import com.solnero.recorder.util.NotificationUtil
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.util.ShakeUtils
import com.solnero.recorder.util.VideoUtil
import com.solnero.recorder.view.CountDownView
import com.solnero.recorder.view.binding.setNotQuickClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.welnelin.api.CaptureInfo
import com.welnelin.api.CaptureManager
import com.welnelin.api.StateListener
import com.alvaza.base.lib.utils.CoreUtils
import com.alvaza.base.lib.utils.FileUtils

import java.io.File

/*
Service that runs the screen recording and shows the completion window.
 */
class RecorderService : Service() {

    /**
     * From O onward startForegroundService is used, which requires the service to call
     * startForeground promptly; onStartCommand does that as its first step through
     * NotificationTool.
     */
    companion object {
        fun startService(context: Context, intent: Intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                context.startForegroundService(intent)
            }else {
                context.startService(intent)
            }
        }
        /**
         * Only asks the system to stop the service; releasing the projection and removing the
         * overlay happen in onDestroy.
         */
        fun stop(context: Context) {
            val intent = Intent(context, RecorderService::class.java)
            context.stopService(intent)
        }
    }

    /**
     * Assigned in onStartCommand. Every overlay add or remove and the display queries in
     * configureCapture go through it, so none of them may run before the first start command.
     */
    private lateinit var windowManager: WindowManager
    /**
     * Working capture size, rewritten from recordModel.width and clampSize by both
     * configureCapture and prepareVirtualDisplay. finishRecording falls back to it when the file's
     * metadata cannot be read.
     */
    private var width = 0
    private var height = 0
    /**
     * Settings snapshot taken in onStartCommand, whose width and height are then overwritten with
     * the result of calculateSize.
     */
    private lateinit var  recordModel:RecordModelEntity

    /** Recording completion window  */
    private var completeView: View? = null

    /**
     * These three are created once by configureCapture and then reused for later starts of the
     * same service instance.
     */
    private var captureManager: CaptureManager? = null
    private var captureInfo: CaptureInfo? = null
    private var stateListener: StateListener? = null
    /**
     * Added to the window only for the countdown and removed in its finish callback, before
     * capture starts.
     */
    private val countDownView by lazy {
        CountDownView(this)
    }
    /**
     * One channel carries both the commands this service handles and the status codes it posts
     * back.
     */
    private val recorderBus: Observable<Any> = LiveEventBus.get("RecorderCode")
    private val shakeUtils by lazy {
        ShakeUtils(this)
    }
    inner class MyBinder : Binder(){

    }
    /**
     * Start resumes a paused capture through continueCapture; it does not begin a new one. Pause
     * and start move RunTimerOb along with the capture, and only when the library returns true.
     * GET_SCREENSHOT_MEDIA_VIDEO runs the projection check and start path again.
     */
    private val observer = Observer<Any>{
            when (it) {
                LiveDataBusEntity.RECORDER_START -> {
                    if (continueCapture()) {
                        RunTimerOb.resume()
                        recorderBus.post(LiveDataBusEntity.RECORDER_START_SUCCESS)
                    } else {
                        recorderBus.post(LiveDataBusEntity.RECORDER_START_CANNOT)
                    }
                }
                LiveDataBusEntity.RECORDER_PAUSE -> {
                    if (pauseCapture()) {
                        RunTimerOb.pause()
                        recorderBus.post(LiveDataBusEntity.RECORDER_PAUSE_SUCCESS)
                    } else {
                        recorderBus.post(LiveDataBusEntity.RECORDER_PAUSE_CANNOT)
                    }
                }
                LiveDataBusEntity.RECORDER_STOP -> {
                    // Shake listening and the timer are cleared before the stop request. The
                    // finished file is not handled here; it arrives later through
                    // stateListener.onSuccess and finishRecording.
                    shakeUtils.unregister()
                    RunTimerOb.reset()
                    stopCapture()
                }
                LiveDataBusEntity.GET_SCREENSHOT_MEDIA_VIDEO->{
                    beginCapture();
                }
            }
    }

    /**
     * A new, empty binder is returned for each bind, so binding exposes no calls to clients.
     */
    override fun onBind(intent: Intent): IBinder {
        return MyBinder()
    }

    /**
     * Stops the shared projection and drops it, so the next recording asks for consent again, and
     * removes the completion window if it is still attached, so no overlay outlives the service.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaProjectionService.mediaProjection?.stop()
        MediaProjectionService.mediaProjection = null
        // observeForever is not tied to any lifecycle, so without this removal the destroyed
        // service would keep receiving bus commands.
        recorderBus.removeObserver(observer)
        completeView?.also {
            windowManager.removeViewImmediate(it)
        }
        completeView = null
        NotificationTool.instance.refreshNotification()
    }

    /**
     * Set to a new timestamped path by configureCapture for each run. The completion window, its
     * delete action and finishRecording all act on this value.
     */
    private var moviePath:String = ""
    private fun showCompleteWindow() {
        // A non-null completeView means the overlay is already attached, so a second call would
        // add it twice.
        if (completeView != null) {
            return
        }
        SCConfig.reportView("录屏结束弹窗访问", null, "录屏结束弹窗", null)

        completeView = LayoutInflater.from(this).inflate(R.layout.dialog_recorder_complete, null)
        var imageVideo = completeView!!.findViewById<ImageView>(R.id.window_iv_video)
        // The bitmap Glide loads from the recorded video file serves as the overlay thumbnail.
        var requestOptions = Glide.with(this).asBitmap().load(moviePath)
        requestOptions.into(imageVideo)
        val vipView = completeView!!.findViewById<TextView>(R.id.window_tv_edit)
        val vipViewLine = completeView!!.findViewById<View>(R.id.view_edit)
        // Unless isFullVersion is set, the edit button is hidden together with its divider.
        if (!MyApplication.isFullVersion){
            vipView.visibility = View.GONE
            vipViewLine.visibility = View.GONE
        }

        // Each button reports its own click and then shares handleCompleteWindowClick, which
        // routes by view id. The open_vip button reports nothing.
        completeView!!.findViewById<View>(R.id.window_iv_close).setNotQuickClickListener {
            SCConfig.reportClick("关闭", "录屏结束弹窗", null, "录屏结束弹窗", "关闭")
            handleCompleteWindowClick(it)
        }
        completeView!!.findViewById<View>(R.id.window_iv_open_video).setNotQuickClickListener(){
            SCConfig.reportClick("播放", "录屏结束弹窗", null, "录屏结束弹窗", "播放")
            handleCompleteWindowClick(it)
        }
        completeView!!.findViewById<View>(R.id.window_tv_delete).setNotQuickClickListener(){
            SCConfig.reportClick("删除", "录屏结束弹窗", null, "录屏结束弹窗", "删除")
            handleCompleteWindowClick(it)
        }
        completeView!!.findViewById<View>(R.id.window_tv_edit).setNotQuickClickListener(){
            SCConfig.reportClickAndSetFeature("编辑", "录屏结束弹窗", null, "录屏结束弹窗", "编辑", null)
            handleCompleteWindowClick(it)
        }
        completeView!!.findViewById<View>(R.id.window_tv_share).setNotQuickClickListener(){
            SCConfig.reportClick("分享", "录屏结束弹窗", null, "录屏结束弹窗", "分享")
            handleCompleteWindowClick(it)
        }
        completeView!!.findViewById<View>(R.id.window_tv_open_vip).setNotQuickClickListener(){
            handleCompleteWindowClick(it)
        }
        // The full-screen overlay relies on the overlay permission that finishRecording checks
        // before calling this.
        windowManager.addView(completeView, ProjectUtil.createFullscreenLayoutParams(this))
    }



    /*
     * Clamps the capture size to the supported ranges
     * and rounds width and height down to multiples of 8
    **/
    private fun clampSize() {
        if (width > MyApplication.screenWidth) {
            width = MyApplication.screenWidth
        }
        if (height > MyApplication.screenHeight) {
            height = MyApplication.screenHeight
        }
        // heigths bounds width and widths bounds height, and each raised or lowered side
        // recomputes the other from the screen ratio with integer division. The checks run in
        // order, so a later bound wins even if it pushes the other side back past an earlier one.
        if ( MyApplication.heigths.lower > width) {
            width = MyApplication.heigths.lower
            height = width * MyApplication.screenHeight / MyApplication.screenWidth

        }
        if (MyApplication.heigths.upper < width) {
            width = MyApplication.heigths.upper
            height = width * MyApplication.screenHeight / MyApplication.screenWidth
        }
        if (MyApplication.widths.lower > height) {
            height =  MyApplication.widths.lower
            width = height * MyApplication.screenWidth / MyApplication.screenHeight
        }
        if (MyApplication.widths.upper < height) {
            height = MyApplication.widths.upper
            width = height * MyApplication.screenWidth / MyApplication.screenHeight
        }

        // Each side is rounded down to a multiple of 8, for example a height of 1605 becomes 1600
        // and 1080 stays 1080. The aspect ratio is not recomputed afterwards.
        if (height % 8 != 0) {
            height -= height % 8
        }
        if (width % 8 != 0) {
            width -= width % 8
        }


    }

    /**
     * Play, edit, share and VIP open MainActivity with type 0, 1, 2 and 3; only the first three
     * pass moviePath. The teardown at the end runs for every id, including delete. So the overlay
     * goes and the service is stopped in the same call that opens the delete dialog, and the
     * confirm callback runs later.
     */
    private fun handleCompleteWindowClick(view: View?) {
        when (view?.id) {

            R.id.window_tv_edit -> {
                val intent = Intent(this@RecorderService, MainActivity::class.java)
                intent.putExtra("nameMoviePath",moviePath)
                intent.putExtra("type", 1)
                ActivityStartCheckUtils.startActivity(this, intent)
            }
            R.id.window_tv_share -> {
                val intent = Intent(this@RecorderService, MainActivity::class.java)
                intent.putExtra("nameMoviePath",moviePath)
                intent.putExtra("type", 2)
                ActivityStartCheckUtils.startActivity(this, intent)
            }
            R.id.window_iv_open_video -> {
                val intent = Intent(this@RecorderService, MainActivity::class.java)
                intent.putExtra("nameMoviePath",moviePath)
                intent.putExtra("type", 0)
                ActivityStartCheckUtils.startActivity(this, intent)
            }
            R.id.window_tv_delete -> {
                val dialog = FloatDialog(this,windowManager)
                dialog.show()
                dialog.setConfirmClick {
                    // The database row is removed and the list refresh is posted only when the
                    // file itself was deleted. On failure both stay as they were.
                    if (FileUtil.deleteFile(moviePath)) {
                        Toast.makeText(this,getString(R.string.delete_the_succeed),Toast.LENGTH_LONG).show()
                        var db = AppDatabase.getInstance(this)
                        db.videoDao.deleteByPath(moviePath)
                        recorderBus.post(LiveDataBusEntity.REFRESH_LIST_VIDEO)
                    } else {
                        Toast.makeText(this,getString(R.string.delete_failed),Toast.LENGTH_LONG).show()
                    }
                    SCConfig.reportClick("确认删除", "录屏结束弹窗", null, null, "确认删除")
                }
            }
            R.id.window_tv_open_vip->{
                val intent = Intent(this@RecorderService, MainActivity::class.java)
                intent.putExtra("type", 3)
                ActivityStartCheckUtils.startActivity(this, intent)
            }
        }
        completeView?.also {
            windowManager.removeViewImmediate(it)
        }
        completeView = null
        stopService(Intent(this@RecorderService, RecorderService::class.java))
        recorderBus.post(LiveDataBusEntity.REFRESH_LIST_VIDEO)
    }

    /**
     * Starts the countdown and the recording when the projection is ready,
     * otherwise asks for the screen capture permission
     */
    private fun beginCapture() {
        prepareVirtualDisplay(
                {
                    // With the overlay permission, the countdown overlay appears and the floating
                    // window is optionally hidden, and capture starts only when the countdown
                    // ends. Without the permission, capture starts at once with no countdown.
                    if (FloatWindowManagerNoDialog.getInstance().checkPermission(this) ) {
                        windowManager.addView(
                                countDownView,
                                ProjectUtil.createCenterLayoutParams(this)
                        )
                        LiveEventBus.get<Any>("RecorderCode")
                            .post(LiveDataBusEntity.RECORDER_COUNTDOWN)
                        if (recordModel.isRecordCloseFloat){
                            LiveEventBus.get<Any>("RecorderCode")
                                .post(LiveDataBusEntity.HIDE_FLOATING)
                        }
                        countDownView.startCountDown(recordModel.valueCountdown) {
                            windowManager.removeViewImmediate(countDownView)
                            // captureInfo was filled by configureCapture, which onStartCommand
                            // runs before beginCapture.
                            startCapture(captureInfo!!)
                        }
                    } else {
                        startCapture(captureInfo!!)
                    }
                }, {
            val intent = Intent(
                    this@RecorderService,
                    MediaProjectionPermissionActivity::class.java
            )
            // On this path the service only launches the permission activity with request code
            // 200; it does not start capture itself.
            intent.putExtra("requestCode", 200)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        )
    }

    private fun startCapture(info:CaptureInfo){
        // Requires a non-null mediaProjection. beginCapture reaches this only through the success
        // callback of prepareVirtualDisplay, which needs a projection to get a display.
        captureManager!!.start(info, stateListener, MediaProjectionService.mediaProjection!!)

    }

    private fun stopCapture(){
        captureManager?.stop(true,false)
    }

    /**
     * The Boolean returned by the library decides whether the observer posts the SUCCESS or the
     * CANNOT code.
     */
    private fun continueCapture():Boolean{
        return captureManager!!.continueCapture()
    }
    private fun pauseCapture():Boolean {
        return captureManager!!.pause()
    }

    /**
     * Called from stateListener.onRecordBegin once the library has actually begun. It starts the
     * timer and posts the begin code. It also joins six setting titles with full-width commas for
     * the report.
     */
    private fun onRecordBegin2() {
        RunTimerOb.start()
        recorderBus.post(LiveDataBusEntity.RECORDER_BEGIN_SUCCESS)
        if (recordModel.isShakeCloseRecord){
            shakeUtils.register()
            shakeUtils.setOnShakeListener(object : ShakeUtils.OnShakeListener{
                override fun onShake() {
                    // A shake stops the recording through ToolsDispense rather than calling
                    // stopCapture directly.
                    ToolsDispense.stopRecording(this@RecorderService)
                    SCConfig.reportClick(null, "系统页", null, null, "摇一摇停止录制")
                }

            })
        }
        val title = StringBuffer()
            .append(getString(recordModel.recordParamOrientation.title)).append("，")
            .append(getString(recordModel.recordParamDefinition.title)).append("，")
            .append(getString(recordModel.recordParamFps.title)).append("，")
            .append(getString(recordModel.recordParamBit.title)).append("，")
            .append("录音"+getString(recordModel.recordParamMicrophone.title)).append("，")
            .append(getString(recordModel.recordParamWatermark.title))
            .toString()
        SCConfig.reportClick(title, "系统页", null, null, "开始录屏")

    }

    /**
     * Checks that the projection is usable by creating a virtual display with no surface and
     * releasing it at once. A null projection makes the safe call yield null, which runs fail. A
     * SecurityException posts the FAIL code, and neither callback runs.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun prepareVirtualDisplay(success: () -> Unit, fail: () -> Unit) {
        try {
            width = recordModel.width
            // For example, a width of 720 on a 1080×2400 screen gives 720*2400/1080 = 1600 before
            // clamping.
            height = (width * MyApplication.screenHeight).div(MyApplication.screenWidth)
            clampSize()
            val virtualDisplay:VirtualDisplay? = MediaProjectionService.mediaProjection?.createVirtualDisplay(
                    "recorderService",
                    width,
                    height,
                    recordModel.dpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    null,
                    null,
                    null
            )
            if (virtualDisplay != null) {
                virtualDisplay.release()
                success()
            } else {
                fail()
            }
        } catch (e: SecurityException) {
            recorderBus.post(LiveDataBusEntity.GET_SCREENSHOT_MEDIA_VIDEO_FAIL)
        }
    }

    /**
     * When the watermark setting has isShowVip, the watermark is cleared with nulls. Otherwise the
     * asset for the current edition is copied into cacheDir once, decoded and placed by
     * computeWatermarkRect. If decoding throws, setWatermark is not called on this run.
     */
    private fun applyWatermark(videoWidth: Int, scale: Float) {
        if (recordModel.recordParamWatermark.isShowVip){
            captureInfo!!.setWatermark(null,null)
        }else{
           var f: File = if (MyApplication.isFullVersion) File(this.cacheDir,  "solneroNewWatermark.png") else File(this.cacheDir, "solnero_new_watermark.png")
            var imagePath = f.absolutePath
            if (!f.exists()) {
                if (MyApplication.isFullVersion) CoreUtils.assetRes2File(this.assets, "solneroNewWatermark.png", imagePath)
               else CoreUtils.assetRes2File(this.assets, "solnero_new_watermark.png", imagePath)
            }

            if (FileUtils.isExist(imagePath)) {
                try {
                    val bcImage: Bitmap = BitmapFactory.decodeFile(imagePath)
                    val rectF = computeWatermarkRect(bcImage,videoWidth,scale)
                    captureInfo!!.setWatermark(imagePath,rectF)
                    // The bitmap is needed only for its pixel size, so it is recycled as soon as
                    // the rectangle is known.
                    bcImage.recycle()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }


    }


    /**
     * Returns the watermark rectangle as fractions of the frame. The image is scaled by frame
     * width over 1920 when scale ≥ 1, or over 1080 otherwise. Example: videoWidth 1920, scale 16/9
     * and a 200×100 image give a 1920×1080 frame and a 200×100 mark, so left = 1720/1920 ≈ 0.896
     * and top = 980/1080 ≈ 0.907. That yields RectF(0.896, 0.867, 1, 0.96).
     */
    private fun computeWatermarkRect(bcImage: Bitmap, videoWidth:Int,scale: Float):RectF? {
        try {
            val scaleWidth: Float
            val scaleHeight: Float
            val baseWidth: Float
            if (1f <= scale) {
                scaleWidth = videoWidth.toFloat()
                scaleHeight = scaleWidth / scale
                baseWidth = 1920f
            } else {
                scaleHeight = videoWidth.toFloat()
                scaleWidth = scaleHeight * scale
                baseWidth = 1080f
            }

            // The offset lifts both the top and bottom edges by 4% of the frame height; the right
            // edge stays at 1.
            val offset = 0.04f
            // Anchored at the bottom-right corner
            val imageW = (scaleWidth * bcImage.width) / baseWidth
            val imageH = imageW / (bcImage.width.toFloat() / bcImage.height)
            val left = (scaleWidth - imageW) / scaleWidth
            val top = (scaleHeight - imageH) / scaleHeight
            return RectF(left, top - offset, 1F, 1 - offset)

        }catch (e:Exception){
            e.printStackTrace()
        }
        return null

    }

    private fun configureCapture() {
        if (stateListener == null) {
            stateListener = object : StateListener {
                override fun onGetRecordStatus(status: Int) {

                }

                override fun onRecordBegin() {
                    onRecordBegin2()
                }

                override fun onPushFailed() {

                }

                // Stops without keeping the output, unlike the user stop in the observer, which
                // passes true. The service ends and the tab and the notification go back to idle.
                override fun onFailed(code: Int, info: String?) {
                    // RECORDER_STOP_ACCIDENT lets listeners tell a failure apart from
                    // RECORDER_STOP_SUCCESS, which only finishRecording posts.
                    captureManager?.stop(false,false)
                    showToast(this@RecorderService,"Failed code = $code, info = $info")
                    stopService(Intent(this@RecorderService, RecorderService::class.java))
                    recorderBus.post(LiveDataBusEntity.RECORDER_STOP_ACCIDENT)
                }

                override fun onSuccess(files: List<String>?) {
                    val time = System.currentTimeMillis().toString()
                    // finishRecording adds window views and shows toasts, so it is posted to the
                    // main looper whatever thread this callback arrives on.
                    Handler(Looper.getMainLooper()).post {
                        finishRecording();
                    }
                }

            }
        }
        if (captureManager ==null){
            captureManager = CaptureManager(this)
        }
       if (captureInfo == null){
           captureInfo = CaptureInfo()
       }
        // Frame rate and bitrate come directly from the values of the chosen settings.
        captureInfo!!.setFrameRate(recordModel.recordParamFps.value)
        captureInfo!!.setVideoEncodingBitRate(recordModel.recordParamBit.value)
        width = recordModel.width
        height = (width * MyApplication.screenHeight).div(MyApplication.screenWidth)
        clampSize()
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)//Get real screen metrics

        // Orientation 0 follows the real display: on a landscape display the portrait-shaped size
        // is swapped. Orientation 1 always swaps it. Any other value keeps it as computed.
        if (recordModel.orientation == 0) {
            if (displayMetrics.widthPixels>displayMetrics.heightPixels){
                captureInfo!!.setWidth(height)
                captureInfo!!.setHeight(width)
            }else{
                captureInfo!!.setWidth(width)
                captureInfo!!.setHeight(height)
            }
        }else{
            if (recordModel.orientation == 1){
                captureInfo!!.setWidth(height)
                captureInfo!!.setHeight(width)
            }else{
                captureInfo!!.setWidth(width)
                captureInfo!!.setHeight(height)
            }
        }
        // masterLength is the longer side, and scale is the real display's width-to-height ratio.
        // Example: a 1080×2400 display with masterLength 1600 gives w3 = 720 and h3 = 1600, and
        // scale is recomputed as 0.45 from those truncated integers.
        val masterLength = Math.max(width, height)
        var scale = displayMetrics.widthPixels.toFloat() / displayMetrics.heightPixels
        var offscreen_w3: Float = if (1 > scale) (masterLength * scale).toInt().toFloat() else masterLength.toFloat()
        var offscreen_h3: Int = (offscreen_w3 / scale).toInt()
        scale =  offscreen_w3 / offscreen_h3
            // For orientations 1 and other, the ratio is inverted or kept depending on the display
            // rotation, so the ratio given to applyWatermark follows the requested orientation
            // rather than how the device is held.
            when(recordModel.orientation){
                0->{
                    applyWatermark(masterLength,scale)
                }
                1->{
                    when (windowManager.defaultDisplay.rotation) {
                        Surface.ROTATION_90, Surface.ROTATION_270 -> applyWatermark(masterLength,scale)
                        else -> applyWatermark(masterLength,1f / scale)
                    }
                }
                else->{
                    when (windowManager.defaultDisplay.rotation) {
                        Surface.ROTATION_90, Surface.ROTATION_270 -> applyWatermark(masterLength,1f / scale)
                        else -> applyWatermark(masterLength,scale)
                    }
                }
            }
       // Microphone value 0 records from the mic; any other value produces a muted recording.
       if (recordModel.recordParamMicrophone.value==0){
           captureInfo!!.setMute(false)
           captureInfo!!.setAudioSource(MediaRecorder.AudioSource.MIC)
       }else{
           captureInfo!!.setMute(true)
       }
       // The split size passed to the library is larger above Q; its unit is defined by
       // CaptureManager.
       if (Build.VERSION.SDK_INT> Build.VERSION_CODES.Q){
           captureInfo!!.setSplitSize(100000)
       }else{
           captureInfo!!.setSplitSize(3500)
       }
        // Each run gets a timestamped name under AppConfig.videoPath, and the absolute path is
        // what the library writes to.
        moviePath = AppConfig.videoPath + "/Movie" + ProjectUtil.formatTimestamp(System.currentTimeMillis()) + ".mp4"
        var file = File(moviePath)
        if (file.exists()) {
            file.delete()
        }else{
            file.createNewFile()
        }
        captureInfo!!.setVideoPath(file.absolutePath)
        captureInfo.toString()
    }


    /**
     * Runs once per successful capture. It reads the size and duration from the file, stores a
     * Video row, reports statistics, and then hands off to the overlay or stops the service.
     */
    private fun finishRecording() {
        val file = File(moviePath)
        var name = moviePath.substring(moviePath.lastIndexOf("/") + 1)
        var duration = 0;
        var videoWidth = width
        var videoHeight = height
        try {
                val mmr = MediaMetadataRetriever()
                try {
                mmr.setDataSource(moviePath)
                videoWidth = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: videoWidth
                videoHeight = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: videoHeight
                // A missing duration makes parseInt throw. The catch then leaves duration at 0
                // while keeping any width and height already read.
                duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
                } finally {
                    mmr.release()
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val video = Video(
                name = name,
                path = moviePath,
                type = name.split(".")[1],
                size = file.length(),
                lastModified = file.lastModified(),
                width = videoWidth,
                height = videoHeight,
                duration = duration,
        )
        // The duration goes from milliseconds to seconds, for example 12345 becomes 12.345.
        val time = duration.toFloat() / 1000.toFloat()
        SCConfig.reportRecordTask(time)
        // The orientation label comes from the finished file's size, not the setting: width below
        // height uses entry 2, and anything else uses entry 1.
        val title = StringBuffer()
            .append(
                if (videoWidth<videoHeight)getString(RecordModelEntity.orientationList[2].title)
                else getString(RecordModelEntity.orientationList[1].title)
            ).append("，")
            .append(getString(recordModel.recordParamDefinition.title)).append("，")
            .append(getString(recordModel.recordParamFps.title)).append("，")
            .append(getString(recordModel.recordParamBit.title)).append("，")
            .append("录音"+getString(recordModel.recordParamMicrophone.title)).append("，")
            .append(getString(recordModel.recordParamWatermark.title))
            .toString()
        SCConfig.reportClick(title, "系统页", null, null, "结束录屏")
        SCConfig.reportTask("主功能_录屏", time, null)
        AppDatabase.getInstance(this).videoDao.insert(video)
        var title1 = getString(R.string.recording_success)
        showToast(this@RecorderService,title1)
        title1 = getString(R.string.recording_success_text)
        NotificationUtil.showNotificationOrGuide(this,title1)
        MediaUtil.recordVideoMetadata(this, moviePath)
        // The overlay is shown only outside the ROM that MiuiUtils detects and only with the
        // overlay permission. In that case the service lives on until a button is tapped.
        // Otherwise it stops here and posts the refresh itself.
        if ( !MiuiUtils.isMiui(this)&&FloatWindowManagerNoDialog.getInstance().checkPermission(this) ) {
            showCompleteWindow()
        }else {
            stopService(Intent(this , RecorderService::class.java))
            recorderBus.post(LiveDataBusEntity.REFRESH_LIST_VIDEO)
        }
        // Posted 200 ms later on both branches.
        recorderBus.postDelay(LiveDataBusEntity.RECORDER_STOP_SUCCESS,200)
    }

    /**
     * The order matters: foreground first, then windowManager and recordModel, and only then
     * configureCapture and beginCapture, which read both. calculateSize returns the width at index
     * 0 and the height at index 1.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        NotificationTool.instance.startForeground(this)
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        recordModel =  GetLocalParam.recordModelEntity
        val definition =recordModel.recordParamDefinition
        val wh = VideoUtil()
                .calculateSize(
                        definition.value,
                        definition.height,
                        definition.value
                )
        recordModel.width = wh[0]
        recordModel.height = wh[1]
        recorderBus.observeForever(observer)
        configureCapture()
        beginCapture()
        // START_NOT_STICKY means the system does not recreate the service after killing it, so a
        // stopped recording is not resumed.
        return Service.START_NOT_STICKY
    }

}
