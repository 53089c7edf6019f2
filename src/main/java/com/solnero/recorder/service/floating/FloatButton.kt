package com.solnero.recorder.service.floating

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import com.solnero.recorder.R
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.view.FloatingButtonView
import kotlin.math.abs

/**
 * 悬浮录制按钮
 * The button can be dragged and snaps to the nearer side edge when let go. A tap clicks it, and a
 * click reports the button's centre on screen, where FloatingControlService opens the menu.
 */
class FloatButton(context: Context, windowManager: WindowManager) :
    BaseFloating(context, windowManager) {

    private lateinit var buttonView: FloatingButtonView
    private lateinit var buttonLayoutParams: WindowManager.LayoutParams
    private var positionChangedListener: ((Point) -> Unit)? = null

    /**
     * The view that is added to the window.
     */
    lateinit var layout: View
        private set

    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {
        buttonView = FloatingButtonView(context)
        buttonView.id = R.id.float_button
        layout = buttonView
        buttonLayoutParams = createLayoutParams()
        // Starts at the left edge, a third of the way down the screen.
        buttonLayoutParams.y = ProjectUtil.getScreenHeight(context) / 3
        val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        var downRawX = 0f
        var downRawY = 0f
        var downX = 0
        var downY = 0
        var moved = false
        buttonView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downRawX = event.rawX
                    downRawY = event.rawY
                    downX = buttonLayoutParams.x
                    downY = buttonLayoutParams.y
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downRawX
                    val dy = event.rawY - downRawY
                    if (moved || abs(dx) > touchSlop || abs(dy) > touchSlop) {
                        moved = true
                        buttonLayoutParams.x = downX + dx.toInt()
                        buttonLayoutParams.y = downY + dy.toInt()
                        windowManager.updateViewLayout(layout, buttonLayoutParams)
                    }
                }
                MotionEvent.ACTION_UP -> {
                    if (moved) {
                        snapToEdge()
                    } else {
                        layout.performClick()
                    }
                }
            }
            true
        }
        buttonView.setOnClickListener {
            positionChangedListener?.invoke(
                Point(
                    buttonLayoutParams.x + layout.width / 2,
                    buttonLayoutParams.y + layout.height / 2
                )
            )
        }
        windowManager.addView(layout, buttonLayoutParams)
    }

    /**
     * Moves the button to the nearer side edge and keeps it inside the screen's height.
     */
    private fun snapToEdge() {
        val screenWidth = ProjectUtil.getScreenWidth(context)
        val screenHeight = ProjectUtil.getScreenHeight(context)
        buttonLayoutParams.x = if (buttonLayoutParams.x + layout.width / 2 < screenWidth / 2) 0 else screenWidth - layout.width
        if (buttonLayoutParams.y < 0) {
            buttonLayoutParams.y = 0
        } else if (buttonLayoutParams.y + layout.height > screenHeight) {
            buttonLayoutParams.y = screenHeight - layout.height
        }
        windowManager.updateViewLayout(layout, buttonLayoutParams)
    }

    fun setVisibility(visibility: Int) {
        layout.visibility = visibility
    }

    /**
     * 设置录制时间，只在计时态显示
     */
    fun setTime(time: String) {
        buttonView.setText(time)
    }

    fun showCountdown() {
        buttonView.setText("")
        buttonView.setStats(FloatingButtonView.Stats.TIME)
    }

    fun showRecording() {
        buttonView.setStats(FloatingButtonView.Stats.TIME)
    }

    fun showResumed() {
        buttonView.setStats(FloatingButtonView.Stats.TIME)
    }

    /**
     * The time stops while paused, so the red dot stays hidden.
     */
    fun showPaused() {
        buttonView.setShowHidePoint(false)
    }

    fun resetState() {
        buttonView.setStats(FloatingButtonView.Stats.DEFAULT)
    }

    /**
     * The screen size changes with rotation, so the button is put back on an edge.
     */
    override fun refresh() {
        snapToEdge()
    }

    fun release() {
        windowManager.removeViewImmediate(layout)
    }

    fun setOnPositionChangedListener(listener: (Point) -> Unit) {
        positionChangedListener = listener
    }
}
