/*
 * Runs a screen-casting toggle. Checking the box runs several gates, then a QR scan; the scanned
 * uuid goes to bind_uuid.php, and the returned qruuid goes to push_url.php to get a publish URL.
 * The fragment then asks for screen-capture consent, and consent arriving under request code 98
 * starts PushService. That start stores the MediaProjection in ProjectionHolder, starts the
 * chronometer, posts a notification and binds PushService. Unchecking the box, or a pushStop
 * broadcast caught by MyPushReceiver, undoes this. The steps are asynchronous and share url,
 * projectionManager and serviceConnection, so each must be set before the next step reads it.
 */
package com.solnero.recorder.view.fragment

import android.Manifest
import android.app.Activity
import android.app.Notification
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
import android.support.v4.app.NotificationCompat
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.solnero.recorder.R
import com.solnero.recorder.api.ApiClient
import com.solnero.recorder.api.ProjectionHolder
import com.solnero.recorder.base.BaseFragment
import com.solnero.recorder.common.MessageDisplay
import com.solnero.recorder.common.device.DeviceChecker
import com.solnero.recorder.service.PushService
import com.solnero.recorder.utiles.AppSession
import com.solnero.recorder.utiles.DialogHelper
import com.solnero.recorder.utiles.HttpClient
import com.solnero.recorder.view.HomeActivity
import com.solnero.recorder.view.ScanActivity

import kotlinx.android.synthetic.main.fragment_push_screen.*

