/*
 * Click listener that sends a click event and a cashier-view event through SCConfig, then runs
 * callback and dismisses dialog. Both lateinit properties must be set before a click.
 */
package com.solnero.recorder.util

import android.view.View

import com.welbetec.framekt.view.SafeDialog
import com.solnero.recorder.sdk.sensors.SCConfig

/**
 * 首页活动弹窗 -- 上报点击后回调并关闭
 */
class ShowFirstHomeConfirmListener : View.OnClickListener{

    lateinit var dialog: SafeDialog
    lateinit var callback: () -> Unit

    override fun onClick(v: View?) {
        SCConfig.reportClick(null, "首页活动弹窗", null, null, "首页活动弹窗")
        SCConfig.reportCashierView("首页活动弹窗")
        callback.invoke()
        dialog.dismiss()
    }
}
