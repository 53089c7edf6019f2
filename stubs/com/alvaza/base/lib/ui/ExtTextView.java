// Stand-in for the recorder SDK's text view (com.alvaza.base.lib.ui.ExtTextView): a plain TextView.
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExtTextView extends TextView {

    public ExtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
