/*
 * addMenu rebuilds the buttons from a string array, each taking an equal share of the width, with
 * no radio circle. Text is white when unchecked and mCheckedColor when checked. The change
 * listener is removed during the rebuild and set again afterwards, so the initial check is not
 * reported. Later checks report the button's position in the row.
 */
package com.dordavia.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A row of choices; the checked one takes the checked colour and is told to the listener.
 */
public class ExtRadioGroup extends RadioGroup {

    /**
     * Set setCheckedColor before addMenu, because the colour list is built there from the value
     * held at that moment.
     */
    private int mCheckedColor = 0xFFFFFFFF;
    private IGroupListener mListener;

    public ExtRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCheckedColor(int color) {
        mCheckedColor = color;
    }

    public void setIListener(IGroupListener listener) {
        mListener = listener;
    }

    public void addMenu(int checked, String[] menus) {
        setOnCheckedChangeListener(null);
        removeAllViews();
        // The checked state set comes first and the empty set matches every other state, so this
        // order decides which colour a checked button gets.
        ColorStateList colors = new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}},
                new int[]{mCheckedColor, 0xFFFFFFFF});
        for (int i = 0; i < menus.length; i++) {
            RadioButton button = new RadioButton(getContext());
            // RadioGroup tracks checks by view id, so each button needs its own generated id for
            // the listener's lookup to find it.
            button.setId(generateViewId());
            button.setText(menus[i]);
            button.setTextColor(colors);
            button.setButtonDrawable(null);
            button.setPadding(20, 10, 20, 10);
            // A width of 0 with weight 1 shares the row's width equally among all buttons.
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            if (i == checked) button.setChecked(true);
        }
        setOnCheckedChangeListener((group, checkedId) -> {
            int index = indexOfChild(findViewById(checkedId));
            if (mListener != null && index >= 0) mListener.onItemChanged(index);
        });
    }

    public interface IGroupListener {
        void onItemChanged(int index);
    }
}
