/*
 * Keeps one ongoing notification, id 103, whose custom layout holds recorder, camera, brush, home
 * and close buttons, and keeps those buttons in step with recording events. start subscribes an
 * observer to the "RecorderCode" LiveEventBus channel, registers a non-exported receiver for the
 * click action, then builds the views, binds each button to a broadcast and posts the
 * notification. A tap comes back as a broadcast carrying a button id; the inner receiver runs the
 * matching action, reports the click to SCConfig and collapses the status bar. Status objects
 * arriving on the bus are saved by kind, and the views and notification are rebuilt and re-posted
 * under the same id. release undoes start's subscription and registration and cancels the
 * notification.
 */
package com.solnero.recorder.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.util.NotificationUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * The constructor is private; the one instance lives in NotificationToolHolder and is reached
 * through instance, so the saved events, the receiver and the notification are shared by every
 * caller in the process.
 */
class NotificationTool private constructor() {

    /**
     * Replaced by a fresh RemoteViews on every bus event, so visibility and click bindings must be
     * applied again after each rebuild. While it is null, every use through ?. does nothing.
     */
    private var remoteViews: RemoteViews? = null
    /**
     * Last notification built. refreshNotification and the two rebind methods re-post it as it is,
     * and do nothing while it is null.
     */
    private var notification: Notification? = null

    /**
     * One receiver object for the life of the singleton, so release unregisters the same instance
     * that start registered.
     */
    private val clickReceiver = ClickBroadcastReceiver()
    /**
     * Set in start; before that, every notify and cancel made through ?. is skipped.
     */
    private var notificationManager: NotificationManager? = null

    /**
     * Channel on which the recorder, camera and brush status objects arrive; busObserver watches
     * it from start until release.
     */
    private val eventBus: Observable<Any> = LiveEventBus.get("RecorderCode")

    // Last recorder, camera and brush events, restored after the views are rebuilt.
    private var recorderEvent: Any? = null
    /**
     * Holds SHOW_CAMERA or CLOSE_CAMERA, or null when no camera event has arrived since start;
     * null leaves the camera buttons as the layout declares them.
     */
    private var cameraEvent: Any? = null
    /**
     * Holds SHOW_DRAWING or CLOSE_DRAWING, or null when none has arrived since start; null leaves
     * the brush buttons as the layout declares them.
     */
    private var drawingEvent: Any? = null

