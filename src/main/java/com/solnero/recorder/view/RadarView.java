/*
 * Shows expanding, fading ripple circles centred in a RelativeLayout. The constructors that
 * receive an AttributeSet read colour, size, timing and count from styled attributes. They then
 * add rippleCount child circle views, each with endlessly repeating scale and alpha animators.
 * Start delays of duration / rippleCount spread the ripples evenly over one cycle. start and stop
 * run or end the shared AnimatorSet, and the running flag keeps either from acting twice. The
 * one-argument constructor builds no ripples or animators.
 */
package com.solnero.recorder.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.solnero.recorder.R;

import java.util.ArrayList;

public class RadarView extends RelativeLayout {
    private int color;
    /**
     * In pixels. It is forced to 0 in fill style.
     */
    private float strokeWidth;
    /**
     * ripple will expand at a max radius
     */
    private float maxRadius;
    private Paint paint;
    /**
     * animator duration, in millisecond
     */
    private int duration;
    /**
     * Gap between successive ripple starts, equal to duration / rippleCount.
     */
    private int rippleDelay;
    private int rippleCount;
    private float maxScale;
    private AnimatorSet animatorSet;
    private LayoutParams layoutParams;
    private ArrayList<Animator> animators;
    private boolean running = false;
    /**
     * 0 selects filled circles, and any other value selects outlined ones.
     */
    private int style;

    /**
     * Child circles kept so that start can make them visible.
     */
    private ArrayList<RippleView> ripples = new ArrayList<>();

    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // The layout editor preview gets an empty layout.
        if (isInEditMode()) {
            return;
        }

        if (attrs == null) {
            // Attributes are required, because every setting below is read from them.
            throw new IllegalArgumentException("Attributes should be provided to this view,");
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarView);
        float density = context.getResources().getDisplayMetrics().density;
        // Arguments are positions in the RadarView styleable array, and each fallback applies when
        // that attribute is absent.
        color = typedArray.getColor(0, getResources().getColor(R.color.app_theme_color));
        // The default is 2 dp plus 0.5 px. At density 3 that is 6.5 px.
        strokeWidth = typedArray.getDimension(5, 0.5f + 2 * density);
        // The default is 64 dp plus 0.5 px. At density 3 that is 192.5 px.
        maxRadius = typedArray.getDimension(2, 0.5f + 64 * density);
        duration = typedArray.getInt(1, 6000);
        rippleCount = typedArray.getInt(3, 6);
        maxScale = typedArray.getFloat(4, 6);
        style = typedArray.getInt(6, 0);
        typedArray.recycle();
        // The defaults give 6000 / 6 = 1000 ms. A ripple count of 0 throws ArithmeticException
        // here.
        rippleDelay = duration / rippleCount;

        paint = new Paint();
        paint.setAntiAlias(true);
        if (style == 0) {
            // Fill style ignores the stroke, and zeroing it lets the diameter and drawn radius use
            // the full maxRadius.
            strokeWidth = 0;
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setColor(color);

        // Room for the radius plus the stroke on both sides, truncated. For example, 2 * (192.5 +
        // 6.5) = 398 px.
        int rippleDiameter = (int) (2 * (maxRadius + strokeWidth));
        layoutParams = new LayoutParams(rippleDiameter, rippleDiameter);
        // All ripples share these params, so each is centred in this layout.
        layoutParams.addRule(CENTER_IN_PARENT, TRUE);

        animatorSet = new AnimatorSet();
        // The set's duration is applied to every child animator, so one cycle lasts duration ms.
        animatorSet.setDuration(duration);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animators = new ArrayList<Animator>();
        for (int i = 0; i < rippleCount; i++) {
            final RippleView rippleView = new RippleView(getContext());
            addView(rippleView, layoutParams);
            ripples.add(rippleView);

            final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleX", 1.0f, maxScale);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
            // With the defaults, ripple i starts at i * 1000 ms (0, 1000, … 5000), so a new ring
            // begins every second.
            scaleXAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleXAnimator);
            final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rippleView, "ScaleY", 1.0f, maxScale);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
            scaleYAnimator.setStartDelay(i * rippleDelay);
            animators.add(scaleYAnimator);
            // The fade runs alongside the growth, so each ring vanishes as it reaches maxScale.
            final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(rippleView, "Alpha", 1.0f, 0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setRepeatMode(ObjectAnimator.RESTART);
            alphaAnimator.setStartDelay(i * rippleDelay);
            animators.add(alphaAnimator);
        }
        // All animators start together. The stagger comes only from their start delays.
        animatorSet.playTogether(animators);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Ripples begin INVISIBLE, so they are shown before the set starts. The guard stops a second
     * start while one is running.
     */
    public void start() {
        if (!isRunning()) {
            for (RippleView rippleChildView : ripples) {
                rippleChildView.setVisibility(VISIBLE);
            }
            animatorSet.start();
            running = true;
        }
    }

    public void stop() {
        if (isRunning()) {
            // end(), unlike cancel(), moves the animators to their end values. The ripples are
            // left at full scale and zero alpha, still VISIBLE.
            animatorSet.end();
            running = false;
        }
    }

    private class RippleView extends View {

        public RippleView(Context context) {
            super(context);
            // Hidden until the first start, so the rings do not show before animating.
            this.setVisibility(INVISIBLE);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            //calculate short radius to ensure complete circle
            int realWidth = Math.min(getWidth(), getHeight());
            // Integer division comes before the float conversion, so a width of 397 gives a radius
            // of 198.
            float radius = realWidth / 2;
            // Insetting by the full stroke width keeps an outlined stroke, which straddles the
            // path, inside the square.
            canvas.drawCircle(radius, radius, radius - strokeWidth, paint);
        }
    }
}
