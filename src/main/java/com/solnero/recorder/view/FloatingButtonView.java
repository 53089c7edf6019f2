/*
 * Draws a floating button in one of four bitmap looks, chosen by a Stats value. The TIME, LEFT and
 * RIGHT looks can add a red dot, and TIME also centres a short text. The view's size is fixed to
 * the static bitmap's size. Callers switch the look with setStats and push text with setText.
 * setText flips the dot on every change of text, so regular timer updates make it blink. Each
 * setter calls invalidate so onDraw repaints with the new state.
 */
package com.solnero.recorder.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.welbetec.framekt.util.DensityUtil;
import com.solnero.recorder.R;

public class FloatingButtonView extends AppCompatTextView {
    private Stats stats = Stats.DEFAULT;

    private String text = "";
    /**
     * Dot radius in pixels, from 2.5 dp.
     */
    private float dotRadius = DensityUtil.INSTANCE.dpToPx(2.5f);
    /**
     * Flipped by setText on each change of text and set directly by setShowHidePoint.
     */
    private boolean showHidePoint = true;

    /**
     * Decoded once per instance, before the constructor body runs. Its size gives both the
     * measured size and the text baseline.
     */
    private Bitmap staticBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_float_static);
    private Bitmap recordingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_recording);
    private Bitmap leftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_record_left);
    private Bitmap rightBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ico_record_right);
    private Paint dotPaint = new Paint();
    private Paint bitmapPaint;
    private TextPaint textPaint;
    /**
     * Baseline y that centres the text vertically on the static bitmap.
     */
    private float textBaselineY;

    public FloatingButtonView(Context context) {
        this(context, null);
    }

    public FloatingButtonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint.setColor(Color.RED);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(DensityUtil.INSTANCE.dpToPxFloat(11.0f));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float dbr = fontMetrics.bottom;
        float dtr = fontMetrics.top;
        // Offset from a line's middle to its baseline. For example, with top = -30 and bottom = 8,
        // (8 + 30) / 2 - 8 = 11. Adding half the bitmap height puts the text's middle at the
        // bitmap's mid-height.
        float dbh = (dbr - dtr) / 2 - dbr;
        textBaselineY = dbh + staticBitmap.getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the bitmap, dot position and text differ per state. DEFAULT draws neither dot nor
        // text.
        switch (stats) {
            case TIME:
                canvas.drawBitmap(recordingBitmap, 0, 0, bitmapPaint);
                if (showHidePoint) {
                    // The centre sits 6 dp plus the radius in from the top and right edges, so the
                    // dot's edge is 6 dp from that corner.
                    canvas.drawCircle(getWidth() - DensityUtil.INSTANCE.dpToPx(6.0f) - dotRadius, DensityUtil.INSTANCE.dpToPx(6.0f) + dotRadius, dotRadius, dotPaint);
                }
                // x is the view's middle, which matches the CENTER text alignment.
                canvas.drawText(text, getWidth() / 2f, textBaselineY, textPaint);
                break;
            case LEFT:
                canvas.drawBitmap(leftBitmap, 0, 0, bitmapPaint);
                if (showHidePoint) {
                    // LEFT puts the dot in the top-left corner with the same 6 dp inset.
                    canvas.drawCircle(DensityUtil.INSTANCE.dpToPx(6.0f) + dotRadius, DensityUtil.INSTANCE.dpToPx(6.0f) + dotRadius, dotRadius, dotPaint);
                }
                break;
            case RIGHT:
                // Right-aligns the bitmap, since it may be narrower than the view.
                canvas.drawBitmap(rightBitmap, getWidth() - rightBitmap.getWidth(), 0, bitmapPaint);
                if (showHidePoint) {
                    canvas.drawCircle(getWidth() - DensityUtil.INSTANCE.dpToPx(6.0f) - dotRadius, DensityUtil.INSTANCE.dpToPx(6.0f) + dotRadius, dotRadius, dotPaint);
                }
                break;
            case DEFAULT:
            default:
                canvas.drawBitmap(staticBitmap, 0, 0, bitmapPaint);
        }
        // Any TextView content draws after, on top of the bitmaps.
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides whatever the parent asked for with the static bitmap's pixel size.
        setMeasuredDimension(staticBitmap.getWidth(), staticBitmap.getHeight());
    }

    /**
     * Unboxed on assignment, so a null argument throws NullPointerException.
     */
    public void setShowHidePoint(Boolean showHidePoint) {
        this.showHidePoint = showHidePoint;
        invalidate();
    }

    public void setStats(Stats stats) {
        this.stats = stats;
        invalidate();
    }

    /**
     * Acts only when the text changes. More than 5 characters switches to 9 dp: "00:59" (5
     * characters) stays at 11 dp, and "1:00:59" (7) gets 9 dp. Repeating the same text only
     * invalidates and leaves the dot as it is. A null string reaches string.length() and throws.
     */
    public void setText(String string) {
        if (!this.text.equals(string)) {
            if (string.length() > 5) {
                textPaint.setTextSize(DensityUtil.INSTANCE.dpToPxFloat(9.0f));
            } else {
                textPaint.setTextSize(DensityUtil.INSTANCE.dpToPxFloat(11.0f));
            }
            this.text = string;
            showHidePoint = !showHidePoint;
        }
        invalidate();
    }

    public enum Stats {
        /**
         * 默认态(图标)
         */
        DEFAULT,
        /**
         * 计时态(文字更新)
         * 其中有个红点(根据showHidePoint决定显示或隐藏)
         */
        TIME,
        /**
         * 图文变换态(向左移动)
         * 其中有个红点(根据showHidePoint决定显示或隐藏)
         */
        LEFT,
        /**
         * 图文变换态(向右移动)
         * 其中有个红点(根据showHidePoint决定显示或隐藏)
         */
        RIGHT,
    }
}
