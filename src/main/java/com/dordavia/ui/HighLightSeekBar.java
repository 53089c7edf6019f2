/*
 * A SeekBar that adds no behaviour; the constructor only hands context and attributes to the base
 * class.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The preview's position bar.
 */
public class HighLightSeekBar extends SeekBar {

    public HighLightSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
