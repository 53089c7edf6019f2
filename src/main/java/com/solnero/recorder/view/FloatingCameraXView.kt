/*
 * Fills a FrameLayout with a CameraX PreviewView and draws close, zoom and reversal icons over it,
 * turning touches into move, resize, close, reverse and tap callbacks for an
 * OnFloatingSurfaceViewListener. The icons start hidden; a tap on the body toggles them, and each
 * lift queues touchRun, which hides them after idle ticks counted in idleCount. ACTION_DOWN picks
 * a target from the rects that dispatchDraw computes, ACTION_MOVE reports a centred position or a
 * clamped square size after a 6px threshold, and ACTION_UP handles taps and ends the gesture.
 */
package com.solnero.recorder.view

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.camera.view.PreviewView
import com.welbetec.framekt.util.DensityUtil
import com.solnero.recorder.R
import kotlin.math.abs
import kotlin.math.min

class FloatingCameraXView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attrs, defStyleAttr) {

    private var downX = 0f
    private var downY = 0f
    private var lastRawX = 0f
    private var dragging = false
    private var listener: OnFloatingSurfaceViewListener? = null

    private val closeBitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_float_camera_close)
    private val zoomBitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_float_camera_zoom)
    private val reversalBitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_float_camera_reversal)

    private val closeRect = Rect()
    private val zoomRect = Rect()
    private val reversalRect = Rect()

    private val minSize = DensityUtil.dpToPxInt(80f)
    private var showTool = false
    /**
     * Chosen on each press; the close and reversal icons get -1, so drags starting there neither
     * move nor resize.
     */
    private var touchTarget = -1 // -1:none,0:drag,1:resize
    private val displayMetrics = Resources.getSystem().displayMetrics

    /**
     * Public so code holding this view can reach the preview; init sizes it to fill the layout.
     */
    val previewView: PreviewView = PreviewView(context)

    /**
     * Bounds a square side by minSize and the shorter display side; on a 1080x2340 display, 1500
     * becomes 1080.
     */
    private fun clampSize(size: Int): Int {
        if (size < minSize) return minSize
        val dm = displayMetrics
        val maxSide = min(dm.widthPixels, dm.heightPixels)
        if (size > maxSide) return maxSide
        return size
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super.dispatchDraw puts the icons above the preview child.
        super.dispatchDraw(canvas)
        if (showTool) {
            // The rects change only while the icons show; when hidden they keep their last bounds,
            // and onTouchEvent still tests against them.
            closeRect.set(width - closeBitmap.width, 0, width, closeBitmap.height)
            zoomRect.set(width - zoomBitmap.width, height - zoomBitmap.height, width, height)
            reversalRect.set(0, 0, reversalBitmap.width, reversalBitmap.height)

            canvas.drawBitmap(closeBitmap, null, closeRect, null)
            canvas.drawBitmap(zoomBitmap, null, zoomRect, null)
            canvas.drawBitmap(reversalBitmap, null, reversalRect, null)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                idleCount = 0
                handler.removeCallbacks(touchRun)
                downX = event.x
                downY = event.y
                lastRawX = event.rawX
                event.rawY
                if (closeRect.contains(downX.toInt(), downY.toInt())) {
                    touchTarget = -1
                } else if (reversalRect.contains(downX.toInt(), downY.toInt())) {
                    touchTarget = -1
                } else if (zoomRect.contains(downX.toInt(), downY.toInt())) {
                    touchTarget = 1
                } else {
                    touchTarget = 0
                }
            }

            MotionEvent.ACTION_MOVE -> {
                val mx = event.x
                val my = event.y
                // Both axes must exceed 6px to start, so a nearly horizontal swipe with 3px of
                // vertical drift sends nothing; dragging then holds until ACTION_UP.
                if (abs(mx - downX) > 6f && abs(my - downY) > 6f || dragging) {
                    dragging = true
                    if (touchTarget == 0) {
                        // Centres the view under the finger: rawX 500 with width 300 gives x 350.
                        listener?.onMove(event.rawX.toInt() - width / 2, event.rawY.toInt() - height / 2)
                    } else if (touchTarget == 1) {
                        // dx is the step since the previous event because lastRawX moves on every
                        // event; width 400 plus a 30px step asks for 430x430.
                        val dx = event.rawX - lastRawX
                        val newSize = clampSize((width + dx).toInt())
                        listener?.onZoom(newSize, newSize)
                    }
                }
                lastRawX = event.rawX
                event.rawY
            }

            MotionEvent.ACTION_UP -> {
                val ux = event.x
                val uy = event.y
                dragging = false
                // Lift within 6px of the press on both axes counts as a tap; a tap on the zoom
                // icon toggles the icons like a body tap.
                if (abs(ux - downX) < 6f && abs(uy - downY) < 6f) {
                    val clickX = ux.toInt()
                    val clickY = uy.toInt()
                    when {
                        closeRect.contains(clickX, clickY) -> {
                            listener?.onClose()
                        }

                        reversalRect.contains(clickX, clickY) -> {
                            listener?.onReverse()
                        }

                        else -> {
                            showTool = !showTool
                            invalidate()
                        }
                    }
                }
                if (touchTarget == 0) {
                    listener?.onDragEnd()
                } else if (touchTarget == 1) {
                    listener?.onResizeEnd()
                }
                idleCount = 0
                // After a lift, idleCount reaches 3 on the third one-second tick, about three
                // seconds later, and the icons hide.
                handler.postDelayed(touchRun, 1000)
            }

            else -> {}
        }
        return super.onTouchEvent(event)
    }

    private var idleCount = 0
    private val handler = Handler()

    init {
        previewView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // In TEXTURE_VIEW mode the preview takes part in normal view drawing, so icons drawn in
        // dispatchDraw can appear over it.
        previewView.setPreferredImplementationMode(PreviewView.ImplementationMode.TEXTURE_VIEW)
        addView(previewView)
    }

    /**
     * Neither invalidates nor resets idleCount; the flag shows on the next draw, and the next
     * press or lift resets the count.
     */
    fun setIsShowTool(isShow: Boolean) {
        showTool = isShow
        handler.removeCallbacks(touchRun)
    }

    /**
     * Ticks once a second and hides the icons on the third tick. It reposts itself until that tick
     * or until removeCallbacks.
     */
    private val touchRun = object : Runnable {
        override fun run() {
            idleCount++
            if (idleCount == 3) {
                showTool = false
                invalidate()
            } else {
                handler.postDelayed(this, 1000)
            }
        }
    }

    fun setOnFloatingSurfaceViewListener(onFloatingSurfaceViewListener: OnFloatingSurfaceViewListener?) {
        listener = onFloatingSurfaceViewListener
    }

    interface OnFloatingSurfaceViewListener {
        fun onMove(x: Int, y: Int)

        fun onReverse()

        fun onZoom(width: Int, height: Int)

        fun onClose()

        fun onDragEnd()

        fun onResizeEnd()
    }
}
