/*
 * Draws a turned white outline for a clip's rect over the preview and edits that rect by touch.
 * One finger offsets the rect by each move's delta. A second finger scales it about its centre by
 * the change in finger distance and adds the change in finger angle, using DragView's helpers.
 * Each move redraws and calls onRectChange. On lift, a tap without movement near the turned
 * top-left corner, with controls on, goes to the delete listener; any other lift calls onTouchUp.
 * getSrcRectF divides the rect by mSrcSize.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.models.FlipType;

/**
 * The frame of a clip over the preview: one finger moves it, two scale and turn it; with controls
 * on, a tap on its top-left corner deletes it.
 */
public class DragMediaView extends View {

    public interface onDelListener {
        void onDelete(DragMediaView view);
    }

    public interface OnTouchListener {
        void onRectChange();

        void onTouchUp();
    }

    /**
     * Preview width and height in pixels, used to turn the pixel rect into parts.
     */
    private final int[] mSrcSize;
    private final RectF mRect;
    private float mAngle;
    private boolean mControl;
    private onDelListener mDelListener;
    private OnTouchListener mTouchListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandle;
    private float mLastX, mLastY, mLastDistance, mLastAngle;
    private boolean mMoved;

    public DragMediaView(Context context, float angle, int[] srcSize, Rect rect, FlipType flipType) {
        super(context);
        mAngle = angle;
        mSrcSize = srcSize;
        // The Rect is copied into a new RectF, so later changes to the caller's Rect do not move
        // this frame.
        mRect = new RectF(rect);
        // Handle radius is 12 dp, e.g. 24 px at density 2; the hit area on lift is twice that, 48
        // px.
        mHandle = getResources().getDisplayMetrics().density * 12;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setControl(boolean control) {
        mControl = control;
        invalidate();
    }

    public void setDelListener(onDelListener listener) {
        mDelListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * The frame as parts (0..1) of the preview, before turning.
     */
    public RectF getSrcRectF() {
        // Example: a rect from 270 to 810 across a 1080-wide preview gives 0.25 to 0.75.
        return new RectF(mRect.left / mSrcSize[0], mRect.top / mSrcSize[1], mRect.right / mSrcSize[0], mRect.bottom / mSrcSize[1]);
    }

    public Point getCenter() {
        return new Point((int) mRect.centerX(), (int) mRect.centerY());
    }

    public int getRotateAngle() {
        return (int) mAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Turning about the rect's centre matches the turn the lift code applies to find the
        // delete corner, so the drawn handle and its hit area agree.
        canvas.rotate(mAngle, mRect.centerX(), mRect.centerY());
        canvas.drawRect(mRect, mPaint);
        if (mControl) {
            canvas.drawCircle(mRect.left, mRect.top, mHandle, mPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                mMoved = false;
                // Returning true on down claims the gesture, so the later move and up events come
                // to this view.
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                mLastDistance = DragView.distance(event);
                // Records the baseline for the pinch, so the first two-finger move measures change
                // from here and not from an earlier gesture.
                mLastAngle = DragView.angle(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = DragView.distance(event), angle = DragView.angle(event);
                    // A zero start distance would divide by zero, so the scale stays 1 then.
                    // Example: fingers going from 200 to 300 px apart give 1.5, and a 100 by 60
                    // rect becomes 150 by 90 around the same centre.
                    float scale = mLastDistance > 0 ? distance / mLastDistance : 1;
                    float w = mRect.width() * scale / 2, h = mRect.height() * scale / 2;
                    mRect.set(mRect.centerX() - w, mRect.centerY() - h, mRect.centerX() + w, mRect.centerY() + h);
                    // Adds only the change since the last move, so the turn follows the fingers;
                    // e.g. a finger line going from 10° to 25° adds 15°.
                    mAngle += angle - mLastAngle;
                    mLastDistance = distance;
                    mLastAngle = angle;
                } else {
                    // getX() and getY() without an index read the first pointer; its position is
                    // stored after every move, two-finger ones included.
                    mRect.offset(event.getX() - mLastX, event.getY() - mLastY);
                }
                mMoved = true;
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                if (mTouchListener != null) {
                    mTouchListener.onRectChange();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Turns the top-left corner about the centre by mAngle, so the hit test follows
                // the drawn handle. Example: at 90°, a corner at (−50, −30) from the centre maps
                // to (30, −50).
                double rad = Math.toRadians(mAngle);
                float cornerX = mRect.left - mRect.centerX(), cornerY = mRect.top - mRect.centerY();
                float handleX = (float) (mRect.centerX() + cornerX * Math.cos(rad) - cornerY * Math.sin(rad));
                float handleY = (float) (mRect.centerY() + cornerX * Math.sin(rad) + cornerY * Math.cos(rad));
                // Delete needs all of these: a tap with no move, controls shown, a listener, and
                // the lift within twice the handle radius of the turned corner.
                if (!mMoved && mControl && mDelListener != null
                        && Math.hypot(event.getX() - handleX, event.getY() - handleY) < mHandle * 2) {
                    mDelListener.onDelete(this);
                } else if (mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                return true;
            default:
                return true;
        }
    }
}
