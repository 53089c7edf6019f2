/*
 * Lays out mode names as text items in one centred horizontal row. addMenu rebuilds the row from a
 * list and marks one index selected. A tap selects its item through setIndex and then tells the
 * listener its index. setIndex colours the selected item main_orange and the rest white, and flags
 * only that child as selected.
 */
package com.dordavia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dordavia.R;

import java.util.ArrayList;

/**
 * A row of mode names (video, photo, template...); a tap selects one and tells the listener.
 */
public class CustomMenuView extends LinearLayout {

    private OnSwitchMenuListener mListener;
    private int mIndex;

    public CustomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void addMenu(ArrayList<String> menus, int selected) {
        // Clears earlier items, so a second addMenu call replaces the row rather than appending to
        // it.
        removeAllViews();
        for (int i = 0; i < menus.size(); i++) {
            final int index = i;
            TextView item = new TextView(getContext());
            item.setText(menus.get(i));
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(v -> {
                // Selection is updated before the listener runs, so getIndex already returns the
                // new index inside the callback.
                setIndex(index);
                if (mListener != null) mListener.onSwitchItem(index);
            });
            addView(item);
        }
        // Runs after all items exist, so the colouring loop reaches each of them; an index outside
        // the list leaves every item white and none selected.
        setIndex(selected);
    }

    public void setIndex(int index) {
        mIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(ContextCompat.getColor(getContext(),
                    i == index ? R.color.main_orange : R.color.white));
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getIndex() {
        return mIndex;
    }

    public void setListener(OnSwitchMenuListener listener) {
        mListener = listener;
    }

    public interface OnSwitchMenuListener {
        void onSwitchItem(int index);
    }
}
