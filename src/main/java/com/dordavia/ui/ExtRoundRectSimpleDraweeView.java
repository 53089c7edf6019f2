/*
 * Clips an image view to a rounded outline whose corner radius is one eighth of its width, e.g. 20
 * px for a 160-pixel-wide view. The radius is computed from the view's size when the outline is
 * taken.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * A cover image with rounded corners.
 */
public class ExtRoundRectSimpleDraweeView extends ImageView {

    public ExtRoundRectSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 8f);
            }
        });
        setClipToOutline(true);
    }
}
