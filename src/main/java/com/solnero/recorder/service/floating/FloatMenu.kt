/*
 * Shows a full-screen overlay with a floating recorder control panel and turns its taps into
 * recording, camera, drawing and screenshot actions. The layout and the event-bus channel are set
 * up at construction. The child views are only looked up in initView, which also adds the overlay
 * to the WindowManager hidden. Every show, set and reset method touches those lateinit views, so
 * initView must run first. Callers switch the buttons with showRecording, showPaused, showResumed,
 * resetState and the camera methods, and the click handlers later read that text and tag to pick
 * an action.
 */
package com.solnero.recorder.service.floating

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.welbetec.framekt.util.DensityUtil
import com.solnero.recorder.R
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.ui.MainActivity
import com.solnero.recorder.util.ActivityStartCheckUtils
import com.solnero.recorder.util.ProjectUtil
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

class FloatMenu(context: Context, windowManager: WindowManager) :
    BaseFloating(context, windowManager) {
    /**
     * Root of the inflated floating_control layout; it is the view added to and removed from the
     * WindowManager, and every child view is looked up inside it.
     */
    private val floatMenu: View
    /**
     * Channel on the "RecorderCode" bus; only the stop tap posts to it, and only when the recorder
     * service is not found running.
     */
    private val eventObservable: Observable<Any>
    private lateinit var clMenu: View
    private lateinit var circleMenu1: View
    private lateinit var circleMenu2: View
    private lateinit var tvTime: TextView
    private lateinit var recorderBeginStop: TextView
    private lateinit var recorderStartPause: TextView
    private lateinit var recorderCamera: TextView
    private lateinit var floatMenuLayoutParams: WindowManager.LayoutParams
    /**
     * Stays null until setOnFloatMenuListener is called; the screenshot tap then skips the
     * callback but still reports the click.
     */
    private var onFloatMenuListener: OnFloatMenuListener? = null

    /**
     * 悬浮菜单中截屏事件的回调接口
     */
    interface OnFloatMenuListener {
        fun onScreenCapture()
    }

    init {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the root's size comes from the WindowManager params set in
        // initView.
        floatMenu = inflater.inflate(R.layout.floating_control, null)
        eventObservable = LiveEventBus.get("RecorderCode")
    }

    /**
     * 显示正在录制的状态
     * 通过修改部分文本、图片等属性来展示正在录制的状态
     */
    fun showRecording() {
        // This text is also state: the begin/stop click handler compares it with the stop string
        // to choose the stop branch.
        recorderBeginStop.text = context.getString(R.string.stop)
        recorderBeginStop.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                context, R.drawable.ico_float_stop
            ), null, null
        )
        recorderStartPause.text = context.getString(R.string.pause)
        recorderStartPause.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                context, R.drawable.ico_zanting
            ), null, null
        )
        // The pause button is shown only from here; resetState hides it again.
        recorderStartPause.visibility = View.VISIBLE
    }

    /**
     * 显示打开摄像头的内容
     * 通过修改部分摄像头图标的图片来展示打开摄像头的效果
     */
    fun showCameraOpen() {
        // The camera click handler reads this tag, and "open" makes the next tap call openCamera.
        recorderCamera.tag = "open"
        recorderCamera.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                context, R.drawable.ico_camera_open
            ), null, null
        )
    }

    /**
     * 初始化FloatMenu的UI视图
     */
    override fun initView() {
        clMenu = floatMenu.findViewById(R.id.cl_menu)
        circleMenu1 = floatMenu.findViewById(R.id.circle_menu1)
        circleMenu2 = floatMenu.findViewById(R.id.circle_menu2)
        tvTime = floatMenu.findViewById(R.id.tv_time)
        recorderBeginStop = floatMenu.findViewById(R.id.recorder_begin_stop)
        recorderStartPause = floatMenu.findViewById(R.id.recorder_start_pause)
        recorderCamera = floatMenu.findViewById(R.id.recorder_camera)
        floatMenuLayoutParams = createLayoutParams()
        // MATCH_PARENT makes the overlay cover the screen, so a tap outside the panel lands on the
        // root's own listener and closes the menu; showAt places the panel inside it with margins.
        floatMenuLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        floatMenuLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        windowManager.addView(floatMenu, floatMenuLayoutParams)
        // Added hidden; showAt makes it visible.
        floatMenu.visibility = View.GONE
        bindClickListeners()
    }

    /**
     * 移除FloatMenu的视图
     */
    override fun removeView() {
        // Calling this before initView has added the view, or a second time, makes the
        // WindowManager throw because the view is not attached.
        windowManager.removeViewImmediate(floatMenu)
    }

    /**
     * 显示关闭摄像头的内容
     * 通过修改部分摄像头图标的图片来展示关闭摄像头的效果
     */
    fun showCameraClosed() {
        recorderCamera.tag = "close"
        recorderCamera.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                context, R.drawable.ico_camera_close
            ), null, null
        )
    }

    /**
     * 显示FloatMenu
     * 根据传入的x、y坐标和offset来调整FloatMenu在屏幕上的位置和显示状态
     *
     * @param x      x坐标
     * @param y      y坐标
     * @param offset 偏移量
     */
    fun showAt(x: Int, y: Int, offset: Int) {
        val location = IntArray(2)
        // The overlay's own top on screen, subtracted below so a screen y becomes a top margin
        // inside the overlay.
        floatMenu.getLocationOnScreen(location)
        val locationY = location[1]
        val halfHeight = getScreenHeight() / 2
        val margin = DensityUtil.dpToPxInt(25f)
        val endX: Int
        // When x is larger than halfHeight, the panel goes to the left of x, otherwise to the
        // right. For example, x=800, offset=40, width=300 and margin=50px give 800-40-300-50=410.
        endX = if (x > halfHeight) {
            x - offset - clMenu.width - margin
        } else {
            x + offset + margin
        }
        // Centres the panel on y. With y=500, height=200 and locationY=0 this gives 400, while
        // y=50 gives -50, which the next check raises to 0.
        var endY = y - clMenu.height / 2 - locationY
        if (endY < 0) {
            endY = 0
        } else if (endY + clMenu.height > getScreenWidth()) {
            endY = getScreenWidth() - clMenu.height
        }
        // The cast requires clMenu's parent in the layout to be a FrameLayout.
        val clMenuLP = clMenu.layoutParams as FrameLayout.LayoutParams
        clMenuLP.leftMargin = endX
        clMenuLP.topMargin = endY
        clMenu.layoutParams = clMenuLP
        floatMenu.visibility = View.VISIBLE
    }

    /**
     * 显示恢复录制的状态
     * 通过修改部分文本、图片等属性来展示恢复录制的状态
     */
    fun showResumed() {
        recorderStartPause.text = context.getString(R.string.pause)
        recorderStartPause.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                context, R.drawable.ico_zanting
            ), null, null
        )
    }

    /**
     * 重置FloatMenu的状态
     * 通过修改部分文本、图片等属性将FloatMenu恢复到初始状态
     */
    fun resetState() {
        // Restoring the begin text sends the next tap on this button down the start branch.
        recorderBeginStop.text = context.getString(R.string.begin)
        recorderBeginStop.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                context, R.drawable.ico_float_begin
            ), null, null
        )
        recorderStartPause.visibility = View.GONE
    }

    /**
     * 显示暂停的状态
     * 通过修改部分文本、图片等属性来展示暂停的状态
     */
    fun showPaused() {
        // The go_on text makes the next tap on this button resume rather than pause.
        recorderStartPause.text = context.getString(R.string.go_on)
        recorderStartPause.setCompoundDrawablesWithIntrinsicBounds(
            null, ContextCompat.getDrawable(
                context, R.drawable.ico_float_begin
            ), null, null
        )
    }

    /**
     * 隐藏FloatMenu
     */
    override fun hide() {
        // Uses INVISIBLE, while the click handlers use GONE.
        floatMenu.visibility = View.INVISIBLE
        floatMenu.requestLayout()
    }

    /**
     * 设置FloatMenu上的时间显示
     *
     * @param time 时间字符串
     */
    fun setTime(time: String?) {
        tvTime.text = time
    }

    /**
     * 设置FloatMenu的事件监听器
     *
     * @param onFloatMenuListener 事件监听器
     */
    fun setOnFloatMenuListener(onFloatMenuListener: OnFloatMenuListener) {
        this.onFloatMenuListener = onFloatMenuListener
    }

    /**
     * 绑定点击事件监听器
     */
    private fun bindClickListeners() {
        // 录制按钮的点击事件
        recorderBeginStop.setOnClickListener { v: View ->
            floatMenu.visibility = View.GONE
            // The button's current text picks the branch; if it matches neither begin nor stop,
            // the tap only hides the overlay.
            val text = recorderBeginStop.text
            if (text == context.getString(R.string.begin)) {
                // For a non-VIP user with a count of 0, MainActivity is opened through a
                // PendingIntent, and startRecording below still runs in both cases. The !! throws
                // if UserLiveData has no value yet.
                if (GetLocalParam.recorderNotVipCount == 0 && !UserLiveData.getInstance().value!!
                        .isUserVip
                ) {
                    val appIntent = Intent(context, MainActivity::class.java)
                    val pendingIntent = PendingIntent.getActivity(
                        context, 0, appIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    pendingIntent.send()
                }
                ToolsDispense.startRecording(context, true)
                SCConfig.reportStartRecording("悬浮窗")
            } else if (text == context.getString(R.string.stop)) {
                // The service is looked up by its class name string, so renaming RecorderService
                // would send every stop tap to the event bus instead.
                if (ProjectUtil.isServiceRunning(context, "com.solnero.recorder.service.RecorderService")) {
                    ToolsDispense.stopRecording(context)
                    SCConfig.reportStopRecording("悬浮窗")
                } else {
                    // Reports the stop tap on the bus to whoever observes "RecorderCode", because
                    // there is no running service to stop.
                    eventObservable.post(LiveDataBusEntity.RECORDER_STOP_ACCIDENT)
                }
            }
        }
        recorderStartPause.setOnClickListener { v: View ->
            floatMenu.visibility = View.GONE
            val text = recorderStartPause.text
            // The pause text pauses and reports the click; the go_on text resumes without
            // reporting.
            if (text == context.getString(R.string.pause)) {
                ToolsDispense.pauseRecording(context)
                SCConfig.reportClick(null, "悬浮窗", null, null, "暂停录制")
            } else if (text == context.getString(R.string.go_on)) {
                ToolsDispense.resumeRecording(context)
            }
        }
        recorderCamera.setOnClickListener { v: View ->
            floatMenu.visibility = View.GONE
            // Before any showCamera call the tag is null, which falls through to closeCamera.
            if (recorderCamera.tag == "open") {
                ToolsDispense.openCamera(context)
                SCConfig.reportClick("打开摄像头", "悬浮窗", null, null, "打开摄像头")
            } else {
                ToolsDispense.closeCamera()
                SCConfig.reportClick("关闭摄像头", "悬浮窗", null, null, "关闭摄像头")
            }
        }
        floatMenu.findViewById<TextView>(R.id.recorder_tool).setOnClickListener { v: View ->
            circleMenu1.visibility = View.GONE
            // Tool swaps the first button set for the second, and back swaps them again. The
            // overlay stays visible for both.
            circleMenu2.visibility = View.VISIBLE
            SCConfig.reportClick("工具", "悬浮窗", null, null, "工具")
        }
        floatMenu.findViewById<TextView>(R.id.back).setOnClickListener { v: View ->
            circleMenu1.visibility = View.VISIBLE
            circleMenu2.visibility = View.GONE
            SCConfig.reportClick("返回", "悬浮窗", null, null, "返回")
        }
        floatMenu.findViewById<TextView>(R.id.screen_capture).setOnClickListener { v: View ->
            floatMenu.visibility = View.GONE
            if (null != onFloatMenuListener) {
                // The callback runs right after the overlay is hidden, on the same click.
                onFloatMenuListener!!.onScreenCapture()
            }
            SCConfig.reportClick("截屏", "悬浮窗", null, null, "截屏")
        }
        floatMenu.findViewById<TextView>(R.id.brush).setOnClickListener { v: View ->
            floatMenu.visibility = View.GONE
            ToolsDispense.openDrawing(context)
            SCConfig.reportClick("画笔", "悬浮窗", null, null, "画笔")
        }
        floatMenu.findViewById<TextView>(R.id.recorder_app).setOnClickListener { v: View ->
            floatMenu.visibility = View.GONE
            ActivityStartCheckUtils.startActivity(context, Intent(context, MainActivity::class.java))
            SCConfig.reportClick("主页", "悬浮窗", null, null, "主页")
        }
        // A tap on the full-screen backdrop outside the panel's buttons closes the menu.
        floatMenu.setOnClickListener { v: View ->
            floatMenu.visibility = View.GONE
        }
    }
}
