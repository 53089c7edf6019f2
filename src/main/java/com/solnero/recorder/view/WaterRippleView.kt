/*
 * Shows a countdown as concentric translucent circles with a number in the middle. beginCountdown
 * waits for the next layout, then after 500 ms shrinks the largest circle to nothing over one
 * second, removes it and moves to the next, while the number tracks how many remain. When none are
 * left it invokes finishCallback if set, restores the circles and count, and stops until
 * beginCountdown is called again.
 */
package com.solnero.recorder.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

import com.welbetec.framekt.util.DensityUtil

class WaterRippleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val ripplePaint = Paint()
    private val textPaint = TextPaint()

    /**
     * Diameters in px, largest first; initialRadii keeps the set from onMeasure, while radii is
     * the working copy that animateRipple shrinks and empties.
     */
    private val initialRadii = ArrayList<Int>()
    private val radii = ArrayList<Int>()
    private var countdown = 3
    private var circleWidth = 0F
    private var circleHeight = 0F
    private var finishCallback: (() -> Unit)? = null
    init {
        ripplePaint.color = Color.parseColor("#40FFFFFF")
        ripplePaint.style = Paint.Style.FILL
        ripplePaint.isAntiAlias = true
        textPaint.color = Color.WHITE
        textPaint.textSize = DensityUtil.dpToPxFloat(32F)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true
    }

    fun beginCountdown() {
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                postDelayed(object : Runnable {
                    override fun run() {
                        animateRipple()
                    }
                }, 500)
                // Removed after its first callback so later layout passes do not start extra
                // rounds.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun animateRipple() {
        if (radii.size == 0) {
            finishCallback?.invoke()
            radii.addAll(initialRadii)
            countdown = radii.size
            return
        }
        // Only radii[0], the largest remaining circle, animates from its current diameter to 0;
        // each update is written back into the list before redrawing.
        val valueAnimator = ValueAnimator.ofInt(radii[0], 0)
        valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator?) {
                radii[0] = valueAnimator.animatedValue as Int
                if ((valueAnimator.animatedValue as Int) < 10) {
                    // The number drops near the end of each shrink, e.g. with 3 circles it shows 2
                    // once the diameter is under 10 px; on the last circle it becomes 0 and onDraw
                    // hides the text.
                    countdown = radii.size - 1
                }
                invalidate()
            }

        })
        valueAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {
            }

            override fun onAnimationEnd(animator: Animator) {
                radii.removeAt(0)
                invalidate()
                animateRipple()
            }

            override fun onAnimationCancel(animator: Animator) {
            }

            override fun onAnimationRepeat(animator: Animator) {
            }

        })
        valueAnimator.duration = 1000
        valueAnimator.start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (it in radii) {
            // Values are diameters, so the radius is half of each; all circles share the centre of
            // the measured size.
            canvas.drawCircle(circleWidth / 2f, circleHeight / 2f, it / 2f, ripplePaint)
        }
        if (countdown != 0) {
            val fontMetrics: Paint.FontMetrics = textPaint.fontMetrics
            // Baseline offset that centres the text box vertically, e.g. top -40 and bottom 10
            // give 15, so the glyphs span 25 px above and below the centre.
            val distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
            canvas.drawText(countdown.toString(), (circleWidth / 2F), circleHeight / 2f + distance, textPaint)
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //以上代码作用是对齐建议宽高
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        circleWidth = if (widthMode == MeasureSpec.EXACTLY) widthSize.toFloat() else DensityUtil.dpToPx(206F)
        circleHeight = if (heightMode == MeasureSpec.EXACTLY) heightSize.toFloat() else DensityUtil.dpToPx(206F)
        setMeasuredDimension(circleWidth.toInt(), circleHeight.toInt())
        if (initialRadii.size == 0) {
            // A 600 px width gives diameters 600, 462 and 276; only the first measure pass sets
            // them, so later size changes keep these.
            initialRadii.add((circleWidth.toInt()))
            initialRadii.add((circleWidth * 0.77).toInt())
            initialRadii.add(((circleWidth * 0.46).toInt()))
            radii.addAll(initialRadii)
        }
    }
}
