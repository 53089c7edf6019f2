/*
 * Sets up the app process: onCreate starts the capture, WeChat, AppsFlyer, Sensors and Umeng SDKs,
 * creates the notification channels, and registers activity tracking. It also records screen size
 * and H.264 encoder size ranges. The companion object holds process-wide state that other code
 * reads statically, and several of those fields get their values only inside onCreate. The
 * getResources override and onConfigurationChanged together keep this Application's font scale at
 * 1.0.
 */
package com.solnero.recorder

import android.annotation.TargetApi
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.hardware.Camera
import android.media.MediaFormat
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.Range

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.welbetec.framekt.base.ActivityManager
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.sdk.sensors.SensorsInitialize
import com.solnero.recorder.util.FinishActivityManager
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.util.ScreenUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.welnelin.api.CaptureManager
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.util.Locale
import kotlin.properties.Delegates

class MyApplication : MultiDexApplication() {

    private val appsFlyerKey = "YOUR_APPSFLYER_DEV_KEY"

    /**
     * Registers one channel with the system NotificationManager; the annotation marks it as API
     * 26+, so callers must check the SDK level first, as createNotificationChannels does.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun createNotificationChannel2(id: String, channelName: String, importance: Int) {
        val notificationChannel = NotificationChannel(id, channelName, importance)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)
    }

    /**
     * Installs a listener that only logs attribution data, then ties AppsFlyer events to the
     * Sensors distinct ID as the customer user ID.
     */
    private fun initAppsFlyer() {
        var conversionListener: AppsFlyerConversionListener = object :
            AppsFlyerConversionListener {
            // Each conversion entry is logged at info level; a null map logs nothing.
            override fun onConversionDataSuccess(map: Map<String, Any>?) {
                var logAttribute: (Any, Any) -> Unit = { key, value ->
                    var message = "conversion_attribute:  $key = $value"
                    Log.i("AppsFlyer_5.0.0", message)
                }
                if (map != null) {
                    for ((key, value) in map) {
                        logAttribute(key, value)
                    }
                }
            }

            override fun onConversionDataFail(error: String?) {
                val message = "error onAttributionFailure :  $error"
            }

            // Same pattern for app-open attribution, logged at debug level.
            override fun onAppOpenAttribution(map: Map<String, String>?) {
                var logAttribute: (Any, Any) -> Unit = { key, value ->
                    var message = "onAppOpen_attribute: $key = $value"
                    Log.d("AppsFlyer_5.0.0", message)
                }
                if (map != null) {
                    for ((key, value) in map!!) {
                        logAttribute(key, value)
                    }
                }
            }

            override fun onAttributionFailure(error: String?) {
                val message = "error onAttributionFailure :  $error"
            }
        }

        // The key and listener are set first; the customer ID and startTracking then act on the
        // same AppsFlyerLib singleton.
        AppsFlyerLib.getInstance().init(appsFlyerKey, conversionListener, applicationContext)
        AppsFlyerLib.getInstance()
            .setCustomerUserId(SensorsDataAPI.sharedInstance().getDistinctId())
        AppsFlyerLib.getInstance().startTracking(this)
    }

    /**
     * Logging is enabled only in test mode and uncaught-exception capture only outside it, so the
     * two settings are always opposite.
     */
    private fun initUmeng() {
        //友盟统计
        UMConfigure.init(
            this,
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        //日志打印设置
        UMConfigure.setLogEnabled(AppConfig.isTestMode())
        //页面统计设置
        MobclickAgent.openActivityDurationTrack(false)
        //异常统计
        MobclickAgent.setCatchUncaughtExceptions(!AppConfig.isTestMode())
        //场景设置（普通模式）
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
    }

    /**
     * Below API 26 nothing is created; the two channel IDs are the strings that notifications must
     * use to be posted on these channels.
     */
    private fun createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel2(
                "NotificationRecording",
                "屏幕录制",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            createNotificationChannel2(
                "NotificationGeneral",
                "通知",
                NotificationManager.IMPORTANCE_HIGH
            )
        }
    }

