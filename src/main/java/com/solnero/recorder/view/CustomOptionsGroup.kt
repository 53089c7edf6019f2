package com.solnero.recorder.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * The children are the options of one choice: a tapped child becomes the only selected one, then
 * the tap is passed on to the listener.
 */
class CustomOptionsGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var onChildClickListener: View.OnClickListener? = null

    /**
     * The id of the selected child; setting it selects that child and clears the others.
     */
    var selectViewId: Int = View.NO_ID
        set(value) {
            field = value
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                child.isSelected = child.id == value
            }
        }

    fun setOnChildClickListener(onChildClickListener: View.OnClickListener) {
        this.onChildClickListener = onChildClickListener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        child.setOnClickListener {
            selectViewId = it.id
            onChildClickListener?.onClick(it)
        }
    }
}
