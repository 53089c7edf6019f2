/*
 * Records the screen to MP4, or takes a single PNG screenshot, through a MediaProjection that is
 * fetched from ProjectionHolder when a client binds. onBind reads size, dpi, orientation and
 * quality extras, starts recording unless the imageReader extra asks for screenshot mode, and
 * registers a receiver. Through the "action" extra, that receiver later drives pause, resume,
 * restart, stop and capture. The Boolean imageReader field doubles as the stopped flag: it is
 * false while a recording is live and true once stopRecording has run, so later stops from the
 * receiver, the projection callback and onDestroy return at once. The companion running flag
 * mirrors that state for other classes.
 */
package com.solnero.recorder.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.app.t
import android.util.Log
import android.widget.Toast

import com.solnero.recorder.R
import com.solnero.recorder.api.ApiClient
import com.solnero.recorder.api.ProjectionHolder
import com.solnero.recorder.utiles.FileOperations
import com.solnero.recorder.utiles.PreferenceDelegate
import com.solnero.recorder.view.HomeActivity
import com.orhanobut.logger.Logger

import java.io.File
import java.io.FileOutputStream

class MyRecorderService : Service() {
    private val binder: RecorderBinder = RecorderBinder()
    /**
     * A persisted value read through the delegate; any value other than "1" caps each recording at
     * 120 seconds in startRecording.
     */
    private val authPreference: PreferenceDelegate<String> = PreferenceDelegate("auth", "")
    internal var auth: String by authPreference
    // 自定义的一个广播接收器
    private var receiver: MyBroadcastReceiver? = null
    private var interceptEnabled = true
    /**
     * Capture size in pixels, taken from onBind. startRecording may lower height to 1920, and
     * captureScreen uses these same values.
     */
    private var width: Int = 0
    private var height: Int = 0
    private var dpi: Int = 0
    private var orientation: Int = 0
    private var articulation: Int = 0
    /**
     * Despite its name, this is a flag, not an ImageReader: true means no recording is live, so
     * stopRecording does nothing.
     */
    private var imageReader: Boolean = false
    private var mediaRecorder: MediaRecorder? = null
    /**
     * lateinit and assigned in onBind, so every method that touches it must run after binding.
     */
    private lateinit var mediaProjection: MediaProjection
    private var mediaProjectionManager: MediaProjectionManager? = null
    /**
     * The display currently mirrored into the recorder surface; captureScreen swaps it for a
     * screenshot display and restores it afterwards.
     */
    private var virtualDisplay: VirtualDisplay? = null
    private lateinit var mNotificationManager: NotificationManager
    private var recorderCallback: RecorderCallback? = null

    /**
     * 自定义一个MediaProjection的回调类,用于监听录屏情况
     */
    private inner class RecorderCallback : MediaProjection.Callback() {
        /**
         * Runs when the projection is stopped; stopRecording returns at once if the recording has
         * already ended.
         */
        override fun onStop() {
            super.onStop()
            Logger.i(" media call back is stop")
            if (Build.VERSION.SDK_INT >= 21) {
                stopRecording()
            }
        }
    }