    override fun onCreate() {
        super.onCreate()

        CaptureManager.initilize(this, AppConfig.getAppId(), AppConfig.getPlaceholder(), AppConfig.getLicenseKey(), false)

        // Companion fields context, instance and mWxApi get their values here, so reading them
        // from the companion before this point throws.
        context = applicationContext
        instance = this
        mWxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wechat_app_id))

        initAppsFlyer()

        MultiDex.install(this)

        SensorsInitialize(this).init()

        // Together with reportTask at the end of onCreate, this brackets the startup work in
        // between for timing.
        SCConfig.markTaskStartTime()

        initUmeng()
        createNotificationChannels()

        // Every created activity is added to ActivityManager and removed on destroy;
        // FinishActivityManager.addActivity is called on every start of an activity whose class
        // name contains LoginActivity.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                ActivityManager.instance.addActivity(activity);
            }

            override fun onActivityStarted(activity: Activity) {
                val activityName = activity.javaClass.simpleName;
                if (activityName.contains("LoginActivity")) {
                    FinishActivityManager.getInstance().addActivity(activity)
                }
            }

            override fun onActivityResumed(activity: Activity) {
            }

            override fun onActivityPaused(activity: Activity) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                ActivityManager.instance.removeActivity(activity);
            }

        });

        // Read once at startup; nothing in this class refreshes them later.
        screenWidth = ProjectUtil.getRealScreenWidth(context)
        screenHeight = ProjectUtil.getRealScreenHeight(context)

        // If no AVC capability info is returned, widths and heigths stay uninitialised and reading
        // them throws.
        val info = ScreenUtil.getVideoCapabilities(MediaFormat.MIMETYPE_VIDEO_AVC)
        info?.let {
            widths = it.supportedWidths
            heigths = it.supportedHeights
        }

        SCConfig.reportTask("应用程序启动时间")
    }

    /**
     * getResources is called only for its side effect of resetting fontScale to 1.0; its return
     * value is dropped.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.fontScale != 1.0f)
        //非默认值
            getResources()
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Example: the user sets the system font size to 1.3, so fontScale is rewritten to 1.0 and
     * pushed with updateConfiguration before returning; at 1.0 the configuration is left
     * untouched.
     */
    override fun getResources(): Resources? {
        val res = super.getResources()
        val config = res?.configuration
        config?.let {
            if (it.fontScale != 1.0f) {//非默认值
                it.fontScale = 1.0f //设置默认
                res.updateConfiguration(config, res.displayMetrics)
            }
        }
        return res
    }

    companion object {

        var isAppReady = false // 是否整个应用都准备好了

        var screenWidth = 0 // 屏幕的宽度
        var screenHeight = 0 // 屏幕的高度

        /**
         * H.264 encoder width and height ranges, assigned in onCreate only when capability info is
         * found.
         */
        lateinit var widths: Range<Int>
        lateinit var heigths: Range<Int>

        /**
         * mWxApi is created in onCreate from the wechat_app_id string resource; mTencent is given
         * no value in this class.
         */
        lateinit var mWxApi: IWXAPI
        lateinit var mTencent: Tencent

        var context: Context by Delegates.notNull()
            private set

        lateinit var instance: MyApplication
            private set

        // Pay was tapped while logged out: payment resumes after login
        var payNotLogin = false

        // The full version, with the video editor
        val isFullVersion = true

        /**
         * Both read UserLiveData's current value on each call, so they reflect the latest user
         * state without caching.
         */
        val isVip: Boolean
            get() = UserLiveData.getInstance().value.isUserVip

        fun isLoggedIn() = UserLiveData.getInstance().value.isLogin

        /**
         * Only the language code is compared, so any Chinese locale, such as zh-TW or zh-CN,
         * returns true.
         */
        fun isChinese() = Locale.getDefault().language == "zh"

        // The QiYu customer service serves Chinese users only
        fun isShowCustomerService() = isChinese()

        // This version has no separate consent page: using the app is agreeing
        fun isAgreedPrivacy() = true

        /**
         * Returns the camera last passed to setCamera, or null if none was set.
         */
        fun getCamera() = camera

        /**
         * 设置摄像头
         * @param value Camera?
         */
        fun setCamera(value: Camera?) {
            camera = value
        }

        // 录制中
        fun isRecording() = isRecording

        /**
         * 设置是否是录制中
         * @param value Boolean
         */
        fun setRecording(value: Boolean) {
            isRecording = value
        }

        /**
         * Backing fields for the accessors above: camera starts as null and isRecording starts as
         * false.
         */
        private var camera: Camera? = null
        private var isRecording = false

    }

}
