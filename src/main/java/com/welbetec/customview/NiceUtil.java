/*
 * getActivity unwraps a context until it reaches an Activity. Both bar methods go through it and
 * undo each other, so a caller pairs hide when entering full screen with show when leaving it.
 */
package com.welbetec.customview;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Helpers of the player's full screen: the activity behind a context, and its action bar and
 * status bar hidden or shown again.
 */
public class NiceUtil {

    public static Activity getActivity(Context context) {
        // This walks the chain of base contexts. It returns null when it reaches a context that is
        // not a wrapper without meeting an Activity.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static void hideActionBar(Context context) {
        Activity activity = getActivity(context);
        // The action bar is handled only for AppCompatActivity, while the full-screen flag applies
        // to any activity found. A null activity makes the method do nothing.
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void showActionBar(Context context) {
        Activity activity = getActivity(context);
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
