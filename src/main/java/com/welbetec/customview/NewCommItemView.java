package com.welbetec.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same row as CommItemView, under its own type for the layouts that name it.
 */
public class NewCommItemView extends CommItemView {

    public NewCommItemView(Context context) {
        super(context);
    }

    public NewCommItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
