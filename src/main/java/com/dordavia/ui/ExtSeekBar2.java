/*
 * Draws the seek bar as usual, then writes its value with one decimal above the thumb, either
 * always or only while the bar is pressed. The setters for the two flags ask for a redraw so the
 * text shows or hides at once.
 */
package com.dordavia.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.util.Locale;

/**
 * A seek bar that can show its value over the thumb (the progress divided by the proportion): while
 * it is dragged, or always.
 */
public class ExtSeekBar2 extends SeekBar {

    /**
     * Divisor of the shown value: with 10, a progress of 35 reads as "3.5".
     */
    private int mProportion = 1;
    private boolean mIsShowPrompt = true;
    private boolean mIsAlwayPrompt = false;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 11 density-independent units, so the text keeps the same look on screens of any density.
        mPaint.setTextSize(getResources().getDisplayMetrics().density * 11);
    }

    public void setProportion(int proportion) {
        mProportion = proportion;
    }

    public void setIsShowPrompt(boolean show) {
        mIsShowPrompt = show;
        invalidate();
    }

    public void setIsAlwayPrompt(boolean always) {
        mIsAlwayPrompt = always;
        invalidate();
    }

    public void setProgressColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The always flag wins; with only the show flag set, the text appears just while the bar
        // is pressed.
        if (mIsAlwayPrompt || (mIsShowPrompt && isPressed())) {
            int track = getWidth() - getPaddingLeft() - getPaddingRight();
            // The thumb's x is the share of progress over max across the track between the
            // paddings: width 300, no padding, progress 25 of 100 gives x = 75. Math.max(1, …)
            // keeps a max of 0 from dividing by zero.
            float x = getPaddingLeft() + track * getProgress() / (float) Math.max(1, getMax());
            String text = String.format(Locale.ROOT, "%.1f", getProgress() / (float) mProportion);
            // The y is the text size, so the baseline sits one text height below the top edge.
            canvas.drawText(text, x, mPaint.getTextSize(), mPaint);
        }
    }
}
