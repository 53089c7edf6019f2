/*
 * Declares typed references and a bindable click-listener property for a layout made of three
 * LottieAnimationViews, four LinearLayouts, a WindowInsetsFrameLayout, a RelativeLayout, three
 * TextViews and a plain View. The protected constructor passes the binding component, root and
 * local field count to ViewDataBinding and stores each view in a public final field. Subclasses
 * must supply setClickListener, while getClickListener returns the stored field.
 */
package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityMainBinding extends ViewDataBinding {
 
 
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ivMy;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ivRecord;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ivResource;

    @NonNull 
    public final android.widget.LinearLayout llBottom;

    @NonNull 
    public final android.widget.LinearLayout centerTabLayout;

    @NonNull 
    public final android.widget.LinearLayout rightTabLayout;

    @NonNull 
    public final android.widget.LinearLayout extraTabLayout;

    @NonNull
    public final com.welbetec.framekt.view.WindowInsetsFrameLayout insetsFrame;

    @NonNull 
    public final android.widget.RelativeLayout rlDelete;

    @NonNull
    public final android.widget.TextView textFirst;

    @NonNull
    public final android.widget.TextView textSecond;

    @NonNull
    public final android.widget.TextView textThird;

    @NonNull
    public final android.view.View viewBottom;

    @Bindable
    protected android.view.View.OnClickListener clickListener;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which sizes its table of observable
     * registrations from it. The views are stored exactly as given, and nothing here checks them
     * for null.
     */
    protected  ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView ivMy, com.airbnb.lottie.LottieAnimationView ivRecord, com.airbnb.lottie.LottieAnimationView ivResource, android.widget.LinearLayout llBottom, android.widget.LinearLayout centerTabLayout, android.widget.LinearLayout rightTabLayout, android.widget.LinearLayout extraTabLayout, com.welbetec.framekt.view.WindowInsetsFrameLayout insetsFrame, android.widget.RelativeLayout rlDelete, android.widget.TextView textFirst, android.widget.TextView textSecond, android.widget.TextView textThird, android.view.View viewBottom) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMy = ivMy;
        this.ivRecord = ivRecord;
        this.ivResource = ivResource;
        this.llBottom = llBottom;
        this.centerTabLayout = centerTabLayout;
        this.rightTabLayout = rightTabLayout;
        this.extraTabLayout = extraTabLayout;
        this.insetsFrame = insetsFrame;
        this.rlDelete = rlDelete;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.viewBottom = viewBottom;
    }

    /**
     * Abstract, so the concrete binding decides how a new listener is stored and applied to views.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

    /**
     * Returns null until a setClickListener implementation has stored a listener.
     */
    @Nullable
    public android.view.View.OnClickListener getClickListener() {
        return clickListener;
    }

}
