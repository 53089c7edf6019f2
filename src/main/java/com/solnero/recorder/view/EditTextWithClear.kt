/*
 * An edit text that shows a clear icon at its end while it has focus and holds text, and empties
 * itself when that icon area is tapped. Focus and text changes both call updateClearIcon, so the
 * icon follows both states. The touch handler tests the tap's position against the icon's size and
 * the padding.
 */
package com.solnero.recorder.view

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import com.solnero.recorder.R

class EditTextWithClear @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatEditText(context, attributeSet, defStyleAttr) {


    /**
     * If the drawable cannot be loaded this is null; no icon is shown then and taps never clear
     * the text.
     */
    private val clearIcon: Drawable? = ContextCompat.getDrawable(context, R.drawable.login_icon_clear)

    fun updateClearIcon() {
        // Uses the relative end slot, which is the right edge in LTR and the left edge in RTL.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,if (isFocused && length() > 0) clearIcon else null,null)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateClearIcon()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateClearIcon()
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // a tap on the clear icon (with a 20px margin) empties the text
        event?.apply {
            // LTR example: width 600, paddingEnd 30 and icon width 48 accept x strictly between
            // 502 and 590. The vertical band is centred on half the height.
            if (clearIcon != null && action == MotionEvent.ACTION_UP
                && (if (layoutDirection == View.LAYOUT_DIRECTION_RTL)
                        x > paddingEnd - 20 && x < paddingEnd + clearIcon!!.intrinsicWidth + 20
                    else
                        x > width - clearIcon!!.intrinsicWidth - paddingEnd - 20 && x <  width - paddingEnd + 20)
                && y > height / 2 - clearIcon!!.intrinsicHeight / 2 - 20 && y < height / 2 + clearIcon!!.intrinsicHeight / 2 + 20) {
                // Clearing fires onTextChanged, which hides the icon again.
                text?.clear()
            }
        }
        // The superclass performs the click once for a tap.
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }
}
