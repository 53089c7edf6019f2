/*
 * Entry points that the UI and notifications use to open or close tools and to control recording.
 * Most work is done by posting LiveDataBusEntity values on the "RecorderCode" bus or by starting a
 * permission activity. openCamera, openDrawing, startRecording and exitApp return early while
 * ActivityManager still holds a ToolsDispenseActivity, so such a screen is never stacked twice.
 * The pause, resume and stop controls look up RecorderService by class name, and post
 * RECORDER_STOP_ACCIDENT instead when it is not running. exitApp tears down the projection, the
 * services and the notifications in order, then ends the process.
 */
package com.solnero.recorder.service

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.welbetec.framekt.base.ActivityManager
import com.welbetec.framekt.util.PermissionUtils
import com.solnero.recorder.R
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.ui.AuthDialogActivity
import com.solnero.recorder.ui.EmailLoginActivity
import com.solnero.recorder.ui.EmailRegisterLoginActivity
import com.solnero.recorder.ui.LoginActivity
import com.solnero.recorder.ui.MediaProjectionPermissionActivity
import com.solnero.recorder.ui.ToolsDispenseActivity
import com.solnero.recorder.ui.WindowPermissionActivity
import com.solnero.recorder.util.FinishActivityManager
import com.solnero.recorder.util.NotificationUtil
import com.solnero.recorder.util.ProjectUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

object ToolsDispense {
    /**
     * Same "RecorderCode" channel that MediaProjectionService posts to and observes.
     */
    private val recorderCodeBus: Observable<Any> = LiveEventBus.get("RecorderCode")

    /** 关闭拍照 */
    fun closeCamera() {
        recorderCodeBus.post(LiveDataBusEntity.CLOSE_CAMERA)
    }

    /** 关闭画笔 */
    fun closeDrawing() {
        recorderCodeBus.post(LiveDataBusEntity.CLOSE_DRAWING)
    }