    // 广播接收
    inner class ClickBroadcastReceiver : BroadcastReceiver() {
        /**
         * Receives the broadcasts sent by the pending intents bound in bindClickIntents and
         * bindFallbackIntents. start registers it as not exported, under this action only.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            // The nullable String equals extension returns false for a null action, so such an
            // intent does nothing at all, and the status bar is not collapsed either.
            if (intent!!.action.equals(INTENT_ACTION)) {
                // A missing extra reads as 0, which, like the fallback id 16, matches no branch,
                // so such a tap only collapses the status bar.
                val buttonId = intent.getIntExtra(BUTTON_ID_EXTRA, 0)
                when (buttonId) {
                    // The icon and home buttons open MainActivity by sending an immutable activity
                    // PendingIntent built here. Both use request code 0, so FLAG_UPDATE_CURRENT
                    // reuses and refreshes one cached PendingIntent.
                    BUTTON_ICON -> {
                        // 点击了图标，打开主界面
                        PendingIntent.getActivity(
                            context,
                            0,
                            Intent(context, MainActivity::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        ).send()
                        // The last argument is the only thing that tells the icon tap apart from
                        // the home tap in the click report.
                        SCConfig.reportClick(null, "通知栏", null, null, "logo")
                    }
                    // The buttons do not change here: visibility changes only when
                    // RECORDER_BEGIN_SUCCESS later arrives on the bus.
                    BUTTON_BEGIN -> {
                        // 开始
                        ToolsDispense.startRecording(context!!, true)
                        SCConfig.reportClick(null, "通知栏", null, null, "开始录制")
                    }
                    // The notification goes back to Begin and Close only when
                    // RECORDER_STOP_SUCCESS or RECORDER_STOP_ACCIDENT arrives.
                    BUTTON_STOP -> {
                        // 停止
                        ToolsDispense.stopRecording(context!!)
                        SCConfig.reportClick(null, "通知栏", null, null, "停止录制")
                    }
                    // Resume tap, sent by notify_start; Pause shows again only after
                    // RECORDER_START_SUCCESS arrives.
                    BUTTON_START -> {
                        // 继续
                        ToolsDispense.resumeRecording(context!!)
                        SCConfig.reportClick(null, "通知栏", null, null, "继续录制")
                    }
                    // Resume shows in place of Pause only after RECORDER_PAUSE_SUCCESS arrives.
                    BUTTON_PAUSE -> {
                        // 暂停
                        ToolsDispense.pauseRecording(context!!)
                        SCConfig.reportClick(null, "通知栏", null, null, "暂停录制")
                    }
                    // Passes true as the second argument; the open and close pair swaps only when
                    // SHOW_CAMERA arrives.
                    BUTTON_CAMERA -> {
                        // 打开摄像头
                        ToolsDispense.openCamera(context!!, true)
                        SCConfig.reportClick(null, "通知栏", null, null, "打开摄像头")
                    }
                    // Needs no context; the pair swaps back when CLOSE_CAMERA arrives.
                    BUTTON_CAMERA_CLOSE -> {
                        // 关闭摄像头
                        ToolsDispense.closeCamera()
                        SCConfig.reportClick(null, "通知栏", null, null, "关闭摄像头")
                    }
                    // The WHITEBOARD ids are bound to the notify_brush views; the pair swaps when
                    // SHOW_DRAWING arrives.
                    BUTTON_WHITEBOARD -> {
                        // 打开画笔
                        ToolsDispense.openDrawing(context!!)
                        SCConfig.reportClick(null, "通知栏", null, null, "打开画笔")
                    }
                    // The brush pair swaps back when CLOSE_DRAWING arrives.
                    BUTTON_WHITEBOARD_CLOSE -> {
                        // 关闭画笔
                        ToolsDispense.closeDrawing()
                        SCConfig.reportClick(null, "通知栏", null, null, "关闭画笔")
                    }
                    BUTTON_APP -> {
                        // 点击应用，打开主界面
                        PendingIntent.getActivity(
                            context,
                            0,
                            Intent(context, MainActivity::class.java),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        ).send()
                        SCConfig.reportClick(null, "通知栏", null, null, "主页")
                    }
                    // Close is visible only while not recording, as set by the stop branches and
                    // by restoreViewStates.
                    BUTTON_CLOSE -> {
                        // 关闭APP
                        ToolsDispense.exitApp(context!!)
                        SCConfig.reportClick(null, "通知栏", null, null, "关闭")
                    }
                }
                // 收起通知栏
                NotificationUtil.collapseStatusBar(context!!)
            }
        }
    }

    /**
     * Held in a field so that release removes exactly the observer that start added.
     */
    private val busObserver = object : Observer<Any> {
        // Anything posted that is none of the nine entities falls through both chains and changes
        // nothing, not even the notification.
        override fun onChanged(t: Any) {
            // Each event rebuilds the views from the layout, rebinds the clicks and makes a new
            // notification before changing visibility. The pause, resume, camera and brush branches
            // restore the last recorder, camera and brush states; in other branches, views a branch
            // does not set show as the layout declares them.
            // Events are matched by identity (===), so senders must post these exact
            // LiveDataBusEntity objects.
            when {
                // The event is saved before the branches run, so restoreViewStates already sees
                // it. Example: SHOW_CAMERA while paused sets cameraEvent to SHOW_CAMERA and leaves
                // recorderEvent at PAUSE; restore hides Begin, Pause and Close, shows Stop and
                // Resume, and then the branch sets the camera pair.
                t === LiveDataBusEntity.RECORDER_BEGIN_SUCCESS || t === LiveDataBusEntity.RECORDER_PAUSE_SUCCESS ||
                    t === LiveDataBusEntity.RECORDER_START_SUCCESS || t === LiveDataBusEntity.RECORDER_STOP_SUCCESS ||
                    t === LiveDataBusEntity.RECORDER_STOP_ACCIDENT -> { recorderEvent = t }
                t === LiveDataBusEntity.SHOW_CAMERA || t === LiveDataBusEntity.CLOSE_CAMERA -> { cameraEvent = t }
                t === LiveDataBusEntity.SHOW_DRAWING || t === LiveDataBusEntity.CLOSE_DRAWING -> { drawingEvent = t }
            }
            // cameraEvent and drawingEvent keep their values through Begin and both stops, so the
            // next pause, resume, camera or brush event shows their saved state again.
            if (t === LiveDataBusEntity.RECORDER_BEGIN_SUCCESS) {
                remoteViews = buildRemoteViews()
                bindClickIntents()
                notification = buildNotification()
                // 向通知栏推送录制界面
                remoteViews?.apply {
                    // 开始
                    setViewVisibility(R.id.notify_begin, View.GONE)
                    // 停止
                    setViewVisibility(R.id.notify_stop, View.VISIBLE)
                    // 暂停
                    setViewVisibility(R.id.notify_pause, View.VISIBLE)
                    // 继续
                    setViewVisibility(R.id.notify_start, View.GONE)
                    // 关闭
                    setViewVisibility(R.id.notify_close, View.GONE)
                }
                // Uses the same id, 103, as start, startForeground and release, so this replaces
                // the notification already shown instead of adding a second one.
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.RECORDER_PAUSE_SUCCESS) {
                remoteViews = buildRemoteViews()
                bindClickIntents()
                // Restore runs before the branch's own settings, so the pair set below wins; here
                // recorderEvent is already PAUSE, so both write the same values.
                restoreViewStates()
                notification = buildNotification()
                // 向通知栏推送暂停界面
                remoteViews?.apply {
                    // 暂停
                    setViewVisibility(R.id.notify_pause, View.GONE)
                    // 继续
                    setViewVisibility(R.id.notify_start, View.VISIBLE)
                }
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.RECORDER_START_SUCCESS) {
                // recorderEvent is now START_SUCCESS, which restore treats as recording and not
                // paused, so it matches the Pause and Resume pair set below.
                remoteViews = buildRemoteViews()
                bindClickIntents()
                restoreViewStates()
                notification = buildNotification()
                // 向通知栏推送开始界面
                remoteViews?.apply {
                    // 暂停
                    setViewVisibility(R.id.notify_pause, View.VISIBLE)
                    // 继续
                    setViewVisibility(R.id.notify_start, View.GONE)
                }
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.RECORDER_STOP_SUCCESS) {
                // Sets all five recorder buttons itself instead of calling restoreViewStates.
                remoteViews = buildRemoteViews()
                bindClickIntents()
                notification = buildNotification()
                // 向通知栏推送未开始界面
                remoteViews?.apply {
                    // 开始
                    setViewVisibility(R.id.notify_begin, View.VISIBLE)
                    // 停止
                    setViewVisibility(R.id.notify_stop, View.GONE)
                    // 暂停
                    setViewVisibility(R.id.notify_pause, View.GONE)
                    // 继续
                    setViewVisibility(R.id.notify_start, View.GONE)
                    // 关闭
                    setViewVisibility(R.id.notify_close, View.VISIBLE)
                }
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.RECORDER_STOP_ACCIDENT) {
                // Shows the same idle buttons as a normal stop; restoreViewStates also treats the
                // two stop events alike.
                remoteViews = buildRemoteViews()
                bindClickIntents()
                notification = buildNotification()
                // 向通知栏推送未开始界面
                remoteViews?.apply {
                    // 开始
                    setViewVisibility(R.id.notify_begin, View.VISIBLE)
                    // 停止
                    setViewVisibility(R.id.notify_stop, View.GONE)
                    // 暂停
                    setViewVisibility(R.id.notify_pause, View.GONE)
                    // 继续
                    setViewVisibility(R.id.notify_start, View.GONE)
                    // 关闭
                    setViewVisibility(R.id.notify_close, View.VISIBLE)
                }
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.SHOW_CAMERA) {
                // Restoring first keeps the recorder and brush state across the rebuild; without
                // it, a camera event during recording would show the layout's default recorder
                // buttons.
                remoteViews = buildRemoteViews()
                bindClickIntents()
                restoreViewStates()
                notification = buildNotification()
                // 向通知栏推送打开摄像头界面
                remoteViews?.apply {
                    // 打开摄像头
                    setViewVisibility(R.id.notify_camera_open, View.GONE)
                    // 关闭摄像头
                    setViewVisibility(R.id.notify_camera_close, View.VISIBLE)
                }
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.CLOSE_CAMERA) {
                // Same order as SHOW_CAMERA: restore the saved states, then show the open button
                // and hide the close one.
                remoteViews = buildRemoteViews()
                bindClickIntents()
                restoreViewStates()
                notification = buildNotification()
                // 向通知栏推送关闭摄像头界面
                remoteViews?.apply {
                    // 打开摄像头
                    setViewVisibility(R.id.notify_camera_open, View.VISIBLE)
                    // 关闭摄像头
                    setViewVisibility(R.id.notify_camera_close, View.GONE)
                }
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.SHOW_DRAWING) {
                // Restore first so the recorder and camera state survives; only the brush pair is
                // set afterwards.
                remoteViews = buildRemoteViews()
                bindClickIntents()
                restoreViewStates()
                notification = buildNotification()
                // 向通知栏推送打开画笔界面
                remoteViews?.apply {
                    // 打开画笔
                    setViewVisibility(R.id.notify_brush_open, View.GONE)
                    // 关闭画笔
                    setViewVisibility(R.id.notify_brush_close, View.VISIBLE)
                }
                notificationManager?.notify(103, notification)
            } else if (t === LiveDataBusEntity.CLOSE_DRAWING) {
                // Mirror of SHOW_DRAWING: the brush open button shows and the close button hides.
                remoteViews = buildRemoteViews()
                bindClickIntents()
                restoreViewStates()
                notification = buildNotification()
                // 向通知栏推送关闭画笔界面
                remoteViews?.apply {
                    // 打开画笔
                    setViewVisibility(R.id.notify_brush_open, View.VISIBLE)
                    // 关闭画笔
                    setViewVisibility(R.id.notify_brush_close, View.GONE)
                }
                notificationManager?.notify(103, notification)
            }
        }
    }

    /**
     * 初始化
     */
    fun start(context: Context) {
        context.toString()
        // 建立观察者模式，订阅LiveEventBus事件
        eventBus.observeForever(busObserver)

        // 注册系统通知广播，监听通知点击事件
        val filter = IntentFilter()
        // Only this action reaches clickReceiver, and every pending intent in this class is built
        // with it.
        filter.addAction(INTENT_ACTION)

        // 广播注册
        MyApplication.context.registerReceiver(
            clickReceiver,
            filter,
            Context.RECEIVER_NOT_EXPORTED
        )

        // 创建通知栏管理工具
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 获取远程视图（远程加载布局，不使用自定义通知类）
        recorderEvent = null
        cameraEvent = null
        drawingEvent = null
        // The three saved events were just cleared, so these first views show the layout's
        // defaults until events arrive.
        remoteViews = buildRemoteViews(context)

        // 为远程视图控件绑定广播
        bindClickIntents(context)

        // 获取通知栏界面
        notification = buildNotification(context)

        // 推送通知栏界面
        notificationManager?.notify(103, notification)
    }

    /**
     * 常驻通知栏推送
     */
    fun startForeground(service: Service) {
        // Below API 26 this does nothing: the service is not moved to the foreground here, and the
        // notification posted by start stays as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Reuses the notification from start or from the last event; one is built from the
            // current remoteViews only when none exists.
            if (notification == null) {
                notification = buildNotification()
            }
            // Same id as the posted notification, so the foreground notification takes its place
            // rather than adding another.
            service.startForeground(103, notification)
        }
    }

