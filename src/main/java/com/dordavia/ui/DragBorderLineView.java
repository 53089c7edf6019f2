package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Centre guide lines shown while a clip is dragged onto the centre.
 */
public class DragBorderLineView extends View {

    private boolean mHor, mVer;
    private final Paint mPaint = new Paint();

    public DragBorderLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.YELLOW);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * The vertical line through the centre: the clip is centred across.
     */
    public void drawHorLine(boolean show) {
        mHor = show;
        invalidate();
    }

    /**
     * The horizontal line through the centre: the clip is centred top to bottom.
     */
    public void drawVerLine(boolean show) {
        mVer = show;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mHor) {
            canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mPaint);
        }
        if (mVer) {
            canvas.drawLine(0, getHeight() / 2f, getWidth(), getHeight() / 2f, mPaint);
        }
    }
}
