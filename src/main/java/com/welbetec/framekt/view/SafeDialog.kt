package com.welbetec.framekt.view

import android.app.Activity
import android.app.Dialog
import android.content.Context

/**
 * A dialog that is not shown once its activity is finishing.
 */
open class SafeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    private fun hostGone(): Boolean = (context as? Activity)?.let { it.isFinishing || it.isDestroyed } ?: false

    override fun show() {
        if (!hostGone() && !isShowing) super.show()
    }

    override fun dismiss() {
        if (isShowing) super.dismiss()
    }
}
