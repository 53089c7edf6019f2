/*
 * Sets up the analytics tracker for the application and runs process-dependent setup. init creates
 * the tracker instance against a test or production endpoint. It then enables ad analysis mode,
 * tracks the launch, and gives WebViews in secondary processes their own data directory. Only in
 * the main process does it configure crash collection and request device ids through MiitHelper.
 * The returned ids reach the tracker asynchronously through appIdsUpdater.
 */
package com.solnero.recorder.sdk.sensors

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.huawei.agconnect.crash.AGConnectCrash
import com.solnero.recorder.MyApplication
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.util.ProjectUtil
import com.solnero.sensors.SensorsTrackerFactory
import com.solnero.sensors.bean.HdContextProperties

class SensorsInitialize(private val myApplication: MyApplication) {

    /**
     * Forwards the device ids to the tracker as OAID. Exceptions are printed and swallowed so a
     * tracker failure does not escape the callback.
     */
    private val appIdsUpdater: MiitHelper.AppIdsUpdater =
        object : MiitHelper.AppIdsUpdater {
            override fun onAppIdsUpdated(ids: String) {
                try {
                    SensorsTrackerFactory.getSensorsTracker().trackOAID(ids)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    /**
     * Scans the running processes linearly for a matching pid and returns an empty string when
     * none matches.
     */
    private fun getProcessNameByPid(context: Context, pid: Int): String {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
        return ""
    }

    /**
     * An unknown process name or any exception counts as the main process, so main-only setup runs
     * instead of being skipped.
     */
    private fun isMainProcess(): Boolean {
        return try {
            val mainProcessName: String = MyApplication.instance.applicationInfo.processName
            val myPid = Process.myPid()
            val myProcessName = getProcessNameByPid(myApplication, myPid)
            if (TextUtils.isEmpty(myProcessName)) {
                return true
            }
            mainProcessName.equals(myProcessName, ignoreCase = true)
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * Android requires the suffix to be set before a WebView is first used in the process, so init
     * calls this early.
     */
    private fun setWebViewDataDirectorySuffix(context: Context) {
        // android 9.0以上，非主进程的 WebView 使用单独的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (!TextUtils.equals(context.applicationInfo.processName, processName)) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    fun init() {

        // Test mode passes true for the debug flag along with the test endpoint.
        if (AppConfig.isTestMode()) {
            SensorsTrackerFactory.createInstance(
                myApplication,
                true,
                "https://events-test.example/common/event.php"
            )
        } else {
            SensorsTrackerFactory.createInstance(
                myApplication,
                false,
                "https://events.example/sa?project=app_project"
            )
        }
        // These calls rely on createInstance having run just above.
        SensorsTrackerFactory.getSensorsTracker().isOpenAdsAnalysMode(true)
        SensorsTrackerFactory.getSensorsTracker()
            .trackLaunch(myApplication, HdContextProperties())
        setWebViewDataDirectorySuffix(myApplication)
        if (isMainProcess()) {
            // Crash collection is disabled only when the channel metadata equals "_huawei".
            AGConnectCrash.getInstance().enableCrashCollection(
                ProjectUtil.getMetaDataString(
                    myApplication, "UMENG_CHANNEL"
                ) != "_huawei"
            )
            // The ids arrive later through appIdsUpdater rather than as a return value.
            MiitHelper(appIdsUpdater).requestIds(myApplication)
        }
    }
}
