/*
 * Draws a horizontal slider with one stop per title: a bar split into tab segments, a dot and an
 * optional icon per stop, a title under each stop, a progress line, and a round indicator that
 * follows the finger. The constructor reads attributes, and initPaints creates one rect per title.
 * onLayout fills those rects from the view width and puts the indicator on selectedIndex, and
 * onDraw paints from them. Touch moves the indicator freely. On release, snapToTab animates it to
 * the stop whose segment holds the finger, updates selectedIndex, and reports that index to the
 * listener when the animation ends.
 */
package com.solnero.recorder.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.solnero.recorder.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动选择按钮
 **/
public class SlideTab extends View {
    /**
     * Holds one bar segment per title. The segments touch end to end, so a point on the bar falls
     * in at most one of them, and that segment decides which stop a release snaps to.
     */
    List<RectF> tabRects = new ArrayList<>();
    /**
     * Holds the square bounds of each stop's dot, in the same order as tabRects. Only their
     * centers and outer edges are read.
     */
    List<RectF> dotRects = new ArrayList<>();

    private Paint iconPaint;
    private Paint linePaint;
    private Paint tabPaint;
    private Paint indicatorPaint;
    private Paint dotPaint;
    private Paint passedDotPaint;//没有进行到的点 和 走过的点切换
    private Paint textPaint;


    SlideTabListener tabListener;

    private Bitmap[] icons;

    private Rect iconSrcRect;
    private RectF iconDestRect;
    /**
     * Used as a point, not an area: left equals right and top equals bottom, so centerX() is the
     * indicator's current x.
     */
    private RectF indicatorRect;

    private int textColor;
    private float textSize;
    private float lineHeight;
    private float paddingStart;
    private float paddingEnd;
    private float barCenterY;

    private int selectedIndex;

    private float indicatorRadius;
    private float dotRadius;
    private float textOffset;
    private float iconPadding;
    private int itemWidth;//item的宽度
    private int indicatorColor;
    private int dotColor;
    private int passedDotColor;
    private int lineColor;
    private int tabColor;
    private CharSequence[] titles;
    private int iconsArrayResId;

    public SlideTab(Context context) {
        this(context, null);
    }

    public SlideTab(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideTab(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float def_padding = 100;

        // Attributes are read by their index in the generated R.styleable.SlideTab array, so each
        // number below must match that array's order. Dimension defaults are raw pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideTab);

        textColor = a.getColor(1, Color.WHITE);
        textSize = a.getDimension(0, 15);
        lineHeight = a.getDimension(11, 5);
        paddingStart = a.getDimension(7, def_padding);
        paddingEnd = a.getDimension(8, def_padding);
        selectedIndex = a.getInt(14, 0);
        indicatorRadius = a.getDimension(4, 25);
        dotRadius = a.getDimension(6, 50);
        textOffset = a.getDimension(13, 20);
        iconPadding = a.getDimension(12, 2);
        // getTextArray returns null when the attribute is absent, and initPaints and onLayout both
        // dereference titles, so this attribute is required.
        titles = a.getTextArray(16);
        iconsArrayResId = a.getResourceId(15, 0);
        lineColor = a.getColor(9, Color.WHITE);
        tabColor = a.getColor(10, Color.WHITE);
        indicatorColor = a.getColor(3, Color.WHITE);
        dotColor = a.getColor(5, Color.WHITE);
        passedDotColor = a.getColor(2, Color.WHITE);
        a.recycle();
        initPaints();

    }

    private void initPaints() {
        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //滑轮的线的paint
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL);//填充

        tabPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tabPaint.setColor(tabColor);
        tabPaint.setStyle(Paint.Style.FILL);//填充

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        indicatorPaint.setColor(indicatorColor);
        indicatorPaint.setStyle(Paint.Style.FILL);//填充

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);//填充

        passedDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        passedDotPaint.setColor(passedDotColor);
        passedDotPaint.setStyle(Paint.Style.FILL);//填充

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        iconSrcRect = new Rect();
        iconDestRect = new RectF();
        indicatorRect = new RectF();

        // Both lists get exactly titles.length empty rects, and only here. onLayout only changes
        // their bounds, so the number of tabs is fixed at construction.
        for (int i = 0; i < titles.length; i++) {
            tabRects.add(new RectF());
            dotRects.add(new RectF());
        }

        // The icon array needs at least titles.length entries, because onDraw indexes icons by
        // tab. An entry that fails to decode stays null and is skipped when drawing.
        TypedArray array = getResources().obtainTypedArray(iconsArrayResId);
        icons = new Bitmap[array.length()];

