/*
 * Draws a translucent black 180dp circle with a centred number that counts down, then runs a
 * caller-supplied block. Each number is shown by a one-second animation that grows the text size
 * from 0 to 67dp. When that animation ends, the count drops by one and the next step starts. State
 * is held in count and finishBlock, which startCountDown sets before the first step. For example,
 * startCountDown(2) animates 2, then 1, and then the block runs.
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
import com.welbetec.framekt.util.DensityUtil

class CountDownView : View {

    private val circlePaint = Paint()
    private val textPaint: Paint = TextPaint()
    /**
     * The same fixed size sets both the measured size and the circle geometry, so layout params
     * cannot resize the drawing.
     */
    private val circleWidth = DensityUtil.dpToPx(180f)
    private val circleHeight = DensityUtil.dpToPx(180f)
    private var finishBlock: (()->Unit)? = null
    private var count = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {

        circlePaint.color = Color.parseColor("#000000")
        circlePaint.alpha = 40
        circlePaint.style = Paint.Style.FILL
        circlePaint.isAntiAlias = true

        textPaint.color = Color.WHITE
        // Placeholder size; step() overwrites it on every animation frame.
        textPaint.textSize = DensityUtil.dpToPxFloat(1f)
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.isAntiAlias = true

        // Default shown before any countdown starts, and restored once one ends.
        count = 3
    }

    /**
     * Recurses through onAnimationEnd rather than a loop, so each number waits for the previous
     * animation to finish. Reaching 0 invokes the block and resets the count to 3 in the same
     * call.
     */
    private fun step() {
        if (count == 0) {
            finishBlock?.invoke()
            count = 3
            return
        }
        ValueAnimator.ofFloat(0f, 67f).apply {
            addUpdateListener {
                textPaint.textSize = DensityUtil.dpToPxFloat(it.animatedValue as Float)
                invalidate()
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    count--
                    invalidate()
                    step()
                }

                override fun onAnimationCancel(animator: Animator) {
                }

                override fun onAnimationStart(animator: Animator) {
                }

            })
            duration = 1000
            start()
        }
    }

    /**
     * A count of 0 runs the block at once, with no animation.
     */
    fun startCountDown(count: Int, block: () -> Unit) {
        finishBlock = block
        this.count = count
        step()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle(circleWidth / 2f, circleHeight / 2f, circleWidth / 2f, circlePaint)
        val textMetrics: Paint.FontMetrics = textPaint.fontMetrics
        // vertically centre the text inside the circle
        val baseline: Float = circleHeight / 2f + ((textMetrics.bottom - textMetrics.top) / 2 - textMetrics.bottom)
        canvas.drawText("$count",circleWidth / 2f,baseline,textPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The incoming measure specs are ignored, so the view is always exactly the circle's
        // square.
        setMeasuredDimension(circleWidth.toInt(), circleHeight.toInt())
    }

}
