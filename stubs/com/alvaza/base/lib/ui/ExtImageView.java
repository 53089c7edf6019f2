// Stand-in for the recorder SDK's image view (com.alvaza.base.lib.ui.ExtImageView): a plain ImageView.
package com.alvaza.base.lib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ExtImageView extends ImageView {

    public ExtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
