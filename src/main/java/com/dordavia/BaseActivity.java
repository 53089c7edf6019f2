package com.dordavia;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's screens: view lookups, toasts, the preview's watermark and the control bar
 * that hides itself while the preview plays.
 */
public class BaseActivity extends FragmentActivity {

    private static final int CONTROL_HIDE_DELAY = 3000;
    private View mBar;
    private final Runnable mHideBar = () -> mBar.setVisibility(View.INVISIBLE);

    public View $(int id) {
        return findViewById(id);
    }

    public void setViewVisibility(int id, boolean visible) {
        $(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The preview shows no watermark of its own: an export lays it on.
     */
    public void showWatermark(RelativeLayout mainView) {
    }

    /**
     * Fits the shown watermark to the laid-out preview; none is shown (see showWatermark).
     */
    public void fixWatermarkRect(int position) {
    }

    /**
     * Paused: the control bar stays.
     */
    public void pauseWatermark(View bar) {
        clearAnimDelayControl(bar);
    }

    /**
     * The bar hides a while after playback starts.
     */
    public void startAnimDelayControl(View bar) {
        mBar = bar;
        bar.removeCallbacks(mHideBar);
        bar.postDelayed(mHideBar, CONTROL_HIDE_DELAY);
    }

    public void clearAnimDelayControl(View bar) {
        bar.removeCallbacks(mHideBar);
        bar.setVisibility(View.VISIBLE);
    }
}
