/*
 * Receives a ToolsDispenseEnum and a permission array as intent extras, and asks for those
 * permissions. If they are granted, it routes the request to WindowPermissionActivity or posts
 * RECORDER_BEGIN. It finishes in either case. A close-system-dialogs receiver, registered in
 * initView and removed in finish, closes it when the home key is pressed.
 */
package com.solnero.recorder.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.util.PermissionUtils
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.service.NotificationTool
import com.solnero.recorder.util.ProjectPermission
import com.jeremyliao.liveeventbus.LiveEventBus

class ToolsDispenseActivity : BaseActivity<BaseViewModel, ViewDataBinding>(true, false) {
    override fun getPageName(): String {
        return "功能分发"
    }

    private var dispenseType = ToolsDispenseEnum.FLOATING
    override fun getLayoutId() = R.layout.activity_tools_dispense

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to PermissionUtils so the pending request can resolve. The spread turns
        // Array<out String> into the Array<String> it takes.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, arrayOf(*permissions), grantResults)
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        // Throws if the extra is missing or is not a ToolsDispenseEnum. Likewise, permissions!!
        // below throws if the array extra is absent.
        dispenseType = intent.getSerializableExtra("param_tools") as ToolsDispenseEnum
        val permissions = intent.getStringArrayExtra("param_permission")
        // The first lambda handles a grant, and the second just finishes on refusal.
        ProjectPermission.requestPermissions(this, {
            when (dispenseType) {
                ToolsDispenseEnum.RECORD-> {
                    // The first RECORD request goes through WindowPermissionActivity and raises
                    // the counter from 0 to 1. Later requests post RECORDER_BEGIN directly, which
                    // also closes SettingActivity.
                    if (GetLocalParam.recorderFloatCount == 0) {
                        WindowPermissionActivity.start(this, ToolsDispenseEnum.RECORD)
                        GetLocalParam.recorderFloatCount = GetLocalParam.recorderFloatCount + 1
                    } else {
                        LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.RECORDER_BEGIN)
                    }
                }
                ToolsDispenseEnum.FLOATING->{
                    WindowPermissionActivity.start(this, ToolsDispenseEnum.FLOATING)
                }
                ToolsDispenseEnum.CAMERA->{
                    WindowPermissionActivity.start(this, ToolsDispenseEnum.CAMERA)
                }
                else -> {
                }
            }
            // Every branch ends here, including the empty else.
            finish()
        }, { finish() }).requestPermissions(this, permissions!!)
    }

    override fun createViewModel(): BaseViewModel? = null

    inner class InnerReceiver: BroadcastReceiver(){
        private val SYSTEM_REASON = "reason"
        private val SYSTEM_HOME_KEY = "homekey"
        private val SYSTEM_RECENT_APPS = "recentapps"
       override fun onReceive(context: Context?, intent: Intent?) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent!!.action) {
                val reason = intent.getStringExtra(SYSTEM_REASON)
                if (reason != null) {
                    // Only the home-key reason finishes the activity. The recent-apps reason is
                    // matched but does nothing.
                    if (reason == SYSTEM_HOME_KEY) {  //Home 键
                        finish()
                    } else if (reason == SYSTEM_RECENT_APPS) { //最近任务键
                    }
                }
            }
        }
    }
    /**
     * Created when the activity is constructed, so it already exists when initView registers it.
     */
    private val receiver = InnerReceiver()
    /**
     * Unregisters the receiver registered in initView, on the first call only, and refreshes the
     * notification click intents before closing.
     */
    override fun finish() {
        if (!isFinishing) unregisterReceiver(receiver)
        NotificationTool.instance.rebindClickIntentsAndNotify(this)
        super.finish()
    }
}