    /**
     * 刷新通知栏样式
     */
    fun refreshNotification() {
        // Re-posts the last built notification unchanged; has no effect before start or an event
        // has built one.
        notification?.run {
            notificationManager?.notify(103, this)
        }
    }

    /**
     * 重新绑定所有视图事件并刷新通知栏样式
     */
    fun rebindClickIntentsAndNotify(context: Context) {
        // Puts the real button ids back on the current views, undoing bindFallbackIntents; the
        // views are not rebuilt, so visibility is kept.
        bindClickIntents(context)
        notification?.run {
            notificationManager?.notify(103, this)
        }
    }

    /**
     * 绑定保底版事件并刷新通知栏样式
     */
    fun bindFallbackIntentsAndNotify(context: Context) {
        // Afterwards every tap sends id 16, which matches no branch in the receiver, so taps only
        // collapse the status bar until bindClickIntents runs again.
        bindFallbackIntents(context)
        notification?.run {
            notificationManager?.notify(103, this)
        }
    }

    /**
     * 获取构建的通知栏界面
     */
    private fun buildNotification(context: Context = MyApplication.context): Notification {
        // 获取通知栏界面
        val notification = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
            // 小图标
            .setSmallIcon(R.drawable.solnero_rs_logo)
            // 通知创建的时间
            .setWhen(System.currentTimeMillis())
            // 优先级
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // 只提醒一次
            .setOnlyAlertOnce(true)
            // 使用不可清除标记
            .setOngoing(true)
            // 布局
            .setCustomContentView(remoteViews)
            // 点击
            .setContentIntent(null)
            // 获取通知
            .build()

        // The custom view is read from remoteViews at build time, so the observer builds the views
        // and binds the clicks first. Content intent is null, so a tap outside the bound buttons
        // opens nothing.
        return notification
    }

