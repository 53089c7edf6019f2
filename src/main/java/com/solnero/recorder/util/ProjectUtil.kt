/*
 * Groups stateless helpers: window layout parameters for overlay views, an MD5 hex digest, screen
 * size queries, checks for a running service or an installed package, a manifest meta-data lookup
 * and a compact timestamp format. Each function reads only its arguments and system services, so
 * they may be called in any order.
 */
package com.solnero.recorder.util

import android.app.ActivityManager
import android.app.Service
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import java.math.BigInteger
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale

object ProjectUtil {
    /**
     * 在屏幕中央创建LayoutParams
     */
    fun createCenterLayoutParams(context: Context): LayoutParams {
        val params = LayoutParams()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // From O, app overlays must use TYPE_APPLICATION_OVERLAY; either type needs the
            // overlay permission before the window can be added.
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = LayoutParams.TYPE_SYSTEM_ERROR
        }
        params.format = PixelFormat.RGBA_8888
        // FLAG_NOT_TOUCHABLE lets touches fall through to whatever lies beneath the overlay.
        params.flags = LayoutParams.FLAG_NOT_TOUCHABLE
        params.gravity = Gravity.CENTER
        params.width = LayoutParams.WRAP_CONTENT
        params.height = LayoutParams.WRAP_CONTENT

        return params
    }

    fun padMd5(md5: String): String {
        // Left-pads with zeros one at a time until 32 characters, e.g. a 31-character hex string
        // gains one leading "0".
        return if (md5.length == 32) md5 else padMd5("0$md5")
    }

    fun toMd5(str: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(str.toByteArray())

            // The signum of 1 keeps the number positive, but toString(16) drops leading zero
            // digits, e.g. a digest starting with byte 0x0f gives 31 characters, so padMd5
            // restores them.
            return padMd5(BigInteger(1, md.digest()).toString(16))
        } catch (ex: Exception) {
            // Kotlin's toByteArray encodes as UTF-8; any digest failure is rethrown unchecked with
            // the cause kept.
            throw RuntimeException("MD5加密错误:" + ex.message, ex)
        }
    }

    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        // getMetrics leaves out system decorations such as the navigation bar, while the Real
        // variants below report the full physical display.
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    fun getRealScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    fun getRealScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getRealMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * 查询服务是否开启
     * @param context 上下文
     * @param serviceName 服务全路径名称
     */
    @Suppress("NAME_SHADOWING")
    fun isServiceRunning(context: Context, serviceName: String?): Boolean {
        var isRunning = false
        val serviceName: String? = serviceName

        // An empty or null name is treated as not running.
        if ("" == serviceName || serviceName == null) {
            return false
        }

        val activityManager = (context.getSystemService(Service.ACTIVITY_SERVICE)) as ActivityManager
        // At most 150 entries are returned, and from O the system lists only the caller's own
        // services.
        @Suppress("DEPRECATION") val serviceList = activityManager.getRunningServices(150) as List<ActivityManager.RunningServiceInfo>
        if (serviceList.size <= 0) {
            return false
        }
        for (i in serviceList.indices) {
            // The comparison uses the fully qualified class name, so serviceName must be in that
            // form.
            if (serviceList[i].service.className.toString() == serviceName) {
                isRunning = true
                break
            }
        }
        return isRunning
    }

    fun isWeChatInstalled(context: Context): Boolean {
        val packageManager = context.packageManager
        // From Android 11, only packages visible to this app under package visibility rules appear
        // in this list.
        val pInfo = packageManager.getInstalledPackages(0)
        if (pInfo != null) {
            for (i in pInfo.indices) {
                if (pInfo[i].packageName == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 在屏幕中央创建全屏LayoutParams
     */
    fun createFullscreenLayoutParams(context: Context): LayoutParams {
        val params = LayoutParams()
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            params.type = LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            params.type = LayoutParams.TYPE_SYSTEM_ERROR
        }
        params.format = PixelFormat.RGBA_8888
        // NOT_FOCUSABLE sends key input to the window behind, while this full-screen window still
        // receives touches.
        params.flags = LayoutParams.FLAG_LAYOUT_IN_SCREEN or LayoutParams.FLAG_NOT_FOCUSABLE
        params.gravity = Gravity.CENTER
        params.x = getScreenWidth(context)
        params.y = getScreenHeight(context) / 2
        params.width = LayoutParams.MATCH_PARENT
        params.height = LayoutParams.MATCH_PARENT

        return params
    }

    fun getMetaDataString(context: Context, key: String): String {
        try {
            val ai = context.packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA
            )
            // A key that is absent from the manifest meta-data yields "".
            return ai.metaData.getString(key) ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // Reached only when the package lookup fails.
        return ""
    }

    fun formatTimestamp(timer: Long): String {
        // Produces 14 digits with no separators in the default time zone; Locale.US keeps the
        // digits ASCII.
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(timer)
    }
}
