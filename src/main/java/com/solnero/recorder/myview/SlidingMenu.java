/*
 * Implements a swiping row inside a RecyclerView that, on release, snaps open by 30% of the screen
 * width or back to zero. Rows coordinate through the enclosing PictureAdapter, which tracks the
 * opened menu and the one being dragged, so touching a closed row closes any other open row. A
 * quick tap without scrolling goes to a custom click listener instead.
 */
package com.solnero.recorder.myview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solnero.recorder.utiles.AppSession;

/**
 * 侧滑菜单
 */


 public class SlidingMenu extends HorizontalScrollView {
    private final int menuWidth;
    private final int peekWidth;



    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With a 1080-pixel screen, menuWidth is 1080 and peekWidth is 324, the distance the row
        // scrolls when opened.
        menuWidth = AppSession.Companion.getScreenWidth(context);
        peekWidth = (int) (menuWidth * 0.3f);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
    }



    private boolean firstMeasure = true;
    private boolean opened;


    private void notifyOpened() {
        PictureAdapter pictureAdapter = getAdapter();
        pictureAdapter.setOpenedMenu(this);
        opened = true;
    }

    private void dismissOthers() {
        // An already open menu leaves the adapter's opened menu alone, so touching it again does
        // not close it first.
        if (!opened) {
            PictureAdapter adapter = getAdapter();
            adapter.closeOpenedMenu();
        }
    }

    // Walks up the view tree to the enclosing RecyclerView's adapter
    private PictureAdapter getAdapter() {
        Object parent = this;
        // The empty loop climbs parents until one is a RecyclerView, so this view must sit below a
        // RecyclerView whose adapter is a PictureAdapter.
        while (!((parent = ((View) parent).getParent()) instanceof RecyclerView)) {
        }
        return (PictureAdapter) ((RecyclerView) parent).getAdapter();
    }

    public void close() {
        smoothScrollTo(0, 0);
        opened = false;
    }

    public boolean isOpened() {
        return opened;

    }

     public void open() {
        // close clears the opened flag first, so opened ends true only after the new scroll target
        // is set and registered.
        close();
        smoothScrollTo(peekWidth, 0);
        notifyOpened();
    }

    public SlidingMenu getScrollingMenu() {
        PictureAdapter adapter = getAdapter();
        return adapter.getScrollingMenu();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Widths are set once, on the first measure: the first child of the inner LinearLayout
        // gets the screen width and the second gets peekWidth.
        if (firstMeasure) {
            LinearLayout ll = (LinearLayout) getChildAt(0);
            ViewGroup.LayoutParams menuLp = ll.getChildAt(0).getLayoutParams();
            menuLp.width = menuWidth;
            ViewGroup.LayoutParams itemLp = ll.getChildAt(1).getLayoutParams();
            itemLp.width = peekWidth;
            firstMeasure = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


     long touchDownTime = 0;
     @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                dismissOthers();
                setScrollingMenu(this);
            break;

            case MotionEvent.ACTION_UP:
                setScrollingMenu(null);
                int scrollX = getScrollX();
                // A short tap without scrolling counts as a click
                if((System.currentTimeMillis() - touchDownTime)<=100&&scrollX==0){

                    if(null!=customClickListener){
                        customClickListener.onClick();
                    }
                    return false;
                }

                // With peekWidth 324, releasing at scrollX 200, which is over 162, opens the row,
                // and releasing at 100 closes it.
                if (Math.abs(scrollX) > peekWidth / 2){
                    open();
                } else {
                    close();
                }
             // Returning without calling super skips the scroll view's own release handling, so
             // the snap chosen above sets the final position.
             return false;
        }
        return super.onTouchEvent(ev);
    }

    private CustomClickListener customClickListener;

    void setCustomOnClickListener( CustomClickListener listener) {
        this.customClickListener = listener;
    }

    interface CustomClickListener {
        void onClick();
    }


    public void setScrollingMenu(SlidingMenu slidingMenu) {
        PictureAdapter adapter = getAdapter();
        adapter.setScrollingMenu(slidingMenu);
    }
}