    /**
     * 获取远程视图
     */
    private fun buildRemoteViews(context: Context = MyApplication.context): RemoteViews {
        // Each call returns a fresh layout with its declared visibilities; no earlier
        // setViewVisibility call or click binding carries over.
        return RemoteViews(context.packageName, R.layout.notification_tool_layout)
    }

    /**
     * 恢复上次的录制、摄像头和画笔界面
     */
    private fun restoreViewStates() {
        // Applies each saved state, and a null one leaves that group as the layout declares it.
        // Recorder cases: BEGIN or START shows Stop and Pause; PAUSE shows Stop and Resume; either
        // stop shows Begin and Close.
        remoteViews?.apply {
            recorderEvent?.let {
                // Any recorder event other than the two stops counts as recording, which covers
                // BEGIN, PAUSE and START.
                val recording = it !== LiveDataBusEntity.RECORDER_STOP_SUCCESS && it !== LiveDataBusEntity.RECORDER_STOP_ACCIDENT
                val paused = it === LiveDataBusEntity.RECORDER_PAUSE_SUCCESS
                setViewVisibility(R.id.notify_begin, if (recording) View.GONE else View.VISIBLE)
                setViewVisibility(R.id.notify_stop, if (recording) View.VISIBLE else View.GONE)
                // Pause shows only while recording and not paused; Resume, on notify_start, shows
                // only while paused.
                setViewVisibility(R.id.notify_pause, if (recording && !paused) View.VISIBLE else View.GONE)
                setViewVisibility(R.id.notify_start, if (paused) View.VISIBLE else View.GONE)
                // Close is always the opposite of Stop, so it stays hidden during any recording.
                setViewVisibility(R.id.notify_close, if (recording) View.GONE else View.VISIBLE)
            }
            cameraEvent?.let {
                // Any saved value other than SHOW_CAMERA, which here means CLOSE_CAMERA, shows the
                // open button.
                val shown = it === LiveDataBusEntity.SHOW_CAMERA
                setViewVisibility(R.id.notify_camera_open, if (shown) View.GONE else View.VISIBLE)
                setViewVisibility(R.id.notify_camera_close, if (shown) View.VISIBLE else View.GONE)
            }
            drawingEvent?.let {
                // Any saved value other than SHOW_DRAWING, which here means CLOSE_DRAWING, shows
                // the brush open button.
                val shown = it === LiveDataBusEntity.SHOW_DRAWING
                setViewVisibility(R.id.notify_brush_open, if (shown) View.GONE else View.VISIBLE)
                setViewVisibility(R.id.notify_brush_close, if (shown) View.VISIBLE else View.GONE)
            }
        }
    }

