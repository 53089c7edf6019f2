/*
 * Shows the permission prompt. It checks the file, audio and camera permissions and passes the
 * three results to ShowDialog.showAuthority. In the callback it gives that call, it opens
 * ToolsDispenseActivity for the RECORD tool with the full permission list. The launching intent's
 * "isNotify" extra decides whether a PendingIntent is sent or startActivity is called directly.
 */
package com.solnero.recorder.ui

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.util.PermissionUtils
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.model.entity.ToolsDispenseEnum
import com.solnero.recorder.util.ShowDialog

/**
 * 权限弹窗
 */
class AuthDialogActivity : BaseActivity<BaseViewModel, ViewDataBinding>(true, false) {

    override fun getLayoutId(): Int? = R.layout.activity_tools_dispense

    override fun createViewModel(): BaseViewModel? = null

    override fun getPageName() = "权限弹窗"

    override fun initView(savedInstanceState: Bundle?) {
        // ToolsDispenseActivity gets this four-entry list as "param_permission". The separate
        // checks below only feed the dialog.
        val recordPermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        val filePermission = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val isFilePermission = PermissionUtils.checkPermissions(this, filePermission)
        val isAudioPermission = PermissionUtils.hasPermission(this, Manifest.permission.RECORD_AUDIO)
        val isCameraPermission = PermissionUtils.hasPermission(this, Manifest.permission.CAMERA)
        ShowDialog.showAuthority(this, isFilePermission, isAudioPermission, isCameraPermission) {
            val intent = Intent(this, ToolsDispenseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("param_tools", ToolsDispenseEnum.RECORD)
            intent.putExtra("param_permission", recordPermissions)
            // This needs the this@AuthDialogActivity qualifier because the local intent shadows
            // the activity's launching intent. A missing extra counts as false.
            val isNotify = this@AuthDialogActivity.intent.getBooleanExtra("isNotify", false)
            if (isNotify) {
                // Request code 1 with FLAG_UPDATE_CURRENT reuses a matching pending intent but
                // replaces its extras. FLAG_IMMUTABLE is required on Android 12 and later.
                PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE).send()
            } else {
                // 触发 activity
                startActivity(intent)
            }
        }
    }

}
