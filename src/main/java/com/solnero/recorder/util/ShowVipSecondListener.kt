/*
 * Click listener that runs callback if one is set and then dismisses dialog, which must be
 * assigned before any click.
 */
package com.solnero.recorder.util

import android.view.View

import com.welbetec.framekt.view.SafeDialog

/**
 * VIP弹窗 -- 回调后关闭
 */
class ShowVipSecondListener : View.OnClickListener{

    lateinit var dialog: SafeDialog
    var callback: (() -> Unit)? = null

    override fun onClick(v: View?) {
        callback?.invoke()
        dialog.dismiss()
    }
}
