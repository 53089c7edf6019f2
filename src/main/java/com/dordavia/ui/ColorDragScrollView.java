/*
 * Builds, in its constructor, one horizontal row of square views, one per entry of COLORS, and
 * lets it scroll sideways. A tap on a swatch reports that colour and its index in COLORS to the
 * listener given through setColorChangedListener. Taps made before a listener is set do nothing.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrolling row of colour swatches; a tap on one chooses its colour.
 */
public class ColorDragScrollView extends HorizontalScrollView {

    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, 0xFF9C27B0, Color.MAGENTA};
    private ColorPicker.IColorListener mListener;

    public ColorDragScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        // Side of each square is 32 dp turned into pixels, e.g. 64 px at density 2; the gap after
        // each square is a quarter of that, 16 px.
        int size = (int) (getResources().getDisplayMetrics().density * 32);
        for (int i = 0; i < COLORS.length; i++) {
            // Copied into a final local because the click lambda can only capture an effectively
            // final value, and each swatch must keep its own index.
            final int index = i;
            View swatch = new View(context);
            swatch.setBackgroundColor(COLORS[i]);
            swatch.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.getColor(COLORS[index], index);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = size / 4;
            row.addView(swatch, params);
        }
        addView(row);
    }

    public void setColorChangedListener(ColorPicker.IColorListener listener) {
        mListener = listener;
    }
}
