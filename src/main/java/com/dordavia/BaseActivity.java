package com.dordavia;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the SDK's screens: view lookup, visibility and toasts.
 */
public abstract class BaseActivity extends FragmentActivity {

    public View $(int id) {
        return findViewById(id);
    }

    public void setViewVisibility(int id, boolean visible) {
        $(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onToast(int msgId) {
        Toast.makeText(this, msgId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lays the export's watermark over the preview; none by default.
     */
    public void showWatermark(RelativeLayout mainView) {
    }
}
