package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * The record button: a disc in the mode's colour (video, photo, template), a ring of the recorded
 * time against the total (seconds), with a mark where each take paused.
 */
public class RecorderProgressView extends View {

    private static final int[] MODE_COLORS = {Color.RED, Color.WHITE, 0xFFFF9800, Color.GRAY};
    /** Seconds a full ring stands for when no total is set. */
    private static final float DEFAULT_TOTAL = 60f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final ArrayList<Float> mPauses = new ArrayList<>();
    private float mTotal;
    private float mProgress;
    private boolean mPause;
    private int mMode;

    public RecorderProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStatue(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setTotalTime(float s) {
        mTotal = s;
        invalidate();
    }

    /** -1 clears the ring and its marks. */
    public void setProgress(float s) {
        if (s < 0) {
            mProgress = 0;
            mPauses.clear();
        } else {
            mProgress = s;
        }
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }

    /** True while a take runs: the disc shrinks to a stop square. */
    public void setPause(boolean pause) {
        mPause = pause;
        invalidate();
    }

    public void addPauseTime() {
        mPauses.add(mProgress);
        invalidate();
    }

    /** Back to s seconds: the marks after it go. */
    public void delete(float s) {
        mProgress = Math.max(0, s);
        while (!mPauses.isEmpty() && mPauses.get(mPauses.size() - 1) > mProgress) {
            mPauses.remove(mPauses.size() - 1);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2 - stroke;
        mRect.set(cx - r, cy - r, cx + r, cy + r);
        float total = mTotal > 0 ? mTotal : DEFAULT_TOTAL;

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(0x66FFFFFF);
        canvas.drawCircle(cx, cy, r, mPaint);
        mPaint.setColor(0xFFFF9800);
        canvas.drawArc(mRect, -90, 360 * Math.min(1, mProgress / total), false, mPaint);
        mPaint.setColor(Color.WHITE);
        for (float pause : mPauses) {
            canvas.drawArc(mRect, -90 + 360 * Math.min(1, pause / total), 2, false, mPaint);
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(isEnabled() ? MODE_COLORS[Math.min(mMode, MODE_COLORS.length - 1)] : Color.DKGRAY);
        if (mPause) {
            float half = r / 3;
            canvas.drawRect(cx - half, cy - half, cx + half, cy + half, mPaint);
        } else {
            canvas.drawCircle(cx, cy, r - stroke, mPaint);
        }
    }
}