    /** 打开拍照 */
    fun openCamera(context: Context, isForward: Boolean = false) {
        if (ActivityManager.instance.getActivityByClass(ToolsDispenseActivity::class.java) != null) {
            return
        }

        val isPermission =
            PermissionUtils.checkPermissions(context, arrayOf(android.Manifest.permission.CAMERA))
        // Example: with CAMERA granted, WindowPermissionActivity starts with CAMERA; without it,
        // ToolsDispenseActivity receives the tool and the permission array to request.
        if (isPermission) {
            WindowPermissionActivity.start(context, ToolsDispenseEnum.CAMERA)
        } else {
            val intent = Intent(context, ToolsDispenseActivity::class.java)
            // NEW_TASK is needed because context may be a service or the application rather than
            // an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("param_tools", ToolsDispenseEnum.CAMERA)
            intent.putExtra(
                "param_permission", arrayOf(
                    android.Manifest.permission.CAMERA
                )
            )
            // With isForward the launch goes through a PendingIntent with request code 2;
            // FLAG_UPDATE_CURRENT replaces the extras of an existing one with that code, and
            // FLAG_IMMUTABLE is required from API 31.
            if (isForward) {
                val pIntent =
                    PendingIntent.getActivity(
                        context,
                        2,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                pIntent.send()
            } else {
                context.startActivity(intent)
            }
            // Called only on the path where the permission still has to be requested.
            NotificationTool.instance.bindFallbackIntentsAndNotify(context)
        }
    }

    /** 打开画笔 */
    fun openDrawing(context: Context) {
        if (ActivityManager.instance.getActivityByClass(ToolsDispenseActivity::class.java) != null) {
            return
        }

        WindowPermissionActivity.start(context, ToolsDispenseEnum.DRAWING)
    }

    /** 开始录屏 */
    fun startRecording(context: Context, isForward: Boolean = false) {
        if (ActivityManager.instance.getActivityByClass(ToolsDispenseActivity::class.java) != null) {
            return
        }

        // Looked up by class-name string, so renaming PushService would make this check always
        // false.
        if (ProjectUtil.isServiceRunning(context, "com.solnero.recorder.service.PushService")) {
            context.showToast(
                context.getString(R.string.the_screen_is_running)
            )
            return
        }


        val arrayPermission = arrayOf(
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.RECORD_AUDIO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.CAMERA,
        )
        // If any of these storage, audio or camera permissions is missing, the user goes to
        // AuthDialogActivity instead.
        val isPermission = PermissionUtils.checkPermissions(context, arrayPermission)
        if (isPermission) {

            // Example: on the first call recorderFloatCount is 0, so WindowPermissionActivity
            // starts and the count becomes 1; later calls post RECORDER_BEGIN directly.
            if (GetLocalParam.recorderFloatCount==0) {
                WindowPermissionActivity.start(context, ToolsDispenseEnum.RECORD)
                GetLocalParam.recorderFloatCount = GetLocalParam.recorderFloatCount+1
            } else {
                LiveEventBus.get<Any>("RecorderCode")
                    .post(LiveDataBusEntity.RECORDER_BEGIN)
            }
        } else {
            val intent = Intent(context, AuthDialogActivity::class.java)
            // An Activity context can start the activity in its own task; any other context needs
            // NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            // isForward is passed on under the key "isNotify".
            intent.putExtra("isNotify", isForward)
            context.startActivity(intent)
            NotificationTool.instance.bindFallbackIntentsAndNotify(context)
        }
    }

    /** 停止录屏 */
    fun stopRecording(context: Context) {
        if (ProjectUtil.isServiceRunning(
                context, "com.solnero.recorder.service.RecorderService"
            )
        ) {
            recorderCodeBus.post(LiveDataBusEntity.RECORDER_STOP)
            // SHOW_FLOATING is posted after RECORDER_STOP, and only when isRecordCloseFloat is
            // set.
            if (GetLocalParam.recordModelEntity.isRecordCloseFloat){
                recorderCodeBus.post(LiveDataBusEntity.SHOW_FLOATING)
            }

        } else {
            // When RecorderService is not running, observers get RECORDER_STOP_ACCIDENT instead of
            // a stop, and pauseRecording and resumeRecording do the same.
            recorderCodeBus.post(LiveDataBusEntity.RECORDER_STOP_ACCIDENT)
        }
    }

    /** 暂停录屏 */
    fun pauseRecording(context: Context) {
        if (ProjectUtil.isServiceRunning(
                context, "com.solnero.recorder.service.RecorderService"
            )
        ) {
            recorderCodeBus.post(LiveDataBusEntity.RECORDER_PAUSE)
        } else {
            recorderCodeBus.post(LiveDataBusEntity.RECORDER_STOP_ACCIDENT)
        }
    }

    /** 恢复录屏 */
    fun resumeRecording(context: Context) {
        if (ProjectUtil.isServiceRunning(
                context, "com.solnero.recorder.service.RecorderService"
            )
        ) {
            // Resume posts RECORDER_START, while startRecording uses RECORDER_BEGIN.
            recorderCodeBus.post(LiveDataBusEntity.RECORDER_START)
        } else {
            recorderCodeBus.post(LiveDataBusEntity.RECORDER_STOP_ACCIDENT)
        }
    }

    /** 退出app */
    fun exitApp(context: Context) {
        if (ActivityManager.instance.getActivityByClass(ToolsDispenseActivity::class.java) != null) {
            return
        }

        // Exit is also refused while the projection permission screen is open or PushService is
        // running.
        if (ActivityManager.instance.getActivityByClass(MediaProjectionPermissionActivity::class.java) != null) {
            return
        }

        if (ProjectUtil.isServiceRunning(
                context, "com.solnero.recorder.service.PushService"
            )
        ) {
            context.showToast(
                context.getString(R.string.the_screen_is_running)
            )
            return
        }

        // Clearing the projection first stops it through the setter before the services that use
        // it are stopped.
        MediaProjectionService.mediaProjection = null
        FloatingControlService.stop(context)
        MediaProjectionService.stopProjectionService(context)
        RecorderService.stop(context)
        PushService.stop(context)
        NotificationTool.instance.release()
        NotificationUtil.cancelNotification(context)
        ActivityManager.instance.finishAll()
        // The process ends here, so all cleanup has to come before this call.
        System.exit(0)
    }

    /**
     * 结束登录页面
     */
    fun finishLoginActivities() {
        // Closes the three login screens through FinishActivityManager and does nothing else.
        FinishActivityManager.getInstance().finishActivity(EmailLoginActivity::class.java)
        FinishActivityManager.getInstance().finishActivity(LoginActivity::class.java)
        FinishActivityManager.getInstance().finishActivity(EmailRegisterLoginActivity::class.java)
    }
}