import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class PushScreenFragment : BaseFragment() {

    /**
     * Registered each time the view-setup override runs, and unregistered in v() only when
     * non-null.
     */
    private var pushReceiver: MyPushReceiver? = null
    /**
     * Set by startScreenCapture; the request-98 branch dereferences it with !!, so it must come
     * from the same fragment instance that launched the consent intent.
     */
    private var projectionManager: MediaProjectionManager? = null
    /**
     * Publish URL from push_url.php. Because it is lateinit, reading it in the request-98 branch
     * before fetchPushUrl has succeeded throws UninitializedPropertyAccessException.
     */
    lateinit var url: String
    private lateinit var mNotificationManager: NotificationManager
    private var notification: Notification? = null

    /**
     * Both callbacks are empty. The object is kept so that the instance passed to bindService is
     * the same one given to unbindService, since Android matches unbinding by connection object.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {

        }

        override fun onServiceDisconnected(componentName: ComponentName) {

        }
    }

    override fun b(): Int = R.layout.fragment_push_screen

    /**
     * Builds the notification on channel "RecordingTime" with a PendingIntent that opens
     * HomeActivity, then posts it.
     */
    private fun showRecordingNotification() {

        val mainIntent = Intent(l(), HomeActivity::class.java)
        val mainPendingIntent = PendingIntent.getActivity(l(), 0, mainIntent, 0)


        notification = NotificationCompat.Builder(l()!!, "RecordingTime")
            .a(m().getString(R.string.app_name))
            .b("投屏中")
            .a(System.currentTimeMillis())
            .a(R.mipmap.solnero_rs_logo)
            .a(
                BitmapFactory.decodeResource(
                    this.m(),
                    R.mipmap.solnero_rs_logo
                )
            )
            .b(Notification.DEFAULT_ALL)
            .c(NotificationCompat.PRIORITY_MAX)
            .b(true)
            .a(mainPendingIntent)
            .a(true)
            .a()

        mNotificationManager = l()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Id 103 is the one both stop paths cancel, together with 102.
        mNotificationManager.notify(103, notification)
    }

    /**
     * Returns true only if all four listed permissions are granted; CAMERA is not among them.
     */
    private fun hasRecordPermissions(): Boolean {
        return EasyPermissions.hasPermissions(
            j(),
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        )
    }

    /**
     * On API levels below Lollipop this does nothing, so no consent result ever arrives.
     */
    private fun startScreenCapture(requestCode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = j()!!.applicationContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            a(projectionManager!!.createScreenCaptureIntent(), requestCode)
        }
    }

    @AfterPermissionGranted(49)
    private fun requestWritePermissions() {

        // Asks for five permissions under request code 50, one more than hasRecordPermissions
        // checks.
        EasyPermissions.requestPermissions(
            this,
            a(R.string.permissions_write_hint),
            50,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CAMERA
        )

    }

    /**
     * First tries to parse the result as a zxing scan. Any non-null scan result is handled and
     * returns early, so the request-98 branch and the super call run only when parseActivityResult
     * returns null, which zxing does for request codes other than its own.
     */
    override fun a(requestCode: Int, resultCode: Int, data: Intent?) {

        val scanResult: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        scanResult?.run {
            contents?.run {
                // Only contents containing this marker go on; other contents, and null contents,
                // fall through and uncheck the box.
                if (contents.contains("xunjieshipin")) {
                    // Takes the value of the first query parameter. For "a?k=v&z=1" the steps give
                    // "k=v&z=1", then "k=v", then ["k", "v"], and uuid[1] is "v". Contents without a
                    // '?' or an '=' in the first parameter uncheck the box.
                    val uuid = contents.split("?").getOrElse(1) { "" }.split("&")[0].split("=")
                    if (uuid.size < 2) {
                        ps_check_box.isChecked = false
                        return
                    }
                    // Binds the scanned value to the current user. On code 0 the "data" field is
                    // itself a JSON string that is parsed a second time; any other code shows the
                    // server's "msg". A body that is not JSON, or has no "code", makes JSONObject
                    // throw inside the callback.
                    HttpClient(j()!!).post(
                        ApiClient.StoragePaths.getBaseUrl() + "bind_uuid.php", mapOf(
                            "qruuid" to
                                    uuid[1], "user_id" to ac()
                        ), object : HttpClient.HttpCallback {
                            override fun onResponse(result: String) {
                                val jsonObject = JSONObject(result)
                                if (jsonObject.getInt("code") == 0) {
                                    val data = JSONObject(jsonObject.getString("data"))
                                    val qruuid = data.getString("qruuid")
                                    fetchPushUrl(qruuid)
                                } else {
                                    c(jsonObject.getString("msg"))
                                }
                            }
                        })
                    // Returning here keeps the box checked while the HTTP chain is still running.
                    return
                }
            }
            ps_check_box.isChecked = false
            return
        }

        // 98 is the code fetchPushUrl passes to startScreenCapture.
        if (requestCode == 98) {
            if (resultCode == Activity.RESULT_OK) {

                val intent = Intent(j(), PushService::class.java)
                intent.putExtra("SCREENRESOLUTION", 1)
                intent.putExtra("PUBLISHURL", url)
                // RECORDER is added only when the option is checked, so otherwise the extra is
                // absent rather than false.
                if (cb_show_recording_screen.isChecked) {
                    intent.putExtra("RECORDER", true)
                }
                intent.putExtra("push", true)
                intent.putExtra("HWENCODER", false)
                intent.putExtra("screenWindowWidth", AppSession.getScreenWidth(l()!!))
                intent.putExtra("screenWindowHeight", AppSession.getScreenHeight(l()!!))

                // On Android O and later the "RecordingTime" channel is checked first. If the user
                // set it to IMPORTANCE_NONE, the channel settings screen opens, the box is
                // unchecked and nothing starts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    mNotificationManager = l()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val recordingTime = mNotificationManager.getNotificationChannel("RecordingTime")
                    if (recordingTime.importance == NotificationManager.IMPORTANCE_NONE) {
                        val intentEnableNotifications = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                        intentEnableNotifications.putExtra(Settings.EXTRA_APP_PACKAGE, l()!!.packageName)
                        intentEnableNotifications.putExtra(Settings.EXTRA_CHANNEL_ID, recordingTime.id)
                        a(intentEnableNotifications)
                        Toast.makeText(l(), "请手动将通知打开", Toast.LENGTH_SHORT).show()
                        ps_check_box.isChecked = false
                    } else {
                        // Unless ad() returns exactly "1", the free-limit dialog is shown, but
                        // casting still goes ahead.
                        if (ad() != "1") {
                            DialogHelper.showFreeLimit(l()!!, "免费用户投屏2分钟即自动停止，且有水印添加。")
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // getMediaProjection uses the consent result; the projection is kept
                            // in the shared ProjectionHolder rather than in this fragment.
                            ProjectionHolder.projection = projectionManager!!.getMediaProjection(resultCode, data)
                        }

                        // Setting the base to the current elapsed time makes the chronometer count
                        // from 00:00.
                        ps_chronometer.base = SystemClock.elapsedRealtime()
                        ps_chronometer.start()
                        // The recording option stays locked while casting; both stop paths enable
                        // it again.
                        cb_show_recording_screen.isEnabled = false
                        showRecordingNotification()
                        // BIND_AUTO_CREATE creates the service if it is not running. Only binding
                        // is used, and the same serviceConnection is used later to unbind.
                        j()!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                    }
                } else {

                    if (ad() != "1") {
                        DialogHelper.showFreeLimit(l()!!, "免费用户投屏2分钟即自动停止，且有水印添加。")
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ProjectionHolder.projection = projectionManager!!.getMediaProjection(resultCode, data)
                    }

                    ps_chronometer.base = SystemClock.elapsedRealtime()
                    ps_chronometer.start()
                    cb_show_recording_screen.isEnabled = false
                    showRecordingNotification()
                    j()!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                }
            } else {
                // The user refused screen capture, so the box is reset.
                c("请给录屏权限")
                ps_check_box.isChecked = false
            }
        }

        super.a(requestCode, resultCode, data)
    }

    /**
     * Passes the result to EasyPermissions, which dispatches it to annotated methods of this
     * fragment that have a matching code.
     */
    override fun a(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.a(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun a(savedInstanceState: Bundle?, view: View?) {

        ps_check_box.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {

                // The gates run in order: API level, device limit, login, then a running
                // MyRecorderService. The click has already toggled the box, so every early exit
                // sets it back to unchecked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    if (DeviceChecker.isLimitedDevice() && !AppSession.isRecordPermissionGranted()) {
                        MessageDisplay.getInstance().show(j(), "手机没有录像权限")
                        ps_check_box.isChecked = false
                        return
                    } else {

                        // An empty ac() value stops here with a login hint dialog.
                        if (ac().isEmpty()) {
                            DialogHelper.showLoginHint(l()!!, "请先登录")
                            ps_check_box.isChecked = false
                            return
                        }
                    }

                    if (AppSession.isServiceRunning(j()!!, "com.solnero.recorder.service.MyRecorderService")) {
                        ps_check_box.isChecked = false
                        c("录屏和悬浮窗正在运行，请关闭")
                        return
                    }
                    // isChecked is the state after this click toggled it, so true means the user
                    // is starting a cast.
                    if (ps_check_box.isChecked) {

                        if (hasRecordPermissions()) {
                            IntentIntegrator.forSupportFragment(this@PushScreenFragment)
                                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                                .setCaptureActivity(ScanActivity::class.java)
                                .setPrompt("请扫描二维码")
                                .setCameraId(0) // Use a specific camera of the device
                                .setBeepEnabled(false)
                                .setBarcodeImageEnabled(true)
                                .initiateScan()
                        } else {
                            // The box is unchecked even while permissions are being requested, so
                            // the user has to tap again after granting them.
                            requestWritePermissions()
                            ps_check_box.isChecked = false
                        }
                    } else {
                        // Stopping resets the base as well, so the display returns to zero.
                        ps_chronometer.stop()
                        ps_chronometer.base = SystemClock.elapsedRealtime()

                        // Unbinding happens only when PushService is reported running, since
                        // unbinding a connection that is not bound throws
                        // IllegalArgumentException.
                        if (AppSession.isServiceRunning(j()!!, "com.solnero.recorder.service.PushService")) {
                            j()!!.unbindService(serviceConnection)
                        }

                        // When the recording option was on, the intercept_screen broadcast
                        // carrying the conservation action is sent.
                        if (cb_show_recording_screen.isChecked) {

                            val intent = Intent("com.solnero.recorder.change.intercept_screen")
                            intent.putExtra("action", "com.solnero.recorder.change.conservation")
                            l()!!.sendBroadcast(intent)
                        }
                        val notificationManager =
                            l()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.cancel(102)
                        notificationManager.cancel(103)
                        cb_show_recording_screen.isEnabled = true
                    }

                } else {
                    ps_check_box.isChecked = false
                    c("Android5.0以上支持投屏")
                }
            }
        })

        // The tip appears every time the option becomes checked, including programmatic changes.
        cb_show_recording_screen
            .setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (isChecked) {
                        DialogHelper.showTip(l()!!, "亲，投屏自动录屏过程中请不要强制关闭程序哦，否则视频无法正常保存~")
                    }
                }
            }
            )

        val filter = IntentFilter("com.solnero.recorder.change.push_button")
        pushReceiver = MyPushReceiver()
        l()!!.registerReceiver(pushReceiver, filter)
    }

    /**
     * Declared inner so it can reach the views and serviceConnection. Intents without an "action"
     * extra are ignored, and only pushStop is handled.
     */
    inner class MyPushReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val action = intent.getStringExtra("action") ?: return

            when (action) {
                "com.solnero.recorder.change.pushStop" -> {

                    ps_check_box.isChecked = false

                    ps_chronometer.stop()
                    ps_chronometer.base = SystemClock.elapsedRealtime()

                    if (AppSession.isServiceRunning(context, "com.solnero.recorder.service.PushService")) {
                        context.unbindService(serviceConnection)
                    }

                    val notificationManager = l()!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(102)
                    notificationManager.cancel(103)
                    // Unlike the start path, this dialog is shown on every pushStop whatever ad()
                    // returns.
                    DialogHelper.showFreeLimit(l()!!, "免费用户投屏2分钟即自动停止，且有水印添加。")

                    cb_show_recording_screen.isEnabled = true

                    // Sends the same broadcast as the manual stop path.
                    if (cb_show_recording_screen.isChecked) {

                        val intent = Intent("com.solnero.recorder.change.intercept_screen")
                        intent.putExtra("action", "com.solnero.recorder.change.conservation")
                        l()!!.sendBroadcast(intent)
                    }
                }
            }
        }
    }

    /**
     * Unbinds when PushService is running and unregisters the receiver before calling super.
     */
    override fun v() {
        if (AppSession.isServiceRunning(j()!!, "com.solnero.recorder.service.PushService")) {
            j()!!.unbindService(serviceConnection)
        }
        if (pushReceiver != null) {
            l()!!.unregisterReceiver(pushReceiver)
        }
        super.v()
    }

    /**
     * On code 0 this stores url and starts capture with code 98, which leads back into the
     * request-98 branch. Any other code does nothing, and the box stays checked.
     */
    fun fetchPushUrl(qruuid: String) {

        HttpClient(j()!!).post(
            ApiClient.StoragePaths.getBaseUrl() + "push_url.php", mapOf(
                "qruuid" to
                        qruuid, "user_id" to ac()
            ), object : HttpClient.HttpCallback {
                override fun onResponse(result: String) {
                    val jsonObject = JSONObject(result)
                    if (jsonObject.getInt("code") == 0) {
                        val data = JSONObject(jsonObject.getString("data"))
                        url = data.getString("url")
                        startScreenCapture(98)
                    }
                }
            })
    }

    /**
     * The checked state is saved only while PushService is running. In that case the recording
     * option is saved as disabled, which matches the locked state set at start.
     */
    override fun e(outState: Bundle) {
        super.e(outState)
        if (AppSession.isServiceRunning(j()!!, "com.solnero.recorder.service.PushService")) {
            outState.putBoolean("ps_check_box", true)
            outState.putBoolean("cb_show_recording_screen", false)
        }

    }

    override fun f() {
        super.f()
    }

    /**
     * Restores the checkbox and recording-option state from the saved bundle.
     */
    override fun k(savedInstanceState: Bundle?) {
        super.k(savedInstanceState)
        // A "ps_check_box" key that was not saved reads as false, so the box is unchecked; a
        // missing recording option key leaves that option enabled.
        if (savedInstanceState != null) {
            ps_check_box.isChecked = savedInstanceState.getBoolean("ps_check_box")
            cb_show_recording_screen.isEnabled =
                savedInstanceState.getBoolean("cb_show_recording_screen", true)
            // start() keeps whatever base the chronometer has at this point; the base is not saved
            // in this bundle.
            if (ps_check_box.isChecked) {
                ps_chronometer.start()
            }
        }
    }
}
