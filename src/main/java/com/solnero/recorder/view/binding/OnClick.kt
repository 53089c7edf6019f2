/*
 * Binding adapters that attach click listeners either through the shared 500 ms throttle in
 * DoubleClickHelper or directly with no throttling.
 */
package com.solnero.recorder.view.binding

import android.view.View
import androidx.databinding.BindingAdapter

/**
 * 防止快速点击
 */
@BindingAdapter("onNotQuickClick")
fun View.setNotQuickClickListener(onNotQuickClickListener: View.OnClickListener?){
    DoubleClickHelper.click(this,onNotQuickClickListener)
}

@BindingAdapter("onQuickClick")
fun setQuickClickListener(view: View, listener: View.OnClickListener?){
   view.setOnClickListener(listener)
}
