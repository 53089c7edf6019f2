/*
 * Shows a list of drawable resource IDs as image pages in a looping carousel that moves forward
 * one page every 3000 ms. The adapter reports Integer.MAX_VALUE pages and maps each position onto
 * the list by modulo, so moving forward never reaches an end. A single self-reposting Runnable on
 * a Handler drives the movement. The touch listener, attach and detach callbacks remove that
 * Runnable or post it again, and the autoScroll flag pauses it while a finger drags. setImageList
 * has to be called to fill the list and start the first timer.
 */
package com.solnero.recorder.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends ViewPager {
    /**
     * Kept so the adapter can build its ImageView pages.
     */
    private final Context context;
    private MyAdapter adapter;
    /**
     * Only ever appended to. Calling setImageList twice shows both lists one after the other.
     */
    private final List<Integer> imageList = new ArrayList<>();
    private final Handler autoScrollHandler = new Handler();
    /**
     * Read by autoScrollTask on each tick. It is false during a drag and true again after UP or
     * CANCEL.
     */
    private boolean autoScroll = true;

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Appends the IDs, refreshes the adapter, installs the touch listener and schedules the first
     * advance 3000 ms later.
     */
    public void setImageList(List<Integer> imageList) {
        this.imageList.addAll(imageList);
        adapter.notifyDataSetChanged();
        // 这里设置手指触摸监听事件控制自动线程。比如手指触摸了ViewPager，把handler清空掉，即停止滚动，当手指放开再调用自动滚动线程。
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only MOVE, UP and CANCEL are handled, so a tap with no movement leaves scrolling
                // running.
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_MOVE:
                        autoScroll = false;
                        // Removing the pending task breaks the self-reposting chain, so no page
                        // change fires mid-drag.
                        autoScrollHandler.removeCallbacks(autoScrollTask);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        autoScroll = true;
                        // Removing before posting leaves one pending copy after release, and the
                        // next advance comes 3000 ms later.
                        autoScrollHandler.removeCallbacks(autoScrollTask);
                        autoScrollHandler.postDelayed(autoScrollTask, 3000);
                        break;
                }
                // Returning false leaves the event to ViewPager, so manual swiping still works.
                return false;
            }
        });
        autoScrollHandler.postDelayed(autoScrollTask, 3000);
    }

    /**
     * The adapter is set here so that setImageList's notifyDataSetChanged already has an adapter
     * to refresh.
     */
    public Banner(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        adapter = new MyAdapter();
        this.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a re-attach from queueing a second copy. With an empty list nothing
        // is posted.
        autoScrollHandler.removeCallbacks(autoScrollTask);
        if (!imageList.isEmpty()) {
            autoScrollHandler.postDelayed(autoScrollTask, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain once the view leaves its window, so the handler stops advancing it.
        autoScrollHandler.removeCallbacks(autoScrollTask);
        super.onDetachedFromWindow();
    }

    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Paging starts at position 0, so the user can only ever move forward from the first
            // page.
            return Integer.MAX_VALUE;   // 该数字代表无论页面怎么滑动都不到头
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // With 3 images, position 7 gives 7 % 3 = 1, the second image. The list must be
            // non-empty here, since the modulo divides by its size.
            int i = position % imageList.size();
            //用一个ImageView充当容器
            ImageView imageView = new ImageView(context);
            //设置背景图
            imageView.setBackgroundResource(imageList.get(i));
            //设置ImageView的放大效果
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The view added here is also the returned key, which isViewFromObject matches by
            // identity and destroyItem removes.
            container.addView(imageView);

            // 返回创建的这个页面
            return imageView;
        }
    }

    /**
     * Each run advances one page if autoScroll is set, then posts itself again for 3000 ms later.
     */
    private final Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The task re-posts itself even while autoScroll is false. The MOVE branch and
            // detaching from the window remove it.
            if (autoScroll) {
                // 让位置一直增加，而不是重头再从位置0进行增加
                Banner.this.setCurrentItem(Banner.this.getCurrentItem() + 1);
            }
            //3000毫秒后系统触发autoScrollTask
            autoScrollHandler.postDelayed(this, 3000);
        }
    };
}