    /**
     * 自定义一个广播接收器,用来接收录屏控制指令
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {

        /**
         * Dispatches on the "action" extra rather than the intent action, because every command
         * arrives on the same intercept_screen action; an intent without the extra is ignored. A
         * restart through "open" reuses width, height and dpi from onBind with new orientation and
         * quality values.
         */
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.getStringExtra("action") ?: return) {
                "com.solnero.recorder.change.pause" -> if (Build.VERSION.SDK_INT >= 24) {
                    // Below API 24 these commands are ignored, because MediaRecorder.pause and
                    // resume exist only from that level.
                    mediaRecorder!!.pause()
                }
                "com.solnero.recorder.change.start" -> if (Build.VERSION.SDK_INT >= 24) {
                    mediaRecorder!!.resume()
                }
                "com.solnero.recorder.change.open" -> if (Build.VERSION.SDK_INT >= 21) {
                    startRecording(
                        intent.getIntExtra("orientation", 0),
                        intent.getIntExtra("articulation", 0)
                    )
                }
                "com.solnero.recorder.change.stop" -> if (Build.VERSION.SDK_INT >= 21) {
                    stopRecording()
                }
                // 截取屏幕
                "com.solnero.recorder.change.screen.capture" ->
                    if (Build.VERSION.SDK_INT >= 21) {
                        captureScreen()
                        // API 21 以下提示不支持
                    } else {
                        Toast.makeText(context, "Android5.0以上支持截屏", Toast.LENGTH_SHORT).show()
                    }
            }
        }
    }

    /**
     * 初始化录屏
     */
    private fun startRecording(orientation_: Int, articulation_: Int) {
        // Builds a fresh MediaRecorder each time. The setters follow MediaRecorder's state rules:
        // sources before the output format, encoders and rates after it, size and output file
        // before prepare, and start only after the virtual display is attached to the prepared
        // surface.
        mediaRecorder = MediaRecorder()
        mediaRecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder!!.setVideoSource(MediaRecorder.VideoSource.SURFACE)//视频源
        mediaRecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)//输出格式
        mediaRecorder!!.setVideoEncoder(MediaRecorder.VideoEncoder.H264)  //视频编码
        mediaRecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC) //音频编码
        mediaRecorder!!.setAudioSamplingRate(44100) //音频采样率
        // Quality presets: 480 gives 1,048,576 bit/s at 30 fps, 720 gives 3,145,728 at 40 fps and
        // 1080 gives 5,242,880 at 60 fps. Any other value sets neither bit rate nor frame rate.
        when (articulation_) {
            480 -> {
                mediaRecorder!!.setVideoEncodingBitRate((1 * 1024 * 1024)) //视频比特率
                mediaRecorder!!.setVideoFrameRate(30) //视频帧率
            }
            720 -> {
                mediaRecorder!!.setVideoEncodingBitRate((3 * 1024 * 1024))
                mediaRecorder!!.setVideoFrameRate(40) //视频帧率
            }
            1080 -> {
                mediaRecorder!!.setVideoEncodingBitRate((5 * 1024 * 1024))
                mediaRecorder!!.setVideoFrameRate(60) //视频帧率
            }
        }

        // Heights from 1921 to 2159 are cut to 1920: 2040 becomes 1920, while 2340 stays. The
        // field itself changes, so later restarts and screenshots also use 1920.
        if (height in 1921..2159) {
            height = 1920
        }
        // 方向为97时交换宽高
        if (orientation_ == 97) {
            // Example: width 1080 and height 1920 with orientation 97 give a 1920 by 1080 video,
            // and the virtual display below is created with the same swapped size.
            mediaRecorder!!.setVideoSize(height, width)
        } else {
            mediaRecorder!!.setVideoSize(width, height)
        }
        // A new callback is registered for each recording and unregistered in stopRecording, so
        // restarts don't stack callbacks.
        recorderCallback = this.RecorderCallback()
        mediaProjection.registerCallback(recorderCallback, null)
        val fileDir = File(ApiClient.videoDirectory())
        // 检测目录是否存在，不存在则创建
        if (!fileDir.exists()) {
            fileDir.mkdirs()
        }
        // The file name is the current time in milliseconds, so each recording gets a new file in
        // the video directory.
        mediaRecorder!!.setOutputFile(ApiClient.videoDirectory() + "/" + System.currentTimeMillis() + ".mp4")
        if (auth != "1") {
            // 最大录屏120秒
            mediaRecorder!!.setMaxDuration(1000 * 120)
        }

        // interceptEnabled makes the max-duration stop broadcast go out at most once per
        // recording. The broadcast reaches this service's own receiver, which calls stopRecording.
        interceptEnabled = true
        mediaRecorder!!.setOnInfoListener { mr, what, extra ->
            if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                // 录屏到达最大时长时,通知停止录屏
                if (interceptEnabled) {
                    val intent = Intent("com.solnero.recorder.change.intercept_screen")
                    intent.putExtra("action", "com.solnero.recorder.change.stop")
                    sendBroadcast(intent)
                    interceptEnabled = false
                }
            }
        }

        // prepare must come before reading mediaRecorder.surface, which the virtual display
        // renders into.
        mediaRecorder!!.prepare()
        if (orientation_ == 97) {
            virtualDisplay = mediaProjection.createVirtualDisplay(
                "recorderService",
                height, width, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder!!.surface, null, null
            )
        } else {
            virtualDisplay = mediaProjection.createVirtualDisplay(
                "recorderService",
                width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder!!.surface, null, null
            )
        }
        // Marks the recording as live: imageReader set to false lets stopRecording act, and the
        // companion flag reports it as running.
        mediaRecorder!!.start()
        imageReader = false
        Companion.setRunning(true)
    }

    /**
     * 停止录屏
     */
    private fun stopRecording() {
        // This guard turns repeated calls into no-ops; only startRecording resets it.
        if (!imageReader) {
            var saved = true
            if (mediaRecorder != null) {
                try {
                    // The listeners are cleared first, so no max-duration info is handled while
                    // the recorder is being torn down.
                    mediaRecorder!!.setOnErrorListener(null)
                    mediaRecorder!!.setOnInfoListener(null)
                    mediaRecorder!!.setPreviewDisplay(null)
                    // stop throws if no valid data was recorded, for example when it is called
                    // right after start. The video is then treated as not saved, and no success
                    // toast or notification is shown.
                    mediaRecorder!!.stop()
                } catch (e: Exception) {
                    Log.e("111111", e.message)
                    saved = false
                }

                // reset and release run whether or not stop succeeded, so the recorder is freed
                // either way; the field keeps the released object until the next startRecording.
                mediaRecorder!!.reset()
                mediaRecorder!!.release()

            }
            mediaProjection.unregisterCallback(recorderCallback)
            virtualDisplay?.release()
            if (saved) {
                Toast.makeText(this, "录制成功", Toast.LENGTH_SHORT).show()
                showNotification("录制成功，视频已保存至星辰视频助手")
            }
            // Set here so that later calls from the projection callback or onDestroy return at the
            // guard.
            imageReader = true
            Companion.setRunning(false)
            // Sent on the action the service's own receiver listens to, but "conservation" matches
            // none of its branches, so that receiver ignores it.
            val intent = Intent("com.solnero.recorder.change.intercept_screen")
            intent.putExtra("action", "com.solnero.recorder.change.conservation")// 告知页面录屏已保存
            sendBroadcast(intent)
        }
    }

    /**
     * 保存截屏的图片
     */
    private fun saveScreenshot(image: Image) {
        // These locals shadow the fields and come from the captured image itself.
        val width = image.width
        val height = image.height
        val planes = image.planes
        val buffer = planes[0].buffer
        val pixelStride = planes[0].pixelStride
        // Rows may be padded beyond the pixel data. Example: width 1080, pixelStride 4 and
        // rowStride 4352 give a rowPadding of 32 bytes, so the first bitmap is 1088 pixels wide to
        // match the buffer layout and is then cropped back to 1080.
        val rowPadding = planes[0].rowStride - pixelStride * width

        var bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888)
        bitmap.copyPixelsFromBuffer(buffer)
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height)

        // Closing frees the reader's only image slot; the pixels are already copied into the
        // bitmap.
        image.close()
        // 存储该图片到文件中
        if (bitmap != null) {
            val imagePath: String = FileOperations.screenshotPath(applicationContext)
            val file = File(imagePath)
            // The path comes from FileOperations; the file is created if absent, and
            // FileOutputStream overwrites any existing content.
            if (!file.exists()) file.createNewFile()
            val fos = FileOutputStream(file)
            bitmap!!.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()

            image?.close()
            // At this point virtualDisplay is the screenshot display created in captureScreen, so
            // this releases that one, not the recording display.
            virtualDisplay?.release()
            Toast.makeText(this, "截图成功", Toast.LENGTH_SHORT).show()
            showNotification("截屏成功，图片已保存至星辰视频助手")
        }
    }

    /**
     * On Android O and later, the "RecordingTime" channel is looked up. If the user has turned it
     * off, the channel settings screen opens with a toast and no foreground notification is
     * posted. Older versions always post it.
     */
    private fun showNotification(text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val mChannel: NotificationChannel = mNotificationManager.getNotificationChannel("RecordingTime")
            if (mChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, mChannel.id)
                startActivity(intent)
                Toast.makeText(this, "请手动将通知打开", Toast.LENGTH_SHORT).show()
            } else {
                startForegroundNotification(text)
            }
        } else {
            startForegroundNotification(text)
        }
    }

    private fun startForegroundNotification(text: String) {
        // Tapping the notification opens HomeActivity.
        val pendingIntent = PendingIntent.getActivity(this, 0, Intent(this, HomeActivity::class.java), 0)
        val bbb = t
            .b(this, "RecordingTime")
            .a(resources.getString(R.string.app_name))
            .b(text)
            .a(R.mipmap.solnero_rs_logo)
            .a(BitmapFactory.decodeResource(resources, R.mipmap.solnero_rs_logo))
            .b(Color.WHITE)
            .c(2)
            .a(pendingIntent)
            .c(true)
            .a()
        // Uses the fixed id 101, so each success message replaces the previous notification while
        // keeping the service in the foreground.
        startForeground(101, bbb)
    }

    /**
     * 进行截屏
     */
    fun captureScreen() {
        // This local ImageReader shadows the Boolean field of the same name; it holds at most one
        // RGBA_8888 image at the bound width and height.
        val imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1)
        // The recording display is saved so that virtualDisplay can point at the screenshot
        // display during capture and be restored at the end.
        val recordingDisplay = virtualDisplay
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            virtualDisplay = mediaProjection.createVirtualDisplay(
                "recorderService",
                width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                imageReader.surface, null, null
            )
        }
        // 延时1秒后再获取图像
        SystemClock.sleep(1000)
        // 获取拍摄的截图
        val image = imageReader.acquireLatestImage()
        // acquireLatestImage returns null when no frame has arrived yet; then only the screenshot
        // display is released and nothing is saved.
        if (image != null) {
            saveScreenshot(image)
        } else {
            virtualDisplay?.release()
        }
        imageReader.close()
        // Restoring the field means stopRecording and onDestroy release the recording display
        // rather than the screenshot display, which was already released.
        virtualDisplay = recordingDisplay
    }

    /**
     * Extras default to 0 when absent. ProjectionHolder.projection must already hold a projection
     * before binding, because it is asserted non-null here. The receiver is registered after
     * recording starts, so commands can only arrive once this method has run.
     */
    override fun onBind(intent: Intent): IBinder? {
        // 获取当前手机分辨率
        width = intent.getIntExtra("width", 0)
        // 获取当前手机分辨率
        height = intent.getIntExtra("height", 0)
        // 获取当前手机dpi
        dpi = intent.getIntExtra("dpi", 0)
        // 获取当前手势方向
        orientation = intent.getIntExtra("orientation", 0)
        // 获取视频清晰度
        articulation = intent.getIntExtra("articulation", 0)
        // 判定是录屏,还是截屏模式
        imageReader = intent.getBooleanExtra("imageReader", false)
        mediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // 返回一个MediaProjection
        mediaProjection = ProjectionHolder.projection!!
        if (!imageReader) {
            startRecording(orientation, articulation)
        }
        // 创建所要注册的IntentFilter对象
        val intentFilter = IntentFilter("com.solnero.recorder.change.intercept_screen")
        // 创建自定义的广播接收器
        receiver = MyBroadcastReceiver()
        // 注册自定义的广播接收器,只接收本应用发出的指令
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, intentFilter)
        }
        return binder
    }

    /**
     * Stops a live recording before stopping the projection, so the projection's onStop finds its
     * callback unregistered and the stopped flag set.
     */
    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!imageReader) {
                stopRecording()
            }
        }
        virtualDisplay?.release()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaProjection.stop()
        }
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
        super.onDestroy()
    }

    /**
     * START_STICKY asks the system to recreate the service if it is killed while started.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    inner class RecorderBinder : Binder()

    companion object {
        /**
         * Shared by all instances; startRecording sets it to true and stopRecording sets it to
         * false.
         */
        private var running: Boolean = false

        fun isRunning(): Boolean {
            return running
        }

        fun setRunning(running: Boolean) {
            Companion.running = running
        }
    }
}
