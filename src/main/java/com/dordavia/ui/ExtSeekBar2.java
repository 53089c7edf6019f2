package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The filter strength bar.
 */
public class ExtSeekBar2 extends SeekBar {

    public ExtSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
