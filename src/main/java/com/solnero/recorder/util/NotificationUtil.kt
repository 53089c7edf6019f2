/*
 * Posts and clears the app's single status notification, checks whether notifications are allowed,
 * and opens the system settings screens where the user can turn them back on.
 * showNotificationOrGuide is the entry point: from O it looks up the "NotificationGeneral" channel
 * and either posts through showNotification or shows a toast and opens that channel's settings
 * page. Earlier versions post directly. Posting and cancelling both use id 100, so a new
 * notification replaces the previous one and cancelNotification removes it. collapseStatusBar and
 * isNotificationEnabled reach framework members by reflection and print any failure instead of
 * throwing.
 */
package com.solnero.recorder.util

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationManager
import android.app.NotificationManager.IMPORTANCE_NONE
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.welbetec.framekt.util.AppUtils
import com.solnero.recorder.R
import com.solnero.recorder.ui.MainActivity
import java.lang.reflect.Field
import java.lang.reflect.Method

object NotificationUtil {
    private fun showNotification(context: Context, text: String) {

        val intent = Intent(context, MainActivity::class.java)
        // Tapping the notification opens MainActivity; from Android 12 a PendingIntent must
        // declare its mutability, hence FLAG_IMMUTABLE.
        val contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        // "NotificationGeneral" is the same channel showNotificationOrGuide inspects. From Android O, a
        // notification posted to a channel that doesn't exist is not shown.
        val notification = NotificationCompat.Builder(context, "NotificationGeneral")
                .setContentTitle(context.resources.getString(R.string.app_name))
                .setContentText(text)
                .setSmallIcon(R.drawable.solnero_rs_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.solnero_rs_logo))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
        val notificationManager: NotificationManager = context.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
        // Id 100 is shared with cancelNotification; posting again under it updates the shown
        // notification instead of adding another.
        notificationManager.notify(100, notification)
    }

    fun cancelNotification(context: Context) {
        val notificationManager: NotificationManager = context.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
        // Removes only the notification posted under id 100.
        notificationManager.cancel(100)
    }

    /**
     * 收起状态栏
     */
    @SuppressLint("WrongConstant", "PrivateApi")
    fun collapseStatusBar(context: Context) {
        // If the status bar service is unavailable, the method does nothing.
        val statusbarManager = context.getSystemService("statusbar")
        if (statusbarManager != null) {
            try {
                val c = Class.forName("android.app.StatusBarManager")
                @Suppress("DEPRECATION") val collapse: Method =
                    if (Build.VERSION.SDK_INT <= 16) {
                        c.getMethod("collapse")
                    } else {
                        c.getMethod("collapsePanels")
                    }
                collapse.isAccessible = true
                collapse.invoke(statusbarManager)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 判断是否开启通知权限
     * @param context 上下文
     * @return true:已开启；false:未开启
     */
    fun isNotificationEnabled(context: Context): Boolean {
        // From N the public compat call answers directly.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            // Below N the app ops service is asked whether this app's uid and package may post
            // notifications.
            val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            val appInfo: ApplicationInfo = context.applicationInfo
            val pkg: String = context.applicationContext.packageName
            val uid = appInfo.uid
            try {
                val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.name)
                val checkOpNoThrowMethod: Method = appOpsClass.getMethod(
                    "checkOpNoThrow",
                    Integer.TYPE,
                    Integer.TYPE,
                    String::class.java
                )
                val opPostNotificationValue: Field =
                    appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                // The field is static, so the argument passed to get is ignored.
                val value: Int = opPostNotificationValue.get(Int::class.java) as Int
                val invoke =
                    checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == 0
                invoke
            } catch (e: Exception) {
                e.printStackTrace()
                // Any reflection failure is reported as disabled.
                false
            }
        }
    }

    fun openAppSettings(activity: Activity) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
        // The "package:" URI selects which app's details page the settings screen shows.
        intent.data = Uri.fromParts("package", AppUtils.getPackageName(activity), null)
        activity.startActivity(intent)
    }

    fun showNotificationOrGuide(context: Context, text: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager: NotificationManager = context.getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
            // The channel's importance is read directly, so it must already exist when this is
            // called.
            val notificationChannel = notificationManager.getNotificationChannel("NotificationGeneral")
            // IMPORTANCE_NONE means the user has blocked the channel; any other level lets the
            // notification post.
            if (notificationChannel.importance != IMPORTANCE_NONE) {
                showNotification(context, text)
            } else {
                // The toast is posted to the main looper so it can be shown even when this runs on
                // a background thread.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, "请手动将通知打开", Toast.LENGTH_SHORT).show()
                }
                val intent = Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                // NEW_TASK lets a non-Activity context start the screen; EXCLUDE_FROM_RECENTS
                // keeps it out of the recents list.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
                // Both extras together open the settings page for this one channel of this app.
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, notificationChannel.id)
                context.startActivity(intent)
            }
        } else {
            // Before O there are no channels to check, so the notification is posted directly.
            showNotification(context, text)
        }
    }
}
