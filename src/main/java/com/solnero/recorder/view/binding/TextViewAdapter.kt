/*
 * Binds a float to TextView.textSize, which the platform reads as scaled pixels (sp).
 */
package com.solnero.recorder.view.binding

import android.widget.TextView
import androidx.databinding.BindingAdapter

@BindingAdapter("textSize")
fun setTextSize(textView: TextView , size:Float){
    textView.textSize = size
}
