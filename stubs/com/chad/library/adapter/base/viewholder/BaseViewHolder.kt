// Stand-in for BRVAH 3.x's BaseViewHolder: sets a child view's text by id.
package com.chad.library.adapter.base.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun setText(viewId: Int, value: CharSequence?): BaseViewHolder {
        itemView.findViewById<TextView>(viewId).text = value
        return this
    }
}
