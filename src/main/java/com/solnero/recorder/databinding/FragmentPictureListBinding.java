/*
 * Holds six views of a screenshot list screen: a swipe-refresh container, a RecyclerView, and an
 * empty-list panel with an icon and a message. A subclass passes the views to the constructor in
 * parameter order. No bindable variables are declared.
 */
package com.solnero.recorder.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class FragmentPictureListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivNullList;
    @NonNull
    public final RecyclerView recyclerPicture;
    @NonNull
    public final RelativeLayout rlNullList;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshPicture;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView tvNoScreenshot;

    /**
     * swipeRefresh is stored in swipeRefreshPicture; the two TextView parameters are adjacent, so
     * swapping them would compile and attach the wrong labels.
     */
    protected FragmentPictureListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView ivNullList, RecyclerView recyclerPicture, RelativeLayout rlNullList,
                                         SwipeRefreshLayout swipeRefresh, TextView textView, TextView tvNoScreenshot) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNullList = ivNullList;
        this.recyclerPicture = recyclerPicture;
        this.rlNullList = rlNullList;
        this.swipeRefreshPicture = swipeRefresh;
        this.textView = textView;
        this.tvNoScreenshot = tvNoScreenshot;
    }

}
