/*
 * Builds a title bar from an inflated layout with a left icon, a title, a right icon and a right
 * text, configured from XML attributes and later through setters. Right-side views whose attribute
 * is absent are hidden, while an absent left icon is replaced by a default drawable. One listener
 * is shared by the right image and the right text, so either acts as the same right button.
 */
package com.solnero.recorder.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnero.recorder.R;
import com.solnero.recorder.ViewIds;

/**
 *
 * 自定义 标题栏
 */
public class MyToolbar extends AppBarLayout{

    private ImageView rightImage,leftImage;
    private TextView titleView,rightText;

    public MyToolbar(Context context) {
        super(context);
    }

    /**
     * The child views are bound only here; with the context-only constructor the fields stay null
     * and the getter and setters cannot be used.
     */
    public MyToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        View.inflate(context, R.layout.toolbar_layout, this);


        rightImage = (ImageView) findViewById(R.id.right_image);
        leftImage = (ImageView) findViewById(R.id.left_image);
        titleView = (TextView) findViewById(R.id.app_title);
        rightText = (TextView) findViewById(R.id.right_text);

        // The styleable indices used are 0 for the title, 1 for the left drawable, 2 for the right
        // drawable and 3 for the right text.
        TypedArray arr = context.obtainStyledAttributes(attrs, ViewIds.Styleables.MyToolbar);
        String bbb = arr.getString(0);
        Drawable leftImageDrawable = arr.getDrawable(1);
        Drawable rightImageDrawable = arr.getDrawable(2);
        String rightTextViewString = arr.getString(3);

        // GONE is used so that a missing right element takes no space in the bar.
        if(rightImageDrawable == null){
            rightImage.setVisibility(GONE);
        }
        if(rightTextViewString == null){
            rightText.setVisibility(GONE);
        }


        rightImage.setImageDrawable(rightImageDrawable);
        // The left button always shows an icon, falling back to the ico_fanhui drawable when the
        // attribute is absent.
        if(leftImageDrawable == null){
            leftImage.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ico_fanhui));
        }else{
            leftImage.setImageDrawable(leftImageDrawable);
        }
        titleView.setText(bbb);
        rightText.setText(rightTextViewString);

        arr.recycle();
    }

    public String getRight_text() {
        return rightText.getText().toString();
    }

    /**
     * 设置 标题
     * @param app_title
     */
    public void setApp_title(String app_title) {
        titleView.setText(app_title);
    }

    /**
     * 设置 左边 按钮 监听
     * @param leftButton
     */
    public void setLeftButton(OnClickListener leftButton) {
        leftImage.setOnClickListener(leftButton);
    }

    /**
     * 设置 右边 按钮 监听
     * @param rightButton
     */
    public void setRightButton(OnClickListener rightButton) {

        rightImage.setOnClickListener(rightButton);
        rightText.setOnClickListener(rightButton);
    }

    /**
     * Setting text does not change visibility, so a right text hidden at inflation stays GONE
     * after this call.
     */
    public void setRight_text(String right_text) {
        this.rightText.setText(right_text);
    }
}
