/*
 * Shows one price option as a compound layout. The XML constructor inflates the item layout into
 * this view and fills an image, a title, an amount and a former-amount text from attributes.
 * setSelected then switches the title and amount between a smaller normal size and a larger
 * selected size.
 */
package com.solnero.recorder.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solnero.recorder.R;

public class ViewMoneyType extends ConstraintLayout {

    private TextView tv_title;
    private TextView tv_number;

    /**
     * Delegates to the XML constructor so the layout, including the title and number views, is
     * inflated.
     */
    public ViewMoneyType(Context context) {
        this(context, null);
    }

    /**
     * Sizes are in sp, the unit TextView.setTextSize(float) uses. The layout supplies the initial
     * sizes until setSelected is first called.
     */
    public void applyNormalStyle() {
        tv_title.setTextSize(12);
        tv_number.setTextSize(14);

    }

    public void applySelectedStyle() {
        tv_title.setTextSize(14);
        tv_number.setTextSize(16);
    }

    public TextView getTv_number() {
        return tv_number;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            applySelectedStyle();
        } else {
            applyNormalStyle();
        }
    }

    public ViewMoneyType(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this view as root attaches the layout's children to it, so the lookups
        // below search those children.
        View view = View.inflate(context, R.layout.view_vip_money, this);
        ImageView iv_type = view.findViewById(R.id.iv_type);
        TextView tv_formerly = view.findViewById(R.id.tv_formerly);

        tv_title = view.findViewById(R.id.tv_title);
        tv_number = view.findViewById(R.id.tv_number);


        // Indices are positions in the generated R.styleable.ViewMoneyType array. An absent
        // attribute yields null, which leaves that view empty.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ViewMoneyType);
        String type = typedArray.getString(3);
        String money = typedArray.getString(2);
        String formerly = typedArray.getString(0);
        Drawable bg = typedArray.getDrawable(1);
        //设置自己布局的样式
        iv_type.setImageDrawable(bg);
        tv_title.setText(type);
        tv_number.setText(money);
        tv_formerly.setText(formerly);

        typedArray.recycle();

    }

}