    /**
     * 为远程视图控件绑定广播
     */
    private fun bindClickIntents(context: Context = MyApplication.context) {
        // APP图标打开主界面
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_image_app,
            PendingIntent.getBroadcast(
                context,
                BUTTON_ICON,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_ICON),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 开始
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_begin,
            PendingIntent.getBroadcast(
                context,
                BUTTON_BEGIN,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_BEGIN),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 继续
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_start,
            PendingIntent.getBroadcast(
                context,
                BUTTON_START,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_START),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 暂停
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_pause,
            PendingIntent.getBroadcast(
                context,
                BUTTON_PAUSE,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_PAUSE),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 停止
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_stop,
            PendingIntent.getBroadcast(
                context,
                BUTTON_STOP,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_STOP),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 打开摄像头
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_camera_open,
            PendingIntent.getBroadcast(
                context,
                BUTTON_CAMERA,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_CAMERA),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 关闭摄像头
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_camera_close,
            PendingIntent.getBroadcast(
                context,
                BUTTON_CAMERA_CLOSE,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_CAMERA_CLOSE),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 打开画笔
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_brush_open,
            PendingIntent.getBroadcast(
                context,
                BUTTON_WHITEBOARD,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_WHITEBOARD),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 关闭画笔
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_brush_close,
            PendingIntent.getBroadcast(
                context,
                BUTTON_WHITEBOARD_CLOSE,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_WHITEBOARD_CLOSE),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 主页
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_app,
            PendingIntent.getBroadcast(
                context,
                BUTTON_APP,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_APP),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        // 关闭
        remoteViews?.setOnClickPendingIntent(
            R.id.notify_close,
            PendingIntent.getBroadcast(
                context,
                BUTTON_CLOSE,
                Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, BUTTON_CLOSE),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * 所有控件绑定到无对应操作的按钮编号
     */
    private fun bindFallbackIntents(context: Context) {
        // APP图标
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_image_app,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 开始
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_begin,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 继续
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_start,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 暂停
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_pause,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 停止
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_stop,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 打开摄像头
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_camera_open,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 关闭摄像头
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_camera_close,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 打开画笔
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_brush_open,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 关闭画笔
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_brush_close,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 主页
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_app,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
        // 关闭
        remoteViews?.setOnClickPendingIntent(
                R.id.notify_close,
                PendingIntent.getBroadcast(
                        context,
                        16,
                        Intent(INTENT_ACTION).putExtra(BUTTON_ID_EXTRA, 16),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
        )
    }

    /**
     * 注销广播并清空通知栏
     */
    fun release() {
        // 注销广播. On exit it runs twice (the floating service released it first); the second finds
        // the receiver gone.
        try {
            // Catching IllegalArgumentException lets release run more than once; the observer
            // removal and the cancel below still run.
            MyApplication.context.unregisterReceiver(clickReceiver)
        } catch (e: IllegalArgumentException) {
        }

        // 取消订阅LiveEventBus事件
        eventBus.removeObserver(busObserver)

        // 清空通知栏
        notificationManager?.cancel(103)
    }

    companion object {
        /**
         * Shared by the pending intents and the receiver's filter; the receiver ignores intents
         * with any other action.
         */
        private const val INTENT_ACTION = "com.solnero.recorder.intent.action.NotificationClick"
        /**
         * Key of the int extra that carries the button id; the receiver reads it with a default of
         * 0.
         */
        private const val BUTTON_ID_EXTRA = "ButtonId"
        /**
         * Passed to every builder; this class does not create the channel.
         */
        private const val NOTIFICATION_CHANNEL_ID = "NotificationRecording"

        /**
         * In bindClickIntents, each button id is also the PendingIntent request code. The eleven
         * broadcasts differ only in their extras, which PendingIntent matching ignores, so without
         * distinct codes they would collapse into one; FLAG_UPDATE_CURRENT refreshes each of them
         * when bound again.
         */
        private const val BUTTON_ICON = 101
        private const val BUTTON_BEGIN = 102
        private const val BUTTON_STOP = 103
        private const val BUTTON_START = 104
        private const val BUTTON_PAUSE = 105
        private const val BUTTON_CAMERA = 106
        private const val BUTTON_CAMERA_CLOSE = 107
        private const val BUTTON_WHITEBOARD = 108
        private const val BUTTON_WHITEBOARD_CLOSE = 109
        private const val BUTTON_APP = 110
        private const val BUTTON_CLOSE = 111

        @JvmStatic
        val instance: NotificationTool = NotificationToolHolder.instance
    }

    /**
     * Holds the single NotificationTool; the JVM creates it once, when the holder class is first
     * initialized.
     */
    private object NotificationToolHolder {
        val instance = NotificationTool()
    }
}
