/*
 * Runs screen recording from one screen with a portrait panel (mode 98) and a landscape panel
 * (mode 97). A start tap checks permissions, asks for screen-capture consent, then binds the
 * recorder service with the screen size, orientation, clarity and dpi. State changes travel as
 * broadcasts on "com.solnero.recorder.change.intercept_screen", keyed by an "action" extra. The
 * fragment both sends these and handles them in its own receiver, which moves the chosen panel
 * between idle, recording, paused and stopped. The companion's orientation and articulation are
 * the shared state: the receiver reads orientation to pick the panel, and both values go into
 * every open broadcast and service intent. Two checkboxes add a floating control service and an
 * ongoing notification timed from the chronometer.
 */
package com.solnero.recorder.view.fragment

import android.Manifest
import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.app.t
import android.view.MotionEvent
import android.view.View
import android.widget.Chronometer
import android.widget.RadioGroup
import android.widget.Toast

import com.solnero.recorder.R
import com.solnero.recorder.api.ProjectionHolder
import com.solnero.recorder.api.StoragePaths
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.common.MessageDisplay
import com.solnero.recorder.common.device.DeviceChecker
import com.solnero.recorder.service.FloatingControlService
import com.solnero.recorder.service.MyRecorderService
import com.solnero.recorder.utiles.AppSession
import com.solnero.recorder.utiles.DialogHelper
import com.solnero.recorder.view.HomeActivity
import kotlinx.android.synthetic.main.fragment_recording_screen.*
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

/**
 * 录屏主界面Fragment
 */
class RecordingScreenFragment: BaseFragment(), View.OnClickListener {

    /**
     * Kept in the companion so the receiver and the instance-less ResolutionSelectListener object
     * can both read and write them.
     */
    companion object {
        /**
         * Set by onClick when the recorder service is already running, or by onActivityResult from
         * request code 97 or 98. Code 99 leaves it unchanged. The receiver passes it to
         * updateByMode, resumeByMode, pauseByMode and stopByMode, so it must name the panel in use
         * before any broadcast arrives.
         */
        var orientation: Int = 98//横竖屏 98-竖屏 97-横屏
        /**
         * Written only by ResolutionSelectListener and read when building the open broadcast and
         * the service intent. setArticulationEnabled(true) disables the radio buttons, so the
         * value cannot change while a recording panel is active.
         */
        var articulation: Int = 720 //清晰度 1080-超清 720-高清 480-标清
    }

    /**
     * Created and registered in initView, unregistered in onDestroy; the null check there covers
     * destruction before initView ran.
     */
    private var receiver: MyBroadcastReceiver? = null //广播接收者
    /**
     * Assigned only by requestProjection; onActivityResult dereferences it with !!, so a consent
     * result must follow a requestProjection call on this instance.
     */
    private var projectionManager : MediaProjectionManager? = null
    /**
     * lateinit: assigned right before use, both in the notice-board listener (API 26+) and in
     * postRecordingNotification.
     */
    private lateinit var mNotificationManager: NotificationManager
    /**
     * Milliseconds the chronometer had shown when paused. Both panels share it, since only one
     * records at a time. For example, with base 1000 and a pause at elapsed time 31000, it holds
     * 30000. A resume at 100000 sets base to 70000, so the display continues at 00:30.
     */
    private var pausedElapsed = 0L //记录暂停时长
    /**
     * Elapsed seconds as text, filled by the tick listener and reset to null by stopByMode. Below
     * API 26, the notice-board listener treats null as "not recording".
     */
    private var recordTime: String? = null//记录录制时间
    /**
     * Receives the chronometer base on every tick through setLastActionTime.
     */
    private var lastActionTime: Long = 0 //最后执行时间

    //请求所需权限
    @AfterPermissionGranted(49)
    private fun requestWritePermissions() {
        // hasRequiredPermissions checks only the first four of these; CAMERA is requested here but
        // is not part of that check.
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA
        )

