/*
 * Draws a picture centred at mCenter, scaled by mDisf and turned by mAngle, with an optional
 * outline and corner handles; with no bitmap the rect is sized from a 100-pixel square. pixelRect
 * turns the centre from parts into pixels with mSize, and drawing, the touch tests and both rect
 * getters share it. Touches move the centre, pinch mDisf and turn mAngle. An unmoved lift near a
 * turned top corner deletes or mirrors the picture. Listeners hear each move, zoom and lift. The
 * static distance and angle helpers also serve DragMediaView.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.alvaza.models.FlipType;

/**
 * A picture over the preview (the watermark): drawn at its centre (parts of the view, 0..1), scaled
 * by disf from its own size and turned by its angle. One finger moves it, two scale and turn it;
 * with controls on, a tap on its top-left corner deletes it and one on its top-right corner mirrors it.
 */
public class DragView extends View {

    public interface onDelListener {
        void onDelete(DragView view);
    }

    public interface onMirrorListener {
        void onMirror(DragView view, FlipType flipType);
    }

    public interface OnTouchListener {
        void onRectChange();

        void onTouchUp();

        void onZoomChange();
    }

    /**
     * Side in pixels used for the rect when there is no bitmap, before mDisf scales it.
     */
    private static final int DEFAULT_SIZE = 100;
    private float mAngle, mDisf;
    /**
     * View width and height in pixels, kept as the caller's array. A zero or negative entry makes
     * both rect getters return an empty rect and stops one-finger moves.
     */
    private final int[] mSize;
    /**
     * Centre as parts of the view, copied from the caller's point so outside changes to that point
     * do not move the picture.
     */
    private final PointF mCenter;
    private Bitmap mBitmap;
    private FlipType mFlipType;
    private boolean mControl;
    private onDelListener mDelListener;
    private onMirrorListener mMirrorListener;
    private OnTouchListener mTouchListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHandle;
    private float mLastX, mLastY, mLastDistance, mLastAngle;
    private boolean mMoved;

