/*
 * A row view that inflates its layout into itself and sets the title once from the
 * rectification_title XML attribute. It keeps only the right-hand text view, whose text callers
 * set and read as a string.
 */
package com.hd.rectificationlib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.rectificationlib.R;

/**
 * A row with a title on the left and the current value on the right.
 */
public class RectificationCommItemView extends LinearLayout {

    private final TextView itemRight;

    public RectificationCommItemView(Context context) {
        this(context, null);
    }

    public RectificationCommItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.rectification_comm_item_view, this);
        TextView itemTitle = findViewById(R.id.item_title);
        itemRight = findViewById(R.id.item_right);
        // With no attributes, as from the one-argument constructor, the title comes back null and
        // shows empty.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RectificationCommItemView);
        itemTitle.setText(arr.getString(R.styleable.RectificationCommItemView_rectification_title));
        // The array goes back to the pool here, so it is read only above this line.
        arr.recycle();
    }

    public void setItem_right(String text) {
        itemRight.setText(text);
    }

    public String getItem_right() {
        return itemRight.getText().toString();
    }
}
