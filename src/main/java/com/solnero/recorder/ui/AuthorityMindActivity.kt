/*
 * Lists permission reminders and lets the user open the screen that grants each one. onResume
 * works out again which rows are visible each time the activity comes back to the foreground, so a
 * permission granted elsewhere hides its row on return. Taps reach onClick through the click
 * listener bound in initView. Each row opens a different target: the floating window permission
 * flow, a web help page, or the app settings.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.AppConfig
import com.solnero.recorder.databinding.ActivityAuthorityMindBinding
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.permission.FloatWindowManagerNoDialog
import com.solnero.recorder.permission.rom.MiuiUtils
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.util.NotificationUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

class AuthorityMindActivity : BaseActivity<BaseViewModel, ActivityAuthorityMindBinding>(), View.OnClickListener {

    override fun getPageName() = "权限提醒"

    override fun getLayoutId() = R.layout.activity_authority_mind

    override fun createViewModel(): BaseViewModel? = null

    override fun initView(savedInstanceState: Bundle?) {
        mBinding.clickListener = this
    }

    override fun onResume() {
        super.onResume()
        // Each row is shown or hidden together with its divider view (v1, v2, v3), so no stray
        // separator stays behind when the row is gone.
        val isShow = FloatWindowManagerNoDialog.getInstance().checkPermission(this)
        if (!isShow) {
            mBinding.rlFloatWindow.visibility = View.VISIBLE
            mBinding.v1.visibility = View.VISIBLE
        } else {
            mBinding.rlFloatWindow.visibility = View.GONE
            mBinding.v1.visibility = View.GONE
        }

        if (NotificationUtil.isNotificationEnabled(this)) {
            mBinding.rlNotice.visibility = View.GONE
            mBinding.v2.visibility = View.GONE
        } else {
            mBinding.rlNotice.visibility = View.VISIBLE
            mBinding.v2.visibility = View.VISIBLE
        }

        // The floating-window help row depends only on the ROM check, not on whether the
        // permission is already granted.
        if (MiuiUtils.isMiui(this)) {
            mBinding.rlFloatWindowNotUse.visibility = View.VISIBLE
            mBinding.v3.visibility = View.VISIBLE
        } else {
            mBinding.rlFloatWindowNotUse.visibility = View.GONE
            mBinding.v3.visibility = View.GONE
        }

    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_float_window -> {//录屏大师悬浮窗
                WindowPermissionActivity.start(this, ToolsDispenseEnum.FLOATING)
            }

            R.id.rl_float_window_not_use -> {//小米悬浮窗设置方法提示
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.floating_window_notice))
                // The page address comes from AppConfig.abTestUrl, not a fixed URL. The click is
                // reported through SCConfig before this branch ends.
                intent.putExtra("url", AppConfig.abTestUrl)
                startActivity(intent)
                SCConfig.reportClick(hd_name = "小米提示", hd_title = "迅捷录屏大师")
            }

            R.id.rl_notice -> {//通知栏
                NotificationUtil.openAppSettings(this)
            }
        }
        // This is reached after every click, whichever row was tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

}