        for (int i = 0; i < array.length(); i++) {
            int source = array.getResourceId(i, 0);
            icons[i] = BitmapFactory.decodeResource(getResources(), source);
        }
        array.recycle();

    }

    /**
     * 松开手 布局常驻的位置
     */
    private void snapToTab(MotionEvent event) {
        // Clamps the release x to the bar. A point left of the first segment moves to one pixel
        // inside it, and a point right of the last dot moves to that dot's center. The one-pixel
        // shift pairs with the position - 1 test below, so the left edge still lands in the first
        // segment.
        float position = event.getX();
        //防止越界
        if (position < tabRects.get(0).left + 1) {
            position = tabRects.get(0).left + 1;
        } else if (position > dotRects.get(dotRects.size() - 1).right) {
            position = dotRects.get(dotRects.size() - 1).centerX();
        }
        // Example with three titles, width 1000 and 100 px padding on each side: segments are
        // 100–300, 300–700 and 700–900, with dots at 100, 500 and 900. A release at 299 tests 298,
        // which is in the first segment, so the indicator animates to 100. A release at 301 tests
        // 300, which RectF.contains counts only for the second segment (left edge inclusive, right
        // exclusive), so it animates to 500.
        for (int i = 0; i < tabRects.size(); i++) {
            if (tabRects.get(i).contains(position - 1, tabRects.get(i).centerY())) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(position, dotRects.get(i).centerX());
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Each frame moves the point-sized indicator to the animated x and
                        // redraws.
                        indicatorRect.set((Float) animation.getAnimatedValue(), barCenterY, (Float) animation.getAnimatedValue(), barCenterY);
                        invalidate();
                    }
                });

                int finalI = i;
                // selectedIndex changes as soon as the snap starts, but the listener is told only
                // in onAnimationEnd, 150 ms later.
                selectedIndex = finalI;
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (tabListener != null) {
                            tabListener.onTabSelected(finalI);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                valueAnimator.setDuration(150);
                valueAnimator.start();
            }
        }
    }

    /**
     * Derives the index from where the indicator is drawn rather than from selectedIndex, so
     * during a drag it reports the segment under the finger. Testing centerX - 1 matches the rule
     * in snapToTab, and the result is 0 when no segment holds that point.
     */
    public int getSelectIndex() {
        int mSelect = 0;
        for (int i = 0; i < tabRects.size(); i++) {
            if (tabRects.get(i).contains(indicatorRect.centerX() - 1, indicatorRect.centerY())) {
                mSelect = i;
            }
        }
        return mSelect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw order matters. Segments, titles, base dots and icons come first; the progress line,
        // passed dots and indicator are drawn last so they cover what lies beneath.
        for (int i = 0; i < tabRects.size(); i++) {
            //对齐方式的原因 分为首，尾，中间三种形式
            canvas.drawRect(tabRects.get(i), tabPaint);
            // The text paint is center-aligned, and the first and last dots sit on their segment's
            // left and right edges. So all three cases center each title under its dot.
            if (i == 0) {
                canvas.drawText(titles[i].toString(), tabRects.get(i).left, tabRects.get(i).bottom + textOffset, textPaint);

            } else if (i == tabRects.size() - 1) {
                canvas.drawText(titles[i].toString(), tabRects.get(i).right, tabRects.get(i).bottom + textOffset, textPaint);
            } else {
                canvas.drawText(titles[i].toString(), tabRects.get(i).centerX(), tabRects.get(i).bottom + textOffset, textPaint);

            }
            canvas.drawCircle(dotRects.get(i).centerX(), dotRects.get(i).centerY(), dotRadius, dotPaint);
            if (icons[i] != null) {
                //获取icon 宽高
                int iconWidth = icons[i].getWidth();
                int iconHeight = icons[i].getHeight();
                iconSrcRect.set(0, 0, iconWidth, iconHeight);
                //计算目标图标的top
                float src_top = barCenterY - indicatorRadius - iconPadding - iconHeight;
                iconDestRect.set(dotRects.get(i).centerX() - iconWidth / 2f, src_top, dotRects.get(i).centerX() + iconWidth / 2f, src_top + iconHeight);
                canvas.drawBitmap(icons[i], iconSrcRect, iconDestRect, iconPaint);

            }

        }
        // The progress line runs from the first dot's center to the indicator and is lineHeight
        // thick.
        canvas.drawRect(dotRects.get(0).centerX(), barCenterY - lineHeight / 2, indicatorRect.centerX(), barCenterY + lineHeight / 2, linePaint);
        for (int i = 0; i < dotRects.size(); i++) {
            // Only dots strictly left of the indicator are repainted in the passed color. The dot
            // the indicator rests on is not repainted.
            if (dotRects.get(i).centerX() < indicatorRect.centerX()) {
                canvas.drawCircle(dotRects.get(i).centerX(), dotRects.get(i).centerY(), dotRadius, passedDotPaint);
            }
        }
        //滑动的图标
        canvas.drawCircle(indicatorRect.centerX(), barCenterY, indicatorRadius, indicatorPaint);


    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //获取自己的宽
        int width = getWidth();
        // The first and last segments are half width and the middle ones full width, so
        // consecutive dots end up exactly itemWidth apart. For example, width 1000 with 100 px
        // padding per side and 3 titles gives itemWidth 400 and dots at 100, 500 and 900. At least
        // two titles are needed for a nonzero divisor.
        itemWidth = (int) ((width - paddingStart - paddingEnd) / (titles.length - 1));

        //barCenter的y
        barCenterY = getHeight() / 2f;
        // Each segment starts where the previous one ended.
        float lastRight = 0;//上一个tab的右边
        for (int i = 0; i < tabRects.size(); i++) {
            if (i == 0) {
                tabRects.get(i).set(paddingStart, barCenterY - lineHeight / 2, itemWidth / 2f + paddingStart, barCenterY + lineHeight / 2);
                dotRects.get(i).set(tabRects.get(i).left - dotRadius,
                        barCenterY - dotRadius,
                        tabRects.get(i).left + dotRadius,
                        barCenterY + dotRadius);
                lastRight = tabRects.get(i).right;
            } else if (i == tabRects.size() - 1) {
                //最后一个
                tabRects.get(i).set(lastRight, barCenterY - lineHeight / 2, itemWidth / 2f + lastRight, barCenterY + lineHeight / 2);

                dotRects.get(i).set(tabRects.get(i).right - dotRadius,
                        barCenterY - dotRadius,
                        tabRects.get(i).right + dotRadius,
                        barCenterY + dotRadius);
                lastRight = tabRects.get(i).right;
            } else {
                tabRects.get(i).set(lastRight, barCenterY - lineHeight / 2, itemWidth + lastRight, barCenterY + lineHeight / 2);


                dotRects.get(i).set(tabRects.get(i).centerX() - dotRadius,
                        barCenterY - dotRadius,
                        tabRects.get(i).centerX() + dotRadius,
                        barCenterY + dotRadius);
                lastRight = tabRects.get(i).right;
            }
        }
        // Every layout pass puts the indicator back on selectedIndex. A selection set before the
        // first layout takes effect here, once dotRects have real positions.
        setSelectLocation(selectedIndex);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                //操作滑轮随着手指移动而移动

                //判断是否触摸到边界
                if (event.getX() > dotRects.get(0).left && event.getX() < dotRects.get(dotRects.size() - 1).right) {
                    indicatorRect.set(event.getX(), barCenterY, event.getX(), barCenterY);
                    this.invalidate();
                }
                break;
            // A cancel snaps too, using the cancel event's x.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //回归点
                snapToTab(event);
                break;

        }

        // Always consuming the event keeps the MOVE and UP events that follow a DOWN coming to
        // this view.
        return true;
    }

    /**
     * 手动的设置位置
     */
    public void setSelectLocation(int selectedIndex) {
        // Every branch pins the indicator to the center of dotRects[selectedIndex], so the index
        // must lie in 0..titles.length-1. Before onLayout the dots are empty rects, so the
        // indicator sits at x 0 until layout reapplies the index. There is no animation and no
        // listener call here.
        this.selectedIndex = selectedIndex;
        if (selectedIndex == 0) {
            indicatorRect.set(dotRects.get(0).centerX(), barCenterY, dotRects.get(0).centerX(), barCenterY);

        } else if (selectedIndex == tabRects.size() - 1) {
            indicatorRect.set(dotRects.get(dotRects.size() - 1).centerX(), barCenterY, dotRects.get(dotRects.size() - 1).centerX(), barCenterY);

        } else {
            indicatorRect.set(dotRects.get(selectedIndex).centerX(), barCenterY, dotRects.get(selectedIndex).centerX(), barCenterY);
        }
        this.invalidate();
    }


    /**
     * Receives the index of the snapped stop after the release animation ends. setSelectLocation
     * does not invoke it.
     */
    public interface SlideTabListener {

        void onTabSelected(int index);

    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setSlideTabListener(SlideTabListener tabListener) {
        this.tabListener = tabListener;
    }


}
