package com.dordavia.ui;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordavia.R;

/**
 * Loads a cover (url or file) into an image view.
 */
public class SimpleDraweeViewUtils {

    public static void setCover(ImageView view, String cover) {
        Glide.with(view).load(cover).placeholder(R.drawable.rec_cover).into(view);
    }
}