        // Request code 49 matches @AfterPermissionGranted(49), so EasyPermissions calls this
        // method again once all five are granted. Results reach it through
        // onRequestPermissionsResult.
        EasyPermissions.requestPermissions(this, getString(R.string.permissions_write_hint), 49, *perms)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // These are the only codes requestProjection is called with. 98 and 97 come from the
        // portrait and landscape start buttons; 99 comes from the floating-window checkbox and the
        // "service" broadcast.
        if (requestCode == 97 || requestCode == 98 || requestCode == 99){
            if (resultCode == Activity.RESULT_OK){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // Turns the consent result into a MediaProjection and keeps it in
                    // ProjectionHolder, where it stays outside this fragment's lifetime.
                    ProjectionHolder.projection = projectionManager!!.getMediaProjection(resultCode, intent)
                }
                // Without a projection, no service is bound and the overlay-permission request is
                // shown instead.
                if (ProjectionHolder.projection == null){
                    MessageDisplay.instance.requestOverlayPermission(activity)
                    return
                }
                // The floating control starts only if it is not already running and its checkbox
                // is ticked, so a second copy is never started from here.
                if (!AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.FloatingControlService")){
                    if (cb_show_suspension_window.isChecked) {
                        activity!!.startService(Intent(activity, FloatingControlService::class.java))
                    }
                }
                val serviceIntent = Intent(context, MyRecorderService::class.java)
                // Code 99 only flags the intent with "imageReader" and leaves the panels alone.
                // Codes 97 and 98 become the orientation and send an open broadcast, whose
                // receiver switches that panel into recording.
                if (requestCode == 99){
                    serviceIntent.putExtra("imageReader", true)
                }else{
                    RecordingScreenFragment.orientation = requestCode
                    val intent = Intent("com.solnero.recorder.change.intercept_screen")
                    intent.putExtra("action", "com.solnero.recorder.change.open")
                    intent.putExtra("orientation", RecordingScreenFragment.orientation)
                    intent.putExtra("articulation", RecordingScreenFragment.articulation)
                    activity!!.sendBroadcast(intent)
                }
                // Width, height and dpi come from AppSession, and orientation and articulation
                // from the companion. Under code 99 the orientation is whatever value was last
                // stored.
                serviceIntent.putExtra("width", AppSession.getScreenWidth(context!!))
                serviceIntent.putExtra("height", AppSession.getScreenHeight(context!!))
                serviceIntent.putExtra("orientation", RecordingScreenFragment.orientation)
                serviceIntent.putExtra("articulation", RecordingScreenFragment.articulation)
                serviceIntent.putExtra("dpi", AppSession.getScreenDpi(context!!))
                // BIND_AUTO_CREATE creates the service if needed. This binding is released by
                // unbindService in the stop branch of the receiver or in the floating-window
                // listener.
                context!!.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
            }else{
                // Consent was refused. Unticking the box re-runs its listener with isChecked
                // false, which stops a running floating control service.
                showMessage("请给录屏权限")
                cb_show_suspension_window.isChecked = false
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding lets EasyPermissions match request code 49 and rerun requestWritePermissions
        // once everything is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    //此Fragment绑定录制Service的方法
    private val serviceConnection = object :ServiceConnection{
        // Both callbacks are empty. The binding only creates the service and keeps it alive;
        // nothing is read from the binder.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {

        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }

    //返回布局Id
    override fun getLayoutId(): Int {
        return R.layout.fragment_recording_screen
    }

    //初始化各个按钮事件
    override fun initView(savedInstanceState: Bundle?, root: View?) {
        // The start and stop buttons of both panels share onClick; the two pause toggles get their
        // own listeners below.
        vertical_screen_btn.setOnClickListener(this)
        vertical_horizontal_btn.setOnClickListener(this)
        vs_stop.setOnClickListener(this)
        hs_stop.setOnClickListener(this)
        // The toggle has already flipped when this runs, so checked means "pause now" and
        // unchecked means "resume now".
        vs_transcribe.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Pausing needs API 24. Below that, the toggle is flipped back so the panel does
                // not show a pause that never happened. On API 24+, the local pause or resume runs
                // first. The broadcast then also reaches this fragment's receiver, which repeats
                // it for the companion orientation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    val intent: Intent
                    if (vs_transcribe.isChecked){
                        pauseByMode(98)
                        intent = Intent("com.solnero.recorder.change.intercept_screen")
                        intent.putExtra("action", "com.solnero.recorder.change.pause")
                    }else{
                        resumeByMode(98)
                        intent = Intent("com.solnero.recorder.change.intercept_screen")
                        intent.putExtra("action", "com.solnero.recorder.change.start")
                    }
                    activity!!.sendBroadcast(intent)
                } else{
                    showMessage("Android7.0系统支持暂停")
                    vs_transcribe.isChecked = false
                }
            }
        })
        // Same as the portrait toggle, for the landscape panel (mode 97).
        hs_transcribe.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    val intent: Intent
                    if (hs_transcribe.isChecked){
                        pauseByMode(97)
                        intent = Intent("com.solnero.recorder.change.intercept_screen")
                        intent.putExtra("action", "com.solnero.recorder.change.pause")
                    }else{
                        resumeByMode(97)
                        intent = Intent("com.solnero.recorder.change.intercept_screen")
                        intent.putExtra("action", "com.solnero.recorder.change.start")
                    }
                    activity!!.sendBroadcast(intent)
                } else{
                    showMessage("Android7.0系统支持暂停")
                    hs_transcribe.isChecked = false
                }
            }
        })
        // The box stays ticked only when the push service is not running, overlay and file
        // permissions are granted, and either the recorder is running (the floating control starts
        // at once) or consent is requested with code 99. In that case onActivityResult starts the
        // floating control. Every other ticked path unticks the box, which re-enters this listener
        // with isChecked false.
        cb_show_suspension_window.setOnCheckedChangeListener { _, isChecked ->
            if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.PushService")){
                cb_show_suspension_window.isChecked = false
                showMessage("投屏正在运行")
            }else{
                if (isChecked){
                    if (MessageDisplay.instance.isOverlayGranted(activity)){
                        if (hasRequiredPermissions()){
                            if (hasRequiredPermissions()){
                                //Service是否启动
                                if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.MyRecorderService")){
                                    activity!!.startService(Intent(activity, FloatingControlService::class.java))
                                }else{
                                    requestProjection(99)
                                }
                            }else{
                                requestWritePermissions()
                            }
                            // The permitted case returns here so the box stays ticked.
                            return@setOnCheckedChangeListener
                        }
                        // The overlay is granted but the permissions are missing: ask for them,
                        // then fall through and untick.
                        requestWritePermissions()
                    }
                    // Reached when the overlay is not granted or the permissions were just
                    // requested. Unticking re-runs this listener into the stop branch below.
                    cb_show_suspension_window.isChecked = false
                    return@setOnCheckedChangeListener
                }
                //Service是否启动
                if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.FloatingControlService")) {
                    activity!!.stopService(Intent(activity, FloatingControlService::class.java))
                }
                if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.MyRecorderService")){
                    // Both idle images are visible only when neither panel is recording, so the
                    // binding is released only if no recording depends on it.
                    if (image_hs.visibility == View.VISIBLE && image_vs.visibility == View.VISIBLE){
                        if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.MyRecorderService")){
                            context!!.unbindService(serviceConnection)
                        }
                    }
                }
            }
        }

        // Controls the ongoing recording notification, id 101. Unticking cancels it; ticking posts
        // it only while a recording is running and not paused.
        cb_show_notice_board.setOnCheckedChangeListener { _, isChecked ->
            if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.PushService")){
                cb_show_notice_board.isChecked = false
                showMessage("投屏正在运行")
            }else{
                if (isChecked){
                    // On API 26+, a "RecordingTime" channel with importance NONE has been blocked
                    // by the user. The channel settings screen opens, and the box stays ticked
                    // without posting anything.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        mNotificationManager = activity!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
                        val notificationChannel: NotificationChannel  = mNotificationManager.getNotificationChannel("RecordingTime")
                        if (notificationChannel.importance == NotificationManager.IMPORTANCE_NONE) {
                            //该channel不允许通知，跳转到对应的channel通知设置界面
                            val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity!!.packageName)
                            intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.id)
                            startActivity(intent)
                            Toast.makeText(activity, "请手动将通知打开", Toast.LENGTH_SHORT).show()
                            return@setOnCheckedChangeListener
                        }
                        // No chronometer is visible, so nothing is recording. The box stays
                        // ticked, and updateByMode posts the notification when the next recording
                        // starts.
                        if (vs_chronometer.visibility != View.VISIBLE && hs_chronometer.visibility != View.VISIBLE){
                            return@setOnCheckedChangeListener
                        }
                        // While paused, nothing is posted; resumeByMode posts once recording
                        // resumes.
                        if (!vs_transcribe.isChecked && !hs_transcribe.isChecked){
                            postRecordingNotification()
                        }
                    }else{
                        // Below API 26, a null recordTime (before the first tick, or after a stop)
                        // stands for "not recording".
                        if (recordTime == null){
                            return@setOnCheckedChangeListener
                        }
                        postRecordingNotification()
                    }
                }else{
                    (activity!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(101)
                }
            }
        }

        // The radio group writes straight into the companion articulation.
        rg_articulation.setOnCheckedChangeListener(ResolutionSelectListener)
        // Both chronometers share one tick listener; only the one that has been started ticks.
        hs_chronometer.onChronometerTickListener = chronometerTickListener
        vs_chronometer.onChronometerTickListener = chronometerTickListener

        //注册广播接收器
        val filter = IntentFilter("com.solnero.recorder.change.intercept_screen")
        // One receiver handles every action on this broadcast. On API 33+, RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps from reaching it.
        receiver = MyBroadcastReceiver()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            activity!!.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }else{
            activity!!.registerReceiver(receiver, filter)
        }
    }

    //按钮事件
    override fun onClick(v: View?) {
        // While the push service runs, no start or stop tap has any effect apart from the message.
        if (!AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.PushService")){
            when(v!!.id){
                R.id.vertical_screen_btn -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        // A restricted device without record permission is refused before any
                        // permission or consent request.
                        if (DeviceChecker.isRestrictedDevice() && !AppSession.hasRecordPermission()){
                            MessageDisplay.instance.showMessage(context, "手机没有录像权限")
                            return
                        }
                        if (hasRequiredPermissions()){
                            //Service是否启动
                            if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.MyRecorderService")){
                                orientation = 98
                                val intent = Intent("com.solnero.recorder.change.intercept_screen")
                                intent.putExtra("action", "com.solnero.recorder.change.open")
                                intent.putExtra("orientation", RecordingScreenFragment.orientation)
                                intent.putExtra("articulation", RecordingScreenFragment.articulation)
                                activity!!.sendBroadcast(intent)
                            }else{
                                requestProjection(98)
                            }
                        }else{
                            requestWritePermissions()
                        }
                    }else{
                        showMessage("Android5.0以上支持录屏")
                    }
                }
                // Mirror of the portrait branch: orientation 97, or consent with request code 97.
                R.id.vertical_horizontal_btn -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                        if (DeviceChecker.isRestrictedDevice() && !AppSession.hasRecordPermission()){
                            MessageDisplay.instance.showMessage(context, "手机没有录像权限")
                            return
                        }
                        if (hasRequiredPermissions()){
                            //Service是否启动
                            if (AppSession.isServiceRunning(context!!, "com.solnero.recorder.service.MyRecorderService")){
                                orientation = 97
                                val intent = Intent("com.solnero.recorder.change.intercept_screen")
                                intent.putExtra("action", "com.solnero.recorder.change.open")
                                intent.putExtra("orientation", RecordingScreenFragment.orientation)
                                intent.putExtra("articulation", RecordingScreenFragment.articulation)
                                activity!!.sendBroadcast(intent)
                            }else{
                                requestProjection(97)
                            }
                        }else{
                            requestWritePermissions()
                        }
                    }else{
                        showMessage("Android5.0以上支持录屏")
                    }
                }
                R.id.vs_stop ->{
                    // Ignores a stop that comes within StoragePaths.timeLimit milliseconds of
                    // StoragePaths.lastActionTime. The receiver stamps that time on open and on
                    // resume, so a stop right after starting does nothing.
                    if (System.currentTimeMillis() - StoragePaths.lastActionTime > StoragePaths.timeLimit){
                        val intent = Intent("com.solnero.recorder.change.intercept_screen")
                        intent.putExtra("action", "com.solnero.recorder.change.stop")
                        activity!!.sendBroadcast(intent)
                    }
                }
                R.id.hs_stop ->{
                    // Same time check for the landscape stop button.
                    if (System.currentTimeMillis() - StoragePaths.lastActionTime > StoragePaths.timeLimit){
                        val intent = Intent("com.solnero.recorder.change.intercept_screen")
                        intent.putExtra("action", "com.solnero.recorder.change.stop")
                        activity!!.sendBroadcast(intent)
                    }
                }
            }
        }else{
            showMessage("投屏正在运行")
        }
    }

    //录制时锁定清晰度选择及滑动，停止后恢复
    private fun setArticulationEnabled(state: Boolean) {
        // true locks the clarity choice and scrolling for a recording; false restores both.
        // Expects rg_articulation to have at least three children.
        if (state) {
            rg_articulation.getChildAt(0).isEnabled = false
            rg_articulation.getChildAt(1).isEnabled = false
            rg_articulation.getChildAt(2).isEnabled = false
            //既禁用清晰度选择，又禁止滑动滚动条
            home_h_scrollview.setOnTouchListener(TouchBlockerListener)
        } else {
            rg_articulation.getChildAt(0).isEnabled = true
            rg_articulation.getChildAt(1).isEnabled = true
            rg_articulation.getChildAt(2).isEnabled = true
            //既允许清晰度选择也允许滑动
            home_h_scrollview.setOnTouchListener(TouchPassThroughListener)
        }
    }

    //设置最后下操作时间
    fun setLastActionTime(time: Long) {
        // Called by the tick listener with the chronometer base.
        lastActionTime = time
    }

    //检查是否拥有应用所需的权限
    private fun hasRequiredPermissions(): Boolean {
        // Gate used by the start buttons and the floating-window checkbox. CAMERA is not included,
        // so it can pass without camera access.
        return EasyPermissions.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
    }

    //根据录制模式进行不同的设置
    private fun updateByMode(mode: Int) {
        // 98 switches the portrait panel and 97 the landscape panel into recording; any other
        // value changes nothing. Each branch disables the other panel's start button, so only one
        // recording panel is active at a time.
        when (mode) {
            98 -> {
                home_h_scrollview.fullScroll(View.FOCUS_UP)//进行录制Fragment界面自动滑动到最上方
                setArticulationEnabled(true) //禁用清晰度选择
                vertical_horizontal_btn.isEnabled = false
                vertical_screen_btn.visibility = View.GONE
                image_vs.visibility = View.GONE
                vs_stop.visibility = View.VISIBLE
                vs_transcribe.visibility = View.VISIBLE
                vs_chronometer.visibility = View.VISIBLE
                // Base set to now makes the display start from 00:00.
                vs_chronometer.base = SystemClock.elapsedRealtime()
                vs_chronometer.start()

                // At this point recordTime is null after a stop, so the notification time counts
                // as "now".
                if (cb_show_notice_board.isChecked){
                    postRecordingNotification()
                }

            }

            97 -> {
                home_h_scrollview.fullScroll(View.FOCUS_RIGHT)//进行录制Fragment界面自动滑动到最右侧
                setArticulationEnabled(true) //禁用清晰度选择
                vertical_screen_btn.isEnabled = false
                vertical_horizontal_btn.visibility = View.GONE
                image_hs.visibility = View.GONE
                hs_stop.visibility = View.VISIBLE
                hs_transcribe.visibility = View.VISIBLE
                hs_chronometer.visibility = View.VISIBLE
                hs_chronometer.base = SystemClock.elapsedRealtime()
                hs_chronometer.start()

                if (cb_show_notice_board.isChecked){
                    postRecordingNotification()
                }
            }
        }
    }

    //根据录制方向状态建立并显示通知
    private fun postRecordingNotification(){
        // Tapping the notification opens HomeActivity.
        val recordClickIntent = Intent(activity, HomeActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(activity, 0, recordClickIntent, 0)
        val builder = t.b(activity!!, "RecordingTime")
                .a(resources.getString(R.string.app_name))
                .b("录制中")
        val currentTime = System.currentTimeMillis()
        // A non-null recordTime must parse as whole seconds; null counts as zero. stopByMode sets it to null and
        // the tick listener refills it. For example, "75" gives currentTime - 75000 ms, the moment
        // the recording started.
        builder.a(currentTime - (recordTime?.toInt() ?: 0) * 1000)
        builder.a(R.mipmap.solnero_rs_logo)
        builder.a(BitmapFactory.decodeResource(resources, R.mipmap.solnero_rs_logo))
        builder.b(-1)
        builder.c(NotificationManager.IMPORTANCE_LOW)
        builder.b(true)
        builder.a(pendingIntent)
        builder.a(true)
        val notification: Notification = builder.a()
        // Fetched here as well because mNotificationManager may not have been assigned yet on
        // paths that skip the API 26+ notice-board branch.
        mNotificationManager = activity!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        // Id 101 is the same id cancelled by pause, stop and unticking, so each post replaces the
        // earlier notification.
        mNotificationManager.notify(101, notification)
    }

    //根据录制模式恢复设置
    private fun resumeByMode(mode: Int) {
        when (mode) {
            98 -> {
                vs_transcribe.isChecked = false
                // Shifting the base back by pausedElapsed makes the chronometer continue from the
                // time it showed at the pause instead of counting the paused interval.
                vs_chronometer.base = SystemClock.elapsedRealtime() - pausedElapsed
                vs_chronometer.start()
                if (cb_show_notice_board.isChecked){
                    postRecordingNotification()
                }
            }

            97 -> {
                hs_transcribe.isChecked = false
                hs_chronometer.base = SystemClock.elapsedRealtime() - pausedElapsed
                hs_chronometer.start()
                if (cb_show_notice_board.isChecked){
                    postRecordingNotification()
                }
            }
        }
    }

    //根据录制模式设置暂停状态
    private fun pauseByMode(mode: Int) {
        when (mode) {
            98 -> {
                vs_transcribe.isChecked = true
                vs_chronometer.stop()
                // Computed after stop() with the base unchanged, so it equals the time shown at
                // the pause.
                pausedElapsed = SystemClock.elapsedRealtime() - vs_chronometer.base
                (activity!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(101)
            }

            97 -> {
                hs_transcribe.isChecked = true
                hs_chronometer.stop()
                pausedElapsed = SystemClock.elapsedRealtime() - hs_chronometer.base
                (activity!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(101)
            }
        }
    }

    //根据录制模式设置停止状态
    private fun stopByMode(orientation: Int) {
        // The parameter shadows the companion orientation. Values other than 97 and 98 return
        // early without clearing recordTime.
        when (orientation) {
            98 -> {
                vs_chronometer.stop()
                // Resetting the base leaves the chronometer ready to show 00:00 next time.
                vs_chronometer.base = SystemClock.elapsedRealtime()
                setArticulationEnabled(false) //恢复清晰度选择
                vertical_horizontal_btn.isEnabled = true
                vertical_screen_btn.visibility = View.VISIBLE
                image_vs.visibility = View.VISIBLE
                vs_stop.visibility = View.GONE
                vs_transcribe.visibility = View.GONE
                vs_transcribe.isChecked = false
                vs_chronometer.visibility = View.GONE
                (activity!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(101)
            }

            97 -> {
                hs_chronometer.stop()
                hs_chronometer.base = SystemClock.elapsedRealtime()
                setArticulationEnabled(false) //恢复清晰度选择
                vertical_screen_btn.isEnabled = true
                vertical_horizontal_btn.visibility = View.VISIBLE
                image_hs.visibility = View.VISIBLE
                hs_stop.visibility = View.GONE
                hs_transcribe.visibility = View.GONE
                hs_transcribe.isChecked = false
                hs_chronometer.visibility = View.GONE
                (activity!!.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(101)
            }
            else -> return
        }
        // Cleared so that the next notification and the notice-board check below API 26 see no
        // recording.
        recordTime = null
    }

    //销毁前处理
    override fun onDestroyView() {
        // Only the superclass call; the receiver is not released here but in onDestroy.
        super.onDestroyView()
    }

    //请求截屏权限
    private fun requestProjection(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Stored so onActivityResult can turn the consent result into a projection. Below API
            // 21, nothing is requested and no result arrives.
            projectionManager = context!!.applicationContext!!.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            startActivityForResult(projectionManager!!.createScreenCaptureIntent(), requestCode)
        }
    }

    //此Fragment销毁时注销广播接收器
    override fun onDestroy() {
        // The receiver stays registered from initView until the fragment itself is destroyed.
        if (receiver != null){
            activity!!.unregisterReceiver(receiver)
        }
        super.onDestroy()
    }

    //定义广播接收器接收广播
    inner class MyBroadcastReceiver : BroadcastReceiver(){
        /**
         * Broadcasts without an "action" extra are ignored; unknown actions fall through the when
         * without effect.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.getStringExtra("action") ?: return
            when(action){
                "com.solnero.recorder.change.open" -> {
                    // Switches the stored orientation's panel into recording and stamps the time
                    // that the stop buttons compare against. Unless membership is "1", the
                    // free-limit dialog is shown.
                    updateByMode(orientation)
                    StoragePaths.lastActionTime = System.currentTimeMillis()
                    if (membership != "1"){
                        DialogHelper.showFreeLimit(activity!!, "免费用户录制2分钟即自动停止，且有水印添加。")
                    }
                }
                "com.solnero.recorder.change.start" -> {
                    // Resume also re-stamps the time, so a stop right after resuming is ignored
                    // too.
                    resumeByMode(orientation)
                    StoragePaths.lastActionTime = System.currentTimeMillis()
                }
                "com.solnero.recorder.change.pause" -> pauseByMode(orientation)
                "com.solnero.recorder.change.stop" ->{
                    // The dialog check runs before stopByMode because stopByMode hides the
                    // chronometers. Afterwards, neither would be visible.
                    if (membership != "1"){
                        if (vs_chronometer.visibility == View.VISIBLE || hs_chronometer.visibility == View.VISIBLE){
                            DialogHelper.showFreeLimit(activity!!, "免费用户录制2分钟即自动停止，且有水印添加。")
                        }
                    }
                    stopByMode(orientation)
                    // While the floating control service runs, the binding is kept. Otherwise it
                    // is released if the recorder service is still running.
                    if (!AppSession.isServiceRunning(context, "com.solnero.recorder.service.FloatingControlService")){
                        if (AppSession.isServiceRunning(context, "com.solnero.recorder.service.MyRecorderService")){
                            context.unbindService(serviceConnection)
                        }
                    }
                }
                "com.solnero.recorder.change.conservation" -> DialogHelper.showConservation(activity!!, membership)
                "com.solnero.recorder.change.service" ->requestProjection(99)
            }
        }
    }

    //清晰度选择的监听器
    private object ResolutionSelectListener: RadioGroup.OnCheckedChangeListener{
        /**
         * Maps the checked radio button to 1080, 720 or 480. An unknown id returns early and
         * leaves the current value unchanged.
         */
        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            val articulation: Int = when (checkedId) {
                R.id.rb_super_clear -> 1080
                R.id.rb_high_definition -> 720
                R.id.rb_standard_clear -> 480
                else -> return
            }
            RecordingScreenFragment.articulation = articulation
        }
    }

    //手动设置触屏事件，全部拦截，无需处理
    private object TouchBlockerListener: View.OnTouchListener {
        /**
         * Returning true consumes every touch, so the scroll view cannot be scrolled during a
         * recording.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return true
        }
    }

    //手动设置触屏事件，全部透传
    private object TouchPassThroughListener: View.OnTouchListener {
        /**
         * Returning false lets the scroll view handle touches normally again.
         */
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            return false
        }
    }

    //计时器的回调
    private val chronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
        recordTime = AppSession.getChronometerSeconds(chronometer)
        // On each tick, recordTime gets the elapsed seconds from AppSession (which
        // postRecordingNotification uses for its time), and the base is recorded through
        // setLastActionTime.
        setLastActionTime(chronometer.base)
    }
}
