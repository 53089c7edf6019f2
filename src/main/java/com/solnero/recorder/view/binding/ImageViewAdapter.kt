/*
 * Data-binding adapters that load an image with Glide, either as a plain bitmap or cropped into a
 * circle with a fallback drawable.
 */
package com.solnero.recorder.view.binding

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 扩展imageview加载图片
 */
@BindingAdapter("background")
fun ImageView.setBackgroundImage(s: String?) {
    // Loads into the image content set by into(this), not the view's background.
    Glide.with(context)
        .asBitmap()
        .load(s)
        .into(this)
}

/**
 * requireAll defaults to true, so both attributes must be set for this adapter to run; the error
 * drawable shows when loading fails.
 */
@BindingAdapter(value = ["srcCircle", "error"])
fun loadCircleImage(imageView: ImageView, img: String?, drawable: Drawable?) {
    Glide.with(imageView.context)
        .load(img)
        .error(drawable)
        .apply(RequestOptions.circleCropTransform())
        .into(imageView)
}
