package com.dordavia.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordavia.R;

/**
 * Base of the SDK's panels with a title bar: its left button (btnLeft) goes back, its right one
 * (btnRight) confirms.
 */
public abstract class RBaseFragment extends BaseFragment {

    protected TextView tvTitle;
    protected boolean isRunning;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = (TextView) $(R.id.tvTitle);
        $(R.id.btnLeft).setOnClickListener(v -> onLeftClick());
        $(R.id.btnRight).setOnClickListener(v -> onRightClick());
    }

    @Override
    public void onStart() {
        super.onStart();
        isRunning = true;
    }

    @Override
    public void onStop() {
        isRunning = false;
        super.onStop();
    }

    abstract void onLeftClick();

    abstract void onRightClick();

    /**
     * The host's back key; 0: the panel is left.
     */
    public int onBackPressed() {
        return 0;
    }
}
