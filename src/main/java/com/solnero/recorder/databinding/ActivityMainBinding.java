package com.solnero.recorder.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the main screen. It exposes tab views as public final fields, each assigned
 * once by the constructor, and leaves the click-listener variable to a subclass.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
 
 
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieFirst;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieSecond;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieThird;

    @NonNull 
    public final android.widget.LinearLayout leftTabLayout;

    @NonNull 
    public final android.widget.LinearLayout centerTabLayout;

    @NonNull 
    public final android.widget.LinearLayout rightTabLayout;

    @NonNull 
    public final android.widget.LinearLayout extraTabLayout;

    @NonNull
    public final com.welbetec.framekt.view.WindowInsetsFrameLayout insetsFrame;

    @NonNull 
    public final android.widget.RelativeLayout relativeContainer;

    @NonNull
    public final android.widget.TextView textFirst;

    @NonNull
    public final android.widget.TextView textSecond;

    @NonNull
    public final android.widget.TextView textThird;

    @NonNull
    public final android.view.View dividerView;

    /**
     * _localFieldCount goes straight to ViewDataBinding and sizes its table of observed fields.
     * Views are stored in parameter order, so arguments must follow that order.
     */
    protected  ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.airbnb.lottie.LottieAnimationView lottieFirst, com.airbnb.lottie.LottieAnimationView lottieSecond, com.airbnb.lottie.LottieAnimationView lottieThird, android.widget.LinearLayout leftTabLayout, android.widget.LinearLayout centerTabLayout, android.widget.LinearLayout rightTabLayout, android.widget.LinearLayout extraTabLayout, com.welbetec.framekt.view.WindowInsetsFrameLayout insetsFrame, android.widget.RelativeLayout relativeContainer, android.widget.TextView textFirst, android.widget.TextView textSecond, android.widget.TextView textThird, android.view.View dividerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lottieFirst = lottieFirst;
        this.lottieSecond = lottieSecond;
        this.lottieThird = lottieThird;
        this.leftTabLayout = leftTabLayout;
        this.centerTabLayout = centerTabLayout;
        this.rightTabLayout = rightTabLayout;
        this.extraTabLayout = extraTabLayout;
        this.insetsFrame = insetsFrame;
        this.relativeContainer = relativeContainer;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
        this.dividerView = dividerView;
    }

    /**
     * Accepts null, as the annotation allows.
     */
    public abstract void setClickListener(@Nullable android.view.View.OnClickListener ClickListener);

}
