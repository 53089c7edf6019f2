/*
 * A ConstraintLayout whose three constructors pass their arguments straight to the parent's
 * matching constructors and add nothing of their own.
 */
package com.solnero.recorder.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CustomOptionsButton extends ConstraintLayout {
    public CustomOptionsButton(Context context) {
        super(context);
    }

    public CustomOptionsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomOptionsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
