/*
 * Inflates a drawing toolbar around a ScreenPaintView and turns its controls into settings on that
 * view. The thickness and colour radio groups set the pen's raw size and colour. The pen and
 * eraser checkboxes switch the drawing mode and show or hide the linearLayout4 panel. The clear
 * button wipes the drawing. All drawing state stays in ScreenPaintView; this board only forwards
 * choices to it. Closing is left to whoever registers a listener through setOnCloseListener.
 */
package com.solnero.recorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.solnero.recorder.R

class DrawingBoard : ConstraintLayout {

    /**
     * Stays null until setOnCloseListener is called, so a tap on close before then does nothing.
     */
    private var closeListener: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
            : super(context, attrs, defStyleAttr) {
        // Must come first, because every findViewById below looks up children that this inflation
        // adds to the layout.
        inflate(context, R.layout.draw_designs_layout, this)

        val screenPaintView: ScreenPaintView = findViewById(R.id.gesture)

        findViewById<RadioGroup>(R.id.thickness_group).apply {
            setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    // A checked id outside these four leaves the current size unchanged. The plain
                    // numbers are passed through as-is, and ScreenPaintView decides their units.
                    R.id.thickness10 -> screenPaintView.penRawSize = 10
                    R.id.thickness15 -> screenPaintView.penRawSize = 15
                    R.id.thickness20 -> screenPaintView.penRawSize = 20
                    R.id.thickness25 -> screenPaintView.penRawSize = 25
                }
            }
        }

        findViewById<RadioGroup>(R.id.brush_color).apply {
            setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    // Each colour is read from resources when it is selected, not cached when the
                    // view is built.
                    R.id.brush_black -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_black)
                    R.id.brush_blue -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_blue)
                    R.id.brush_green -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_green)
                    R.id.brush_grey -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_grey)
                    R.id.brush_orange1 -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_orange1)
                    R.id.brush_orange2 -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_orange2)
                    R.id.brush_purple -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_purple)
                    R.id.brush_white -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_white)
                    R.id.brush_yellow -> screenPaintView.penColor = ContextCompat.getColor(context, R.color.brush_yellow)
                }
            }
        }

        val linearLayout : LinearLayout = findViewById(R.id.linearLayout4)
        val open: CheckBox = findViewById(R.id.open_pen)
        val rubber: CheckBox = findViewById(R.id.rubber)

        // The pen and eraser checkboxes exclude each other by hand: clicking one always unchecks
        // the other. Unchecking the pen only hides the panel, and the mode still becomes DRAW.
        open.setOnClickListener {
            rubber.isChecked = false
            if (open.isChecked) {
                linearLayout.visibility = View.VISIBLE
            } else {
                linearLayout.visibility = View.GONE
            }
            screenPaintView.mode = ScreenPaintView.Mode.DRAW
        }

        // Unchecking the eraser goes back to DRAW but does not re-check the pen or reopen the
        // panel.
        rubber.setOnClickListener {
            open.isChecked = false
            if (rubber.isChecked) {
                linearLayout.visibility = View.GONE
                screenPaintView.mode = ScreenPaintView.Mode.ERASER
            } else {
                screenPaintView.mode = ScreenPaintView.Mode.DRAW
            }
        }

        val cancel : ImageView = findViewById(R.id.pen_cancel)
        cancel.setOnClickListener {
            screenPaintView.clear()
        }

        val close : ImageView = findViewById(R.id.close_draw)
        close.setOnClickListener {
            closeListener?.invoke()
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    fun setOnCloseListener(closeBlock: () -> Unit) {
        this.closeListener = closeBlock
    }
}