    public DragView(Context context, float angle, float disf, int[] size, PointF center, String thumb, FlipType flipType) {
        super(context);
        mAngle = angle;
        mDisf = disf;
        mSize = size;
        mCenter = new PointF(center.x, center.y);
        mFlipType = flipType;
        // BitmapFactory.decodeFile returns null for a file it cannot decode; the picture is then
        // treated as having no bitmap.
        mBitmap = thumb == null ? null : BitmapFactory.decodeFile(thumb);
        mHandle = getResources().getDisplayMetrics().density * 12;
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    public void setImageStyle(String thumb, boolean control) {
        // A null thumb clears the bitmap, so only the outline and handles can show, sized by
        // DEFAULT_SIZE.
        mBitmap = thumb == null ? null : BitmapFactory.decodeFile(thumb);
        mControl = control;
        invalidate();
    }

    public void setFlipType(FlipType flipType) {
        mFlipType = flipType;
        invalidate();
    }

    public FlipType getFlipType() {
        return mFlipType;
    }

    public void setControl(boolean control) {
        mControl = control;
        invalidate();
    }

    public void setDelListener(onDelListener listener) {
        mDelListener = listener;
    }

    public void setMirrorListener(onMirrorListener listener) {
        mMirrorListener = listener;
    }

    public void setTouchListener(OnTouchListener listener) {
        mTouchListener = listener;
    }

    public int getRotateAngle() {
        return (int) mAngle;
    }

    public float getDisf() {
        return mDisf;
    }

    /**
     * Sets the scale factor, not a pixel size: the drawn side is the bitmap side times disf.
     */
    public void setSize(float disf) {
        mDisf = disf;
        invalidate();
    }

    public void setAngle(int angle) {
        mAngle = angle;
        invalidate();
    }

    /**
     * Moves the centre to the point (parts of the view, 0..1).
     */
    public void update(PointF center) {
        mCenter.set(center.x, center.y);
        invalidate();
    }

    /**
     * After this the view draws no bitmap and sizes its rect by DEFAULT_SIZE.
     */
    public void recycle() {
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /** The picture's rect in pixels, before turning. */
    private RectF pixelRect() {
        // Half width and half height; e.g. a 200 by 100 bitmap at disf 1.5 gives 150 and 75.
        float w = (mBitmap == null ? DEFAULT_SIZE : mBitmap.getWidth()) * mDisf / 2;
        float h = (mBitmap == null ? DEFAULT_SIZE : mBitmap.getHeight()) * mDisf / 2;
        // Centre in pixels: (0.5, 0.5) in a 1080 by 1920 view is (540, 960), so the rect in the
        // example above spans 390 to 690 across and 885 to 1035 down.
        float x = mCenter.x * mSize[0], y = mCenter.y * mSize[1];
        return new RectF(x - w, y - h, x + w, y + h);
    }

    private RectF toParts(RectF rect) {
        return new RectF(rect.left / mSize[0], rect.top / mSize[1], rect.right / mSize[0], rect.bottom / mSize[1]);
    }

    /**
     * The picture as parts (0..1) of the view, before turning.
     */
    public RectF getSrcRectF() {
        // Returns an empty rect for a zero or negative size, because toParts divides by it.
        return mSize[0] <= 0 || mSize[1] <= 0 ? new RectF() : toParts(pixelRect());
    }

    /**
     * The bounds of the turned picture, as parts (0..1) of the view.
     */
    public RectF getShowRectF() {
        if (mSize[0] <= 0 || mSize[1] <= 0) {
            return new RectF();
        }
        RectF rect = pixelRect();
        Matrix matrix = new Matrix();
        // Turns the rect about its centre, and mapRect keeps the box around the turned corners.
        // E.g. a 300 by 150 rect at 90° gives a 150 by 300 box, and at 45° about 318 by 318.
        matrix.setRotate(mAngle, rect.centerX(), rect.centerY());
        matrix.mapRect(rect);
        return toParts(rect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = pixelRect();
        canvas.save();
        // Everything up to the last restore is turned about the picture's centre, so the outline
        // and handles turn with the picture.
        canvas.rotate(mAngle, rect.centerX(), rect.centerY());
        if (mBitmap != null) {
            canvas.save();
            // The mirror flips only the bitmap, inside its own save, so the delete and mirror
            // handles keep their corners.
            if (mFlipType == FlipType.FLIP_TYPE_HORIZONTAL) {
                canvas.scale(-1, 1, rect.centerX(), rect.centerY());
            }
            // A null source rect draws the whole bitmap stretched into the scaled rect.
            canvas.drawBitmap(mBitmap, null, rect, null);
            canvas.restore();
        }
        if (mControl) {
            canvas.drawRect(rect, mPaint);
            canvas.drawCircle(rect.left, rect.top, mHandle, mPaint);
            canvas.drawCircle(rect.right, rect.top, mHandle, mPaint);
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
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Records the pinch baseline, so the first two-finger move measures change from
                // here.
                mLastDistance = distance(event);
                mLastAngle = angle(event);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // When a finger lifts, the last position is reset to the finger that stays (index
                // 1 if index 0 lifted), so the next one-finger move does not jump by the gap
                // between the fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(keep);
                mLastY = event.getY(keep);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float distance = distance(event), angle = angle(event);
                    // Skips scaling when the start distance is 0, which would divide by zero. E.g.
                    // fingers going from 200 to 250 px apart multiply mDisf by 1.25, so 1.0
                    // becomes 1.25.
                    if (mLastDistance > 0) {
                        mDisf *= distance / mLastDistance;
                    }
                    // Adds only the change in finger angle since the last move, e.g. 30° to 40°
                    // turns the picture 10° further.
                    mAngle += angle - mLastAngle;
                    mLastDistance = distance;
                    mLastAngle = angle;
                    if (mTouchListener != null) {
                        mTouchListener.onZoomChange();
                    }
                } else if (mSize[0] > 0 && mSize[1] > 0) {
                    // Moves the centre by the pixel delta divided by the view size; e.g. 108 px
                    // right in a 1080-wide view adds 0.1.
                    mCenter.offset((event.getX() - mLastX) / mSize[0], (event.getY() - mLastY) / mSize[1]);
                }
                // Any move marks the gesture, so the lift that follows is not taken as a tap on a
                // handle.
                mMoved = true;
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                if (mTouchListener != null) {
                    mTouchListener.onRectChange();
                }
                return true;
            case MotionEvent.ACTION_UP:
                RectF rect = pixelRect();
                // Top-left then top-right corner, turned with the same rotation as onDraw, so the
                // hit tests match the drawn handles.
                float[] corners = {rect.left, rect.top, rect.right, rect.top};
                Matrix turn = new Matrix();
                turn.setRotate(mAngle, rect.centerX(), rect.centerY());
                turn.mapPoints(corners);
                // Delete is tested first, so when both corners are within reach, delete wins.
                // Without a delete listener, a tap there falls through to the mirror test.
                if (!mMoved && mControl && near(event, corners[0], corners[1]) && mDelListener != null) {
                    mDelListener.onDelete(this);
                } else if (!mMoved && mControl && near(event, corners[2], corners[3])) {
                    // Toggles between none and horizontal only; any other flip type becomes
                    // horizontal.
                    mFlipType = mFlipType == FlipType.FLIP_TYPE_HORIZONTAL ? FlipType.FLIP_TYPE_NONE : FlipType.FLIP_TYPE_HORIZONTAL;
                    invalidate();
                    if (mMirrorListener != null) {
                        mMirrorListener.onMirror(this, mFlipType);
                    }
                } else if (mTouchListener != null) {
                    mTouchListener.onTouchUp();
                }
                return true;
            default:
                return true;
        }
    }

    private boolean near(MotionEvent event, float x, float y) {
        // The hit radius is twice the drawn handle radius, 24 dp.
        return Math.hypot(event.getX() - x, event.getY() - y) < mHandle * 2;
    }

    /** The distance between the first two fingers (DragMediaView uses it too). */
    static float distance(MotionEvent event) {
        // Uses pointer indices 0 and 1 only, so a third finger is ignored.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /** The angle in degrees of the line from the first finger to the second. */
    static float angle(MotionEvent event) {
        // atan2 gives −180 to 180 degrees with y growing downward, the same sense as
        // canvas.rotate; e.g. a second finger straight below the first gives 90.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
