/*
 * Draws close, zoom and reversal icons over the view and turns a tap on one of them into the
 * matching listener call. onDraw places the icons on every frame: close at the top-right corner,
 * zoom at the bottom-right, and reversal 3dp from the left and 20dp from the top. It stores their
 * bounds in the three rects that onTouchEvent hit-tests, so taps match nothing until the view has
 * been drawn once.
 */
package com.solnero.recorder.view

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

import com.solnero.recorder.R

import kotlin.math.abs

class FloatingSurfaceView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context!!, attrs, defStyleAttr) {
    private val closeBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_float_camera_close)
    private val zoomBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_float_camera_zoom)
    private val reversalBitmap = BitmapFactory.decodeResource(resources, R.drawable.ico_float_camera_reversal)

    private val closeRect = Rect()
    private val zoomRect = Rect()
    private val reversalRect = Rect()

    private var downX = 0F
    private var downY = 0F

    var onFloatingSurfaceViewListener: OnFloatingSurfaceViewListener? = null

    private fun dpToPx(dp: Float): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each destination rect is exactly the bitmap's size, so icons draw unscaled; e.g. width
        // 300 with a 48x48 close icon gives (252, 0, 300, 48).
        closeRect.set(width - closeBitmap.width, 0, width, closeBitmap.height)
        zoomRect.set(width - zoomBitmap.width, height - zoomBitmap.height, width, height)
        reversalRect.set(dpToPx(3F), dpToPx(20F), dpToPx(3F) + reversalBitmap.width, dpToPx(20F) + reversalBitmap.height)

        canvas.drawBitmap(closeBitmap, null, closeRect, null)
        canvas.drawBitmap(zoomBitmap, null, zoomRect, null)
        canvas.drawBitmap(reversalBitmap, null, reversalRect, null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }
            MotionEvent.ACTION_UP -> {
                val upX = event.rawX
                val upY = event.rawY
                // Movement is measured in raw screen coordinates, so a press counts as a tap only
                // if the finger moved at most 6 px on each axis; the hit test below uses
                // view-local x and y.
                if (abs(upX - downX) <= 6 && abs(upY - downY) <= 6) {
                    // Checked in the order close, reversal, zoom, so where rects overlap the
                    // earlier one wins.
                    if (closeRect.contains(event.x.toInt(), event.y.toInt())) {
                        onFloatingSurfaceViewListener?.onClose()
                    } else if (reversalRect.contains(event.x.toInt(), event.y.toInt())) {
                        onFloatingSurfaceViewListener?.onReversal()
                    } else if (zoomRect.contains(event.x.toInt(), event.y.toInt())) {
                        onFloatingSurfaceViewListener?.onZoom()
                    }
                }
            }
        }
        // ACTION_UP only arrives if ACTION_DOWN was consumed, so taps rely on View.onTouchEvent
        // returning true, as it does for a clickable view.
        return super.onTouchEvent(event)
    }

    interface OnFloatingSurfaceViewListener {
        fun onClose()
        fun onZoom()
        fun onReversal()
    }

}
