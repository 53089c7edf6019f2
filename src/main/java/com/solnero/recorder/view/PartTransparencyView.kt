/*
 * Fills itself with its background color, draws its children, then erases a rounded rectangle
 * through both with a CLEAR paint, leaving a see-through window in the overlay; nothing is erased
 * until setTransparentRect is called.
 */
package com.solnero.recorder.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class PartTransparencyView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context!!, attrs, defStyleAttr) {

    private val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val clearXfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    private var transparentRect: RectF? = null
    private var cornerRadius: Int = 0

    init {
        setBackgroundColor(Color.parseColor("#80000000"))

        // 设置 Paint 的 Xfermode 为 CLEAR，用于清除目标区域
        maskPaint.isAntiAlias = true
        maskPaint.xfermode = clearXfermode
        // A software layer gives the view its own bitmap, so CLEAR leaves transparent pixels there
        // that show whatever lies behind the view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun setTransparentRect(rectF: RectF, cornerRadius: Int) {
        // The rect is kept by reference, so later changes to it by the caller show up on the next
        // redraw.
        transparentRect = rectF
        this.cornerRadius = cornerRadius
        invalidate() // 重绘视图
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after the children so the hole cuts through them too; a zero radius gives square
        // corners.
        transparentRect?.let { rect ->
            canvas.drawRoundRect(rect, cornerRadius.toFloat(), cornerRadius.toFloat(), maskPaint)
        }
    }

}
