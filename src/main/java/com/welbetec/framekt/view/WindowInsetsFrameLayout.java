/*
 * FrameLayout that passes the same window insets to every child, instead of stopping once one
 * child consumes them. On API 20 (KITKAT_WATCH) and later, adding a child requests a new insets
 * pass, so children added after the first dispatch still receive insets. onApplyWindowInsets loops
 * over the current children and hands each the unchanged insets.
 */
package com.welbetec.framekt.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

/**
 * Note =======================
 * 功能描述：将WindowInsets分发给所有子View的FrameLayout
 * =======================
 */
public class WindowInsetsFrameLayout extends FrameLayout {

    public WindowInsetsFrameLayout(Context context) {
        this(context, null);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindowInsetsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //监听Child发生改变，当Child添加的时候执行requestApplyInsets()方法
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // requestApplyInsets exists only from API 20, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    requestApplyInsets();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {

            }
        });
    }

    /**
     * 从系统接收到WindowInsets的时候触发，如果ViewGroup的某个Child View 没有消耗当前的WindowInsets，
     * 那么可以通过dispatchApplyWindowInsets(WindowInsets)向下分发这些WindowInsets到它的Child Views去消耗。
     *
     * @param insets insets
     * @return WindowInsets
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            //让所有下层view都能处理
            getChildAt(i).dispatchApplyWindowInsets(insets);
        }
        // Returns the insets unchanged after every child has had them.
        return insets;
    }

}
