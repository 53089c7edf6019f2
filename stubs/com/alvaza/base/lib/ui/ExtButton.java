// Stand-in for the recorder SDK's button (com.alvaza.base.lib.ui.ExtButton): a plain Button.
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ExtButton extends Button {

    public ExtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
