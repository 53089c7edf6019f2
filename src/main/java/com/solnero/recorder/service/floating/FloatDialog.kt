/*
 * Shows a full-screen prompt as a floating window. show inflates the layout and makes both buttons
 * remove it, and the right button also runs the callback given to setConfirmClick.
 */
package com.solnero.recorder.service.floating

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.solnero.recorder.R

class FloatDialog(context: Context, windowManager: WindowManager) :
    BaseFloating(context, windowManager) {
    private lateinit var floatDialog: View
    private lateinit var floatDialogLayoutParams: WindowManager.LayoutParams
    private var confirmClick: (() -> Unit)? = null

    override fun show() {
        // A new view is inflated on each call, so dismiss removes only the view from the latest
        // show. Because floatDialog is lateinit, calling dismiss before show throws.
        floatDialog = LayoutInflater.from(context)
            .inflate(R.layout.dialog_prompt_window, null)
        floatDialog.findViewById<TextView>(R.id.dialog_tv_left).setOnClickListener {
            dismiss()
        }
        floatDialog.findViewById<TextView>(R.id.dialog_tv_right).setOnClickListener {
            dismiss()
            // The window is removed first, so the prompt is already gone when the callback runs.
            confirmClick?.invoke()
        }
        floatDialogLayoutParams = createLayoutParams()
        floatDialogLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        floatDialogLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        floatDialogLayoutParams.gravity = Gravity.CENTER
        windowManager.addView(floatDialog, floatDialogLayoutParams)
    }

    fun dismiss() {
        // Removes the view synchronously. It throws if the view is not attached, for example on a
        // second dismiss.
        windowManager.removeViewImmediate(floatDialog)
    }

    /**
     * The callback is read when the button is clicked, so it can be set before or after show.
     */
    fun setConfirmClick(confirmClick: () -> Unit) {
        this.confirmClick = confirmClick
    }
}
