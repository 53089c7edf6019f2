/*
 * Draws three tappable icons over a SurfaceView and turns touches into move, resize, close,
 * reverse and tap callbacks for an OnFloatingSurfaceViewListener. ACTION_DOWN picks a target from
 * the icon rects that onDraw sets. ACTION_MOVE reports a new position or a clamped square size
 * once the finger passes a 6px threshold, and ACTION_UP sorts out taps and ends the gesture. Draws
 * and lifts queue touchRun on handler, which counts idle seconds in idleCount and hides the icons;
 * each press removes the queued runnable and resets the count.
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
import android.view.SurfaceView
import com.welbetec.framekt.util.DensityUtil
import com.solnero.recorder.R
import kotlin.math.abs

class FloatingCameraSurfaceView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : SurfaceView(context!!, attrs, defStyleAttr) {
    private var downX = 0f
    private var downY = 0f
    private var lastRawX = 0f
    private var dragging = false
    private var listener: OnFloatingSurfaceViewListener? = null
    /**
     * Each icon is decoded once at construction and drawn at its own pixel size, so each hit rect
     * matches its bitmap exactly.
     */
    private val closeBitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_float_camera_close)
    private val zoomBitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_float_camera_zoom)
    private val reversalBitmap: Bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_float_camera_reversal)
    private val closeRect = Rect()
    private val zoomRect = Rect()
    private val reversalRect = Rect()
    private val minSize = DensityUtil.dpToPxInt(80f)
    private var showTool = true
    /**
     * Set on each ACTION_DOWN; the close and reversal icons get -1, so a drag that starts on them
     * neither moves nor resizes the view.
     */
    private var touchTarget = -1 // -1:none, 0:drag, 1:resize

    /**
     * Keeps a square side between minSize and the shorter display side; on a 1080x2340 display,
     * 1500 becomes 1080 and 700 stays 700 when minSize is below 700.
     */
    private fun clampSize(size: Int): Int {
        if (size < minSize) return minSize
        val dm = displayMetrics
        val maxW = dm.widthPixels
        val maxH = dm.heightPixels
        val maxSide = if (maxW < maxH) maxW else maxH
        if (size > maxSide) return maxSide
        return size
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showTool) {
            // The rects are refreshed only while the icons show; when hidden they keep their last
            // bounds, and onTouchEvent still tests against them.
            closeRect[width - closeBitmap.width, 0, width] = closeBitmap.height
            zoomRect[width - zoomBitmap.width, height - zoomBitmap.height, width] = height
            reversalRect[0, 0, reversalBitmap.width] = reversalBitmap.height

            canvas.drawBitmap(closeBitmap, null, closeRect, null)
            canvas.drawBitmap(zoomBitmap, null, zoomRect, null)
            canvas.drawBitmap(reversalBitmap, null, reversalRect, null)

            // Every draw with icons shown queues another touchRun, and each queued copy adds to
            // idleCount.
            handler.postDelayed(touchRun, 1000)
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
                // Both axes must pass 6px before anything is sent, so a 40px horizontal swipe with
                // 3px of vertical drift does nothing; once dragging is set it holds until
                // ACTION_UP.
                if (abs(mx - downX) > 6f && abs(my - downY) > 6f || dragging) {
                    dragging = true
                    if (touchTarget == 0) {
                        // Subtracting half the size gives a top-left that keeps the view centred
                        // under the finger: at rawX 500 with width 300, x is 350.
                        listener?.onMove(event.rawX.toInt() - width / 2, event.rawY.toInt() - height / 2)
                    } else if (touchTarget == 1) {
                        // lastRawX is updated on every move, so dx is the step since the previous
                        // event; width 400 and a 30px step ask for a 430x430 square.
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
                // A tap is judged from the lift point against the press point; a tap on the zoom
                // icon falls through to the toggle branch.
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
                // The first idle tick comes three seconds after the lift, and the icons hide two
                // one-second ticks later unless another queued copy is also counting.
                handler.postDelayed(touchRun, 3000)
            }

            else -> {}
        }
        return super.onTouchEvent(event)
    }

    private var idleCount = 0
    private val handler = Handler()
    private val displayMetrics = Resources.getSystem().displayMetrics

    /**
     * Sets the flag and drops pending ticks without invalidating, so the change shows on the next
     * draw.
     */
    fun setIsShowTool(isShow: Boolean) {
        showTool = isShow
        idleCount = 0
        handler.removeCallbacks(touchRun)
    }

    /**
     * Ticks once a second and hides the icons on the third tick. It reposts itself until that tick
     * or until removeCallbacks. A draw and a lift can each queue it, so a copy that ticks past the
     * third also stops.
     */
    private val touchRun = object : Runnable {
        override fun run() {
            idleCount++
            if (idleCount >= 3) {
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

    /**
     * onMove receives a top-left that centres the view on the finger, and onZoom always receives
     * equal width and height in pixels.
     */
    interface OnFloatingSurfaceViewListener {
        fun onMove(x: Int, y: Int)

        fun onReverse()

        fun onZoom(width: Int, height: Int)

        fun onClose()

        fun onDragEnd()

        fun onResizeEnd()
    }
}
