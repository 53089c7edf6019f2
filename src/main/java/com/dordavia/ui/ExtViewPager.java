/*
 * A ViewPager that adds nothing; the constructor only hands context and attributes to the base
 * class.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The template pages.
 */
public class ExtViewPager extends ViewPager {

    public ExtViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
