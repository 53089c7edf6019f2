/*
 * Builds one settings-style row from XML attributes: it inflates comm_item_view into itself, then
 * fills its icon, title and divider from the CommItemView styleable.
 */
package com.welbetec.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommItemView extends LinearLayout {

    public CommItemView(Context context) {
        // Passes null attributes, so the icon and title stay empty and the divider is hidden.
        this(context, null);
    }

    public CommItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //初始化UI
        View.inflate(context, R.layout.comm_item_view, this);


        // These lookups rely on the inflate above having added the layout's views as children of
        // this row.
        ImageView itemImage = (ImageView) findViewById(R.id.item_image);
        TextView itemTitle = (TextView) findViewById(R.id.item_title);
        View cut_off_rule = findViewById(R.id.cut_off_rule);

        // A missing attribute gives null or false.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CommItemView);
        Drawable imageSrc = arr.getDrawable(R.styleable.CommItemView_itemIcon);
        String itemTitleText = arr.getString(R.styleable.CommItemView_itemTitle);
        boolean cut_off_rule_visibility = arr.getBoolean(R.styleable.CommItemView_showDivider, false);


        // The divider line stays hidden unless the attribute is true.
        cut_off_rule.setVisibility(cut_off_rule_visibility?View.VISIBLE:View.GONE);
        // setImageDrawable and setText accept null, so a row without those attributes shows no
        // icon and an empty title.
        itemImage.setImageDrawable(imageSrc);
        itemTitle.setText(itemTitleText);

        //recyle是释放资源
        arr.recycle();
    }
}
