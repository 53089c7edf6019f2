/*
 * Provides a list-row view that inflates an icon, a title and a divider and fills them once from
 * XML attributes. It also has a static helper that copies an input stream into a byte array.
 */
package com.solnero.recorder.myview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnero.recorder.R;
import com.solnero.recorder.ViewIds;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class CommItemView extends LinearLayout {

    public CommItemView(Context context) {
        super(context);
    }

    /**
     * Only this attribute constructor inflates and binds the children; a view built with the
     * context-only constructor has no inner layout.
     */
    public CommItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //初始化UI
        View.inflate(context, R.layout.comm_item_view, this);


        ImageView itemImage = (ImageView) findViewById(R.id.item_image);
        TextView itemTitle = (TextView) findViewById(R.id.item_title);
        View cut_off_rule = findViewById(R.id.cut_off_rule);

        // The indices follow the styleable order used here: 0 is the icon drawable, 1 the divider
        // flag and 2 the title text.
        TypedArray arr = context.obtainStyledAttributes(attrs, ViewIds.Styleables.CommItemView);
        Drawable imageSrc = arr.getDrawable(0);
        String itemTitleText = arr.getString(2);
        boolean cut_off_rule_visibility = arr.getBoolean(1, false);


        // The divider stays GONE unless the attribute is set to true, because the default passed
        // is false.
        cut_off_rule.setVisibility(cut_off_rule_visibility?View.VISIBLE:View.GONE);
        itemImage.setImageDrawable(imageSrc);
        itemTitle.setText(itemTitleText);

        //recyle是释放资源
        arr.recycle();
    }

    public static byte[] readStream(InputStream inStream) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int len;
            // Reads one byte per call until read returns -1, so the result holds every remaining
            // byte; the input stream itself is left open for the caller.
            while ((len = inStream.read()) != -1) {
                outStream.write(len);
            }
            byte[] data = outStream.toByteArray();
            outStream.close();
            return data;
        } catch (Throwable t) {
            // Any failure, such as an IOException, escapes as its original type even though the
            // method declares no checked exception.
            throw rethrow(t);
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
