/*
 * Keeps a small floating icon in a WindowManager window that the user drags, long-presses to
 * expand and releases to snap to a side edge. dispatchTouchEvent sees every event before the
 * children: a press queues longPressTouchRun, moves shift layoutParams by the step since the last
 * event, and a lift collapses the window, snaps x to the nearer edge and swallows the lift when
 * the finger travelled. applyExpandedLayout switches the window between full size with toolView
 * shown and wrap-content with it gone.
 */
package com.solnero.recorder.view

import android.os.Handler
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.solnero.recorder.util.ProjectUtil
import kotlin.math.abs

class FloatingFrameLayout protected constructor() : FrameLayout(null) {
    private var downRawX = 0f
    private var downRawY = 0f
    private var pressRawX = 0f
    private var pressRawY = 0f
    private lateinit var handler: Handler
    private lateinit var longPressTouchRun: LongPressTouchRun
    private var idleCount = 0
    lateinit var windowManager: WindowManager
        private set
    private lateinit var layoutParams: WindowManager.LayoutParams
    private lateinit var iconView: ImageView
    private lateinit var toolView: ImageView

    /**
     * When expanded, the window fills its area, so iconView is laid out by hand at layoutParams.x
     * and y to stay where the small window stood.
     */
    private fun applyExpandedLayout(expanded: Boolean) {
        if (expanded) {
            layoutParams.width = LayoutParams.MATCH_PARENT
            layoutParams.height = LayoutParams.MATCH_PARENT
            windowManager.updateViewLayout(this, layoutParams)
            toolView.visibility = VISIBLE
            iconView.layout(
                layoutParams.x,
                layoutParams.y,
                layoutParams.x + iconView.width,
                layoutParams.y + iconView.height
            )
            iconView.visibility = GONE
            iconView.visibility = VISIBLE
        } else {
            layoutParams.width = LayoutParams.WRAP_CONTENT
            layoutParams.height = LayoutParams.WRAP_CONTENT
            windowManager.updateViewLayout(this, layoutParams)
            toolView.visibility = GONE
        }
    }

    // Counts idle seconds and dims the icon after five of them
    private class TouchRun : Runnable {
        /**
         * owner must be assigned before the runnable runs; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var owner: FloatingFrameLayout
        override fun run() {
            val owner = this.owner
            owner.idleCount++
            if (owner.idleCount == 5) {
                owner.iconView.alpha = 0.5f
            }
            // Reposts on every run, so ticks continue after dimming; any touch clears idleCount
            // and restores full alpha.
            owner.handler.postDelayed(this, 1000)
        }
    }

    private class LongPressTouchRun : Runnable {
        lateinit var owner: FloatingFrameLayout
        override fun run() {
            val localOwner = this.owner
            // Expands only if no lift, cancel or move past slop removed this within the long-press
            // timeout.
            localOwner.applyExpandedLayout(true)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        idleCount = 0
        iconView.alpha = 1f
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downRawX = ev.rawX
                downRawY = ev.rawY
                pressRawX = ev.rawX
                pressRawY = ev.rawY
                postDelayed(longPressTouchRun, ViewConfiguration.getLongPressTimeout().toLong())
            }

            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(context).scaledTouchSlop
                // Leaving the slop on either axis, measured from the press, cancels the pending
                // expand; smaller moves still drag the window.
                if (abs(ev.rawX - pressRawX) > slop || abs(ev.rawY - pressRawY) > slop) {
                    removeCallbacks(longPressTouchRun)
                }
                val dx = ev.rawX - downRawX
                val dy = ev.rawY - downRawY
                // Moving from rawX 500 to 520 adds 20 to x; downRawX is then reset, so the next
                // event adds only its own step.
                layoutParams.x += dx.toInt()
                layoutParams.y += dy.toInt()
                windowManager.updateViewLayout(this, layoutParams)
                iconView.layout(
                    layoutParams.x,
                    layoutParams.y,
                    layoutParams.x + iconView.width,
                    layoutParams.y + iconView.height
                )
                downRawX = ev.rawX
                downRawY = ev.rawY
            }

            MotionEvent.ACTION_UP -> {
                removeCallbacks(longPressTouchRun)
                // Collapses on every lift, including after a long press has expanded the window.
                applyExpandedLayout(false)
                val endX = ev.rawX
                val endY = ev.rawY
                // Snap to the nearer horizontal screen edge
                val targetX: Float =
                    if (endX < ProjectUtil.getScreenWidth(context) / 2) 0f else (ProjectUtil.getScreenWidth(
                        context
                    ) - iconView.width).toFloat()
                layoutParams.x = targetX.toInt()
                windowManager.updateViewLayout(this, layoutParams)
                iconView.layout(
                    layoutParams.x,
                    layoutParams.y,
                    layoutParams.x + iconView.width,
                    layoutParams.y + iconView.height
                )
                // Compares the lift point with the press. When either axis exceeds 6px, children
                // never receive this ACTION_UP.
                if (abs(endX - pressRawX) > 6 || abs(endY - pressRawY) > 6) {
                    return true
                }
            }

            MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(longPressTouchRun)
            }

            else -> {}
        }
        return super.dispatchTouchEvent(ev)
    }
}
