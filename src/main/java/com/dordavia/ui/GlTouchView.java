/*
 * Sends each touch event first to a pinch detector and then to a gesture detector. Pinch factors
 * go to the zoom handler, while confirmed single taps, double taps and mostly horizontal flings go
 * to the listener. Both receivers are set from outside and may be null, and then their gestures
 * are simply dropped.
 */
package com.dordavia.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.dordavia.CameraZoomHandler;

/**
 * Touch layer over the camera preview: taps, double taps, horizontal flings (filter switch) and
 * pinches (zoom).
 */
public class GlTouchView extends View {

    private CameraCoderViewListener mListener;
    private CameraZoomHandler mZoomHandler;
    private final GestureDetector mGesture;
    private final ScaleGestureDetector mScale;

    public GlTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what makes the detector keep following the gesture,
                // so taps and flings get reported at all.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) mListener.onSingleTapUp(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) mListener.onDoubleTap(e);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling no more horizontal than vertical is not handled: vx = 800, vy = -300
                // switches, vx = 300, vy = 800 does not.
                if (mListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) return false;
                // A positive x velocity, a swipe toward the right, switches to the right.
                if (velocityX > 0) {
                    mListener.onSwitchFilterToRight();
                } else {
                    mListener.onSwitchFilterToLeft();
                }
                return true;
            }
        });
        mScale = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, e.g. 1.05 for a slight
                // spread, not to the start of the pinch.
                if (mZoomHandler != null) mZoomHandler.onScale(detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setViewHandler(CameraCoderViewListener listener) {
        mListener = listener;
    }

    public void setZoomHandler(CameraZoomHandler handler) {
        mZoomHandler = handler;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event, so a pinch is tracked even while the gesture
        // detector also gets the same events.
        mScale.onTouchEvent(event);
        // The event counts as handled when the gesture detector takes it or while a pinch is under
        // way.
        return mGesture.onTouchEvent(event) || mScale.isInProgress();
    }

    /**
     * Receiver of the taps, double taps and filter switches that this view recognises.
     */
    public interface CameraCoderViewListener {
        void onSwitchFilterToRight();

        void onSwitchFilterToLeft();

        void onSingleTapUp(MotionEvent e);

        void onFilterChangeStart(boolean left, double progress);

        void onFilterChanging(boolean left, double progress);

        void onFilterChangeEnd();

        void onFilterChangeCanceled();

        void onFilterCanceling(boolean left, double progress);

        void onDoubleTap(MotionEvent e);
    }
}
