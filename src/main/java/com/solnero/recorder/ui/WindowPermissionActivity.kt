/*
 * Makes sure the overlay (floating window) permission is granted before a floating tool starts.
 * start launches the tool at once when the permission is already granted; otherwise it opens this
 * activity with the tool type as an extra. The user can continue without the permission or go to
 * the permission screen; on the first resume after that, the tool starts if the permission is now
 * granted. Every finish refreshes the notification's click intents, and a home-key press closes
 * the screen through a broadcast receiver that is registered in initView and unregistered in
 * onDestroy.
 */
package com.solnero.recorder.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivityWindowPermissionBinding
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.permission.FloatWindowManagerNoDialog
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.FloatingControlService
import com.solnero.recorder.service.NotificationTool
import com.jeremyliao.liveeventbus.LiveEventBus

class WindowPermissionActivity :BaseActivity<BaseViewModel,ActivityWindowPermissionBinding>(true, false){
    /**
     * Set only after the user is sent to grant the permission, so resumes before that never start
     * the tool.
     */
    private var waitingForPermission = false
    /**
     * Placeholder until initView reads the type from the intent.
     */
    private var toolType:ToolsDispenseEnum = ToolsDispenseEnum.FLOATING
    companion object{
        fun start(context: Context,type:ToolsDispenseEnum){
            if(FloatWindowManagerNoDialog.getInstance().checkPermission(context)){
                startTool(context, type);
            }else{
                val intent = Intent(context,WindowPermissionActivity::class.java)
                // NEW_TASK lets callers that are not activities, such as services, start this
                // screen.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The enum travels as a Serializable and is read back under the same key in
                // initView.
                intent.putExtra("param_tools",type)
                context.startActivity(intent)
            }
        }

        fun startTool(context: Context, type:ToolsDispenseEnum){
            // Every tool type starts FloatingControlService with that type, and RECORD also posts
            // RECORDER_BEGIN on the "RecorderCode" bus.
            when(type){
                ToolsDispenseEnum.RECORD->{
                    FloatingControlService.start(context, type)
                    LiveEventBus.get<Any>("RecorderCode").post(LiveDataBusEntity.RECORDER_BEGIN)
                }
                ToolsDispenseEnum.DRAWING->FloatingControlService.start(context,type)
                ToolsDispenseEnum.FLOATING->FloatingControlService.start(context,type)
                ToolsDispenseEnum.CAMERA->FloatingControlService.start(context,type)

            }
        }
    }
    override fun getLayoutId(): Int? {
        return R.layout.activity_window_permission
    }

    override fun getPageName(): String {
        return "获取悬浮窗权限"
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun finish() {
        // Runs before super.finish, so every exit path refreshes the notification: continue,
        // permission granted, home key or a touch outside.
        NotificationTool.instance.rebindClickIntentsAndNotify(this);
        super.finish()
    }

    override fun onDestroy() {
        // Pairs with the registration in initView; both run once per activity instance.
        unregisterReceiver(closeDialogReceiver);
        super.onDestroy()
    }

    override fun initView(savedInstanceState: Bundle?) {
        val intentFilter = IntentFilter(
            Intent.ACTION_CLOSE_SYSTEM_DIALOGS
        )
        registerReceiver(closeDialogReceiver, intentFilter)

        // The layout's click handlers call onClickView through this binding variable.
        mBinding.activity = this
        // A touch outside the window also finishes the screen, going through the overridden
        // finish.
        setFinishOnTouchOutside(true)
        // The extra must be present, as start always supplies it; if it is missing, the cast
        // throws.
        toolType = intent.getSerializableExtra("param_tools") as ToolsDispenseEnum
        if(toolType == ToolsDispenseEnum.RECORD){
            mBinding.tvTitle.text = getString(R.string.window_permission_toast2)
        }
    }

    fun onClickView(v:View){
        when(v.id){
            R.id.tv_continue -> {
                // For RECORD, continuing without the permission still posts RECORDER_BEGIN, but no
                // floating service is started.
                if (toolType == ToolsDispenseEnum.RECORD) {
                    LiveEventBus.get<Any>("RecorderCode")
                        .post(LiveDataBusEntity.RECORDER_BEGIN)
                }
                finish()
                SCConfig.reportClick(null, "悬浮窗权限", null, null, "暂不开启")
            }
            R.id.tv_open->{
                waitingForPermission = true
                // The user leaves for the system permission screen; onResume checks the result on
                // return.
                FloatWindowManagerNoDialog.getInstance().applyPermission(this)
                SCConfig.reportClick(null, "悬浮窗权限", null, null, "现在去开启")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if(waitingForPermission){
            // If the permission is still missing, the screen stays open so the user can choose
            // again.
            if(FloatWindowManagerNoDialog.getInstance().checkPermission(this)){
                startTool(this,toolType)
                finish()
            }
        }
    }


    /**
     * 广播接收者，用于监听HOME键
     */
    private val closeDialogReceiver = InnerReceiver()

    /**
     * Reacts to ACTION_CLOSE_SYSTEM_DIALOGS, whose "reason" extra tells a home-key press apart
     * from the recent-apps key.
     */
    inner class InnerReceiver : BroadcastReceiver() {
        private val SYSTEM_REASON = "reason"
        private val SYSTEM_HOME_KEY = "homekey"
        private val SYSTEM_RECENT_APPS = "recentapps"
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent!!.action
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == action) {
                val reason = intent.getStringExtra(SYSTEM_REASON)
                if (reason != null) {
                    // Only the home key closes the screen; a recent-apps reason, or no reason at
                    // all, leaves it open.
                    if (reason == SYSTEM_HOME_KEY) {
                        finish()
                    } else if (reason == SYSTEM_RECENT_APPS) {

                    }
                }
            }
        }
    }
}
