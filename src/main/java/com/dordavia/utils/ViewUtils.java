package com.dordavia.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;

public class ViewUtils {

    /**
     * Fades the view out and leaves it see-through until its animation is cleared.
     */
    public static void fadeOut(Context context, View view) {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(context.getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }
}
