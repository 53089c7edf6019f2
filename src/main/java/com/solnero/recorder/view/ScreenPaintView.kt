/*
 * Keeps the drawing in an off-screen bitmap the size of the view. Touch events draw line segments
 * into it through bitmapCanvas, and onDraw copies it onto the screen. lastX and lastY carry each
 * touch point to the next event, so the segments join into one stroke.
 */
package com.solnero.recorder.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.solnero.recorder.R

/**
 * 屏幕画板
 * Finger painting on a transparent bitmap. DRAW paints with penColor and penRawSize; ERASER
 * clears what it touches.
 */
class ScreenPaintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    enum class Mode {
        DRAW, ERASER
    }

    var penRawSize: Int = 10
    var penColor: Int = ContextCompat.getColor(context, R.color.brush_orange2)
    var mode: Mode = Mode.DRAW

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    /**
     * CLEAR sets the touched pixels to transparent, which is how the eraser removes paint rather
     * than painting over it.
     */
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private var lastX = 0f
    private var lastY = 0f
    private var bitmap: Bitmap? = null
    private var bitmapCanvas: Canvas? = null

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w > 0 && h > 0) {
            // Each new size replaces the bitmap with an empty one, so the earlier drawing is
            // dropped; a zero size keeps the old bitmap.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmapCanvas = Canvas(bitmap!!)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bitmap?.let {
            canvas.drawBitmap(it, 0f, 0f, null)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // The pen settings are taken at the start of each stroke.
                paint.strokeWidth = penRawSize.toFloat()
                paint.color = penColor
                paint.xfermode = if (mode == Mode.ERASER) clearXfermode else null
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // DOWN only stores the start point; each MOVE and the final UP draw from the
                // previous point to the current one.
                bitmapCanvas?.drawLine(lastX, lastY, x, y, paint)
                invalidate()
            }
        }
        lastX = x
        lastY = y
        return true
    }

    /**
     * 清空画板
     */
    fun clear() {
        // Only the pixels are cleared; pen size, colour and mode stay as they were.
        bitmap?.eraseColor(Color.TRANSPARENT)
        invalidate()
    }
}
