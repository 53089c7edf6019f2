/*
 * A toolbar built on AppBarLayout. It inflates its own row of views and fills the title, the icons
 * and the right text from XML attributes. The views are public fields, so callers can change them
 * directly. The setters below only pass a value on to those views or to the background.
 */
package com.welbetec.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 *
 * 自定义 标题栏
 */
public class MyToolbar extends AppBarLayout {

    // Named like the views' ids in toolbar_layout, which callers reach through the toolbar.
    public ImageView right_image, left_image;
    public TextView app_title, right_text, left_text;

    public MyToolbar(Context context) {
        // With no attributes every styled value reads as null, so the right image and text are
        // hidden and the left icon falls back to the default drawable.
        this(context, null);
    }

    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // This inflates into this layout itself, so the findViewById calls below must come after
        // it.
        View.inflate(context, R.layout.toolbar_layout, this);


        right_image = (ImageView) findViewById(R.id.right_image);
        left_image = (ImageView) findViewById(R.id.left_image);
        app_title = (TextView) findViewById(R.id.app_title);
        right_text = (TextView) findViewById(R.id.right_text);
        left_text = (TextView) findViewById(R.id.left_text);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MyToolbar);
        String bbb = arr.getString(R.styleable.MyToolbar_toolbarTitle);
        Drawable leftImageDrawable = arr.getDrawable(R.styleable.MyToolbar_leftIcon);
        Drawable rightImageDrawable = arr.getDrawable(R.styleable.MyToolbar_rightIcon);
        String rightTextViewString = arr.getString(R.styleable.MyToolbar_rightText);

        // A missing attribute hides the view (GONE). Setting a drawable or text later, for example
        // through setRight_title, does not make it visible again.
        if(rightImageDrawable == null){
            right_image.setVisibility(GONE);
        }
        if(rightTextViewString == null){
            right_text.setVisibility(GONE);
        }


        right_image.setImageDrawable(rightImageDrawable);
        // Without a leftIcon attribute the left image still shows, using ico_fanhui.
        if(leftImageDrawable == null){
            left_image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ico_fanhui));
        }else{
            left_image.setImageDrawable(leftImageDrawable);
        }
        app_title.setText(bbb);
        right_text.setText(rightTextViewString);

        arr.recycle();
    }

    /**
     * 设置 右边 文字
     * @param right_title
     */
    public void setRight_title(String right_title) {
        right_text.setText(right_title);
    }

    /**
     * 设置 背景
     * @param drawable
     */
    public void setBGDrawable(Drawable drawable) {
        setBackground(drawable);
    }

    /**
     * 设置 背景色, e.g. "#FFFFFF"
     * @param color
     */
    public void setBackgroundColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything it cannot parse.
        setBackgroundColor(Color.parseColor(color));
    }
}
