/*
 * Click listener that only dismisses its dialog; dialog is lateinit and must be assigned before
 * the first click.
 */
package com.solnero.recorder.util

import android.view.View

import com.welbetec.framekt.view.SafeDialog

/**
 * 首页活动弹窗 -- 关闭弹窗
 */
class ShowFirstHomeCloseListener: View.OnClickListener {

    lateinit var dialog: SafeDialog

    override fun onClick(v: View?) {
        dialog.dismiss()
    }


}
