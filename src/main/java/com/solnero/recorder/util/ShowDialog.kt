/*
 * Builds and shows the app's modal dialogs from one stateless object: delete confirmation, file
 * rename, permission prompt, recording-quality choice, custom recording parameters, generic and
 * VIP prompts, and an export sheet. Each function inflates its own layout into a SafeDialog and
 * wires button listeners that mostly run the caller's callback and then dismiss. It calls show(),
 * and only after that resizes the window to a fraction of the screen width. The two recording
 * dialogs read and write the shared GetLocalParam.recordModelEntity, and several handlers send
 * SCConfig analytics events.
 */
package com.solnero.recorder.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.welbetec.framekt.util.VerifyUtil
import com.welbetec.framekt.view.SafeDialog
import com.solnero.recorder.R
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.view.CustomOptionsGroup
import com.solnero.recorder.view.SlideTab

/**
 * 显示各类对话框
 */
object ShowDialog {

    /**
     * 删除确认弹窗
     */
    fun showDeleteConfirm(context: Activity, title: String, cancel: () -> Unit, delete: () -> Unit) {
        val dialog = SafeDialog(context, R.style.dialog_style)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_deletes, null)
        rootView.findViewById<TextView>(R.id.tv_title).apply {
            text = title
        }
        val tvCancel = rootView.findViewById<TextView>(R.id.tv_cancel)
        val tvDelete = rootView.findViewById<TextView>(R.id.tv_delete)
        // Both buttons run their callback before dismissing, so the callback runs while the dialog
        // is still showing.
        tvCancel.setOnClickListener {
            cancel.invoke()
            dialog.dismiss()
        }
        tvDelete.setOnClickListener {
            delete.invoke()
            dialog.dismiss()

        }
        dialog.setContentView(rootView)
        dialog.show()
        // Window settings are applied only after show(). The !! throws if the dialog has no
        // window. The width is 70% of the physical screen width from Resources.getSystem(), so a
        // 1080 px wide screen gives 756 px.
        dialog.window!!.setGravity(Gravity.CENTER)
        val lp = dialog.window!!.getAttributes()
        lp.width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.7).toInt()
        dialog.window!!.setAttributes(lp)
    }

    /**
     * 文件重命名
     */
    fun showFileRename(activity: Activity, pathName: String, retCallback: ((String) -> Unit)?) {
        val dialog = SafeDialog(activity, R.style.dialog_style)
        val dialogView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_rename, null)
        val tvRight = dialogView.findViewById<TextView>(R.id.tv_right)
        val ivClear = dialogView.findViewById<ImageView>(R.id.iv_clear) //清空
        val tvLeft = dialogView.findViewById<TextView>(R.id.tv_left)
        tvLeft.setOnClickListener {
            dialog.dismiss()
        }
        val etRename = dialogView.findViewById<EditText>(R.id.et_rename)
        val tvHint = dialogView.findViewById<TextView>(R.id.tv_hint)
        // Keeps only the text before the last dot, so "a.b.mp4" becomes "a.b". A name with no dot
        // is kept whole. The extension is never added back in the callback result.
        etRename.setText(pathName.substringBeforeLast("."))
        etRename.selectAll()
        // The watcher is added after the name is prefilled, so the prefilled text is not checked
        // until the first edit. Until then the confirm button keeps whatever enabled state the
        // layout gives it.
        etRename.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            // Runs on every edit and checks in priority order. A special character (as VerifyUtil
            // judges it, with "(" and ")" passed as extra arguments) shows the special-character
            // hint. Otherwise, more than 20 characters shows the length hint, and an empty field
            // only disables confirm. Any other text clears the hint and enables confirm. For
            // example, 21 plain characters disable confirm with the length hint.
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                val isSpecialChar = VerifyUtil.isSpecialChar(charSequence.toString(), "(", ")")
                when {
                    isSpecialChar -> {
                        tvHint.text = activity.getText(R.string.hint_special_character)
                        tvRight.isEnabled = false
                    }
                    (charSequence?.length ?: 0) > 20 -> {
                        tvHint.text = activity.getText(R.string.hint_length)
                        tvRight.isEnabled = false
                    }
                    (charSequence?.length ?: 0) == 0 -> {
                        tvRight.isEnabled = false
                    }
                    else -> {
                        tvHint.text = ""
                        tvRight.isEnabled = true
                    }
                }

            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // Setting empty text fires onTextChanged with length 0, which disables the confirm button.
        ivClear.setOnClickListener {
            etRename.setText("")
        }
        // Dismisses first, then hands the edited text to the caller with no extension appended. A
        // null callback means the result is dropped.
        tvRight.setOnClickListener {
            dialog.dismiss()
            retCallback?.invoke(etRename.text.toString())
        }
        // Posted so that focus and the soft keyboard are requested after the view is attached to
        // the showing dialog. If the input service lookup returns null, the keyboard call is
        // skipped.
        etRename.post(Runnable {
            etRename.setFocusable(true)
            etRename.setFocusableInTouchMode(true)
            etRename.requestFocus()
            val inputManager =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            inputManager?.showSoftInput(etRename, 0)
        })
        // With cancel disabled, back and outside touches do nothing, so the dialog closes only
        // through the left button or confirm.
        dialog.setCancelable(false)
        dialog.setContentView(dialogView)
        dialog.show()

        val lp = dialog.window!!.getAttributes()
        // Width is 70% of the physical screen width, for example 756 px on a 1080 px wide screen.
        lp.width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.7).toInt()
        dialog.window!!.setAttributes(lp)
    }

    /**
     * 权限检查弹窗
     */
    fun showAuthority(context: Activity, photo: Boolean, sound: Boolean, camera: Boolean, open: () -> Unit) {
        val dialog = SafeDialog(context, R.style.dialog_style)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_show_auth, null)
        val ivClose = rootView.findViewById<ImageView>(R.id.iv_close)
        val rlCamera = rootView.findViewById<RelativeLayout>(R.id.rl_camera)
        val rlPhoto = rootView.findViewById<RelativeLayout>(R.id.rl_photo)
        val rlVoice = rootView.findViewById<RelativeLayout>(R.id.rl_voice)
        val tvOpen = rootView.findViewById<TextView>(R.id.tv_open)
        // On the first prompt (firstAuth true), the close icon is hidden and all three permission
        // rows stay visible. Later prompts report a view and show the close icon. They also hide
        // each row whose flag is true, so camera=true, photo=false and sound=false leaves only the
        // photo and voice rows.
        if (GetLocalParam.firstAuth) {
            ivClose.visibility = View.GONE
        } else {
            SCConfig.reportView("未全部打开权限提示", "未全部打开权限提示", "未全部打开权限提示")
            ivClose.visibility = View.VISIBLE
            if (camera) {
                rlCamera.visibility = View.GONE
            }
            if (photo) {
                rlPhoto.visibility = View.GONE
            }
            if (sound) {
                rlVoice.visibility = View.GONE
            }
        }
        // Both the close and open buttons finish the host activity after dismissing, so the screen
        // behind the dialog never stays open.
        ivClose.setOnClickListener {
            SCConfig.reportClick(null, "未全部打开权限提示", null, null, "关闭")
            dialog.dismiss()
            context.finish()
        }
        tvOpen.setOnClickListener {
            SCConfig.reportClick(null, "未全部打开权限提示", null, null, "一键开启")
            // Clearing firstAuth before open runs means the next prompt shows the close icon and
            // hides rows for granted permissions.
            GetLocalParam.firstAuth = false
            open.invoke()
            dialog.dismiss()
            context.finish()
        }
        dialog.setCancelable(false)
        dialog.setContentView(rootView)
        dialog.show()
        val lp = dialog.window!!.getAttributes()
        // This dialog uses 75% of the screen width, for example 810 px on a 1080 px wide screen.
        lp.width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.75).toInt()
        dialog.window!!.setAttributes(lp)
    }

    /**
     * 录制参数确认弹窗
     */
    fun showFirstConfirmParameter(context: Activity,
                                  fhd: () -> Unit,
                                  hd: () -> Unit,
                                  sd: () -> Unit,
                                  customize: () -> Unit,
                                  unlock: () -> Unit) {
        val dialog = SafeDialog(context, R.style.dialog_home_parameter)
        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_parameter, null)
        val optionsGroup = dialogView.findViewById<CustomOptionsGroup>(R.id.customOptionsGroup)
        // Only highlights the super-definition option; no recording mode is saved until an option
        // is clicked.
        optionsGroup.selectViewId = R.id.cl_super_definition
        // Each option reads the shared entity, sets recordingMode (0 super, 1 high, 2 standard, 3
        // custom), and stores it back. It then reports the click, runs the matching callback and
        // dismisses. A click on any other child id does nothing.
        optionsGroup.setOnChildClickListener(View.OnClickListener {
            val entity = GetLocalParam.recordModelEntity
            when (it.id) {
                R.id.cl_super_definition -> {
                    //超清模式
                    entity.recordingMode = 0
                    GetLocalParam.recordModelEntity = entity
                    SCConfig.reportClick(null, "参数确认弹窗", null, null, "超清模式")
                    fhd.invoke()
                    dialog.dismiss()
                }
                R.id.cl_high_definition -> {
                    //高清模式
                    entity.recordingMode = 1
                    GetLocalParam.recordModelEntity = entity
                    SCConfig.reportClick(null, "参数确认弹窗", null, null, "高清模式")
                    hd.invoke()
                    dialog.dismiss()
                }
                R.id.cl_standard_definition -> {
                    //标清模式
                    entity.recordingMode = 2
                    GetLocalParam.recordModelEntity = entity
                    SCConfig.reportClick(null, "参数确认弹窗", null, null, "标清模式")
                    sd.invoke()
                    dialog.dismiss()
                }
                R.id.cl_custom_pattern -> {
                    //自定义模式
                    entity.recordingMode = 3
                    GetLocalParam.recordModelEntity = entity
                    SCConfig.reportClick(null, "参数确认弹窗", null, null, "自定义模式")
                    customize.invoke()
                    dialog.dismiss()
                }
            }
        })
        // Unlock reports and runs its callback but does not dismiss, so the parameter dialog stays
        // open behind whatever unlock shows.
        dialogView.findViewById<LinearLayout>(R.id.ll_vip).setOnClickListener {
            unlock.invoke()
            SCConfig.reportClick(null, "参数确认弹窗", null, null, "立即解锁")
        }
        // One view event is sent each time the dialog is shown.
        SCConfig.reportView(null, null, "参数确认弹窗")
        dialog.setCancelable(true)
        dialog.setContentView(dialogView)
        dialog.show()
        dialog.window!!.setGravity(Gravity.BOTTOM) //此处可以设置dialog显示的位置
        val lp = dialog.window!!.getAttributes()
        // Anchored to the bottom and sized to 90% of the screen width, for example 972 px on a
        // 1080 px wide screen.
        lp.width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9).toInt()
        dialog.window!!.setAttributes(lp)
    }

    /**
     * 自定义录制参数选择
     */
    fun showFirstCustomParameter(context: Activity, back: () -> Unit, confirm: () -> Unit) {
        val dialog = SafeDialog(context, R.style.dialog_style_bottom)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_parameter, null)
        val tvRest = rootView.findViewById<TextView>(R.id.tv_rest)
        val stResolution = rootView.findViewById<SlideTab>(R.id.st_resolution) //分辨率
        val stFps = rootView.findViewById<SlideTab>(R.id.st_fps) //帧数
        val stKbps = rootView.findViewById<SlideTab>(R.id.st_mbps) //码率
        val tvConfirm = rootView.findViewById<TextView>(R.id.tv_confirm)
        // The entity is read once and shared by all three tab listeners. It is written back to
        // GetLocalParam only in the confirm handler, which re-reads every tab's index before
        // saving.
        val entity = GetLocalParam.recordModelEntity
        // Each tab starts at the index stored in the entity, so reopening the dialog shows the
        // last saved choices.
        stResolution.setSelectLocation(entity.definition)
        stFps.setSelectLocation(entity.frameRate)
        stKbps.setSelectLocation(entity.bitRate)
        stResolution.setSlideTabListener(object : SlideTab.SlideTabListener {
            override fun onTabSelected(location: Int) {
                // Definition goes through setDefinition while frame rate and bit rate are assigned
                // directly. Each report reads its title from the entity after the update, so the
                // event names the newly chosen option.
                entity.setDefinition(location)
                SCConfig.reportClick(null, "参数设置", null, "分辨率", context.getString(entity.recordParamCustomDefinition.title))
            }

        })
        stFps.setSlideTabListener(object : SlideTab.SlideTabListener {
            override fun onTabSelected(location: Int) {
                entity.frameRate = location
                SCConfig.reportClick(null, "参数设置", null, "帧数", context.getString(entity.recordParamCustomFps.title))
            }

        })
        stKbps.setSlideTabListener(object : SlideTab.SlideTabListener {
            override fun onTabSelected(location: Int) {
                entity.bitRate = location
                SCConfig.reportClick(null, "参数设置", null, "码率", context.getString(entity.recordParamCustomBit.title))
            }
        })
        // tvRest dismisses before running back, and it does not save the tab changes.
        tvRest.setOnClickListener {
            dialog.dismiss()
            back.invoke()
        }
        // Saves before dismissing, so the dismiss listener reads the just-saved parameters.
        tvConfirm.setOnClickListener {
            entity.setDefinition(stResolution.getSelectIndex())
            entity.frameRate = stFps.getSelectIndex()
            entity.bitRate = stKbps.getSelectIndex()
            GetLocalParam.recordModelEntity = entity
            dialog.dismiss()
            confirm.invoke()
        }
        // Runs on every dismissal, whether from confirm, tvRest or a back or outside touch. It
        // re-reads the stored entity and forces recordingMode to 3 (custom), even when nothing was
        // confirmed.
        dialog.setOnDismissListener {
            val paramEntity = GetLocalParam.recordModelEntity
            paramEntity.recordingMode = 3
            GetLocalParam.recordModelEntity = paramEntity
        }
        dialog.setContentView(rootView)
        dialog.show()
        dialog.window!!.setGravity(Gravity.BOTTOM) //此处可以设置dialog显示的位置
        val lp = dialog.window!!.getAttributes()
        lp.width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.9).toInt()
        dialog.window!!.setAttributes(lp)
    }

    /**
     * 通用提示弹窗
     */
    fun showPrompt(activity: Activity, title: String, leftText: String, rightText: String, leftCallback: (() -> Unit)? = null, rightCallback: (() -> Unit)? = null, cancelable: Boolean = true): SafeDialog {
        val dialog = SafeDialog(activity, R.style.dialog_style)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_prompt, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.dialog_tv_title)
        val tvLeft = dialogView.findViewById<TextView>(R.id.dialog_tv_left)
        val tvRight = dialogView.findViewById<TextView>(R.id.dialog_tv_right)
        val line = dialogView.findViewById<View>(R.id.dialog_view_line)
        // An empty leftText hides both the left button and the divider, leaving a single right
        // button.
        if (leftText.isEmpty()) {
            tvLeft.visibility = View.GONE
            line.visibility = View.GONE
        }
        tvTitle.text = title
        tvRight.apply {
            text = rightText
        }
        tvLeft.text = leftText
        // Callbacks are optional; with a null callback the button still dismisses.
        tvLeft.setOnClickListener {
            leftCallback?.invoke()
            dialog.dismiss()
        }
        tvRight.setOnClickListener {
            rightCallback?.invoke()
            dialog.dismiss()
        }
        // Whether back and outside touches close the dialog is up to the caller; the default is
        // true.
        dialog.setCancelable(cancelable)
        dialog.setContentView(dialogView)
        dialog.show()
        // Width here comes from the activity's default display rather than Resources.getSystem(),
        // at 70%, so a 1080 px display gives 756 px.
        val width = (activity.windowManager.defaultDisplay.width * 0.7).toInt()
        val attributes = dialog.window!!.attributes
        attributes.width = width
        dialog.window!!.attributes = attributes
        // The dialog is returned so the caller can dismiss or inspect it later.
        return dialog
    }


    /**
     * VIP提示弹窗
     */
    fun showVipPrompt(context: Context, title: String, body: String, left: String, right: String,
                       cancelCallback: (() -> Unit)? = null, confirmCallback: (() -> Unit)? = null) {
        // Takes a plain Context rather than an Activity. The dialog is non-cancelable, so only its
        // two buttons close it, each after running its optional callback.
        val dialog = SafeDialog(context, R.style.dialog_style)
        val rootView = LayoutInflater.from(context).inflate(R.layout.dialog_prompt_title, null)
        val tvTitle = rootView.findViewById<TextView>(R.id.tv_title)
        val tvContent = rootView.findViewById<TextView>(R.id.tv_body)
        val tvCancel = rootView.findViewById<TextView>(R.id.tv_left)
        val tvConfirm = rootView.findViewById<TextView>(R.id.tv_right)
        tvTitle.text = title
        tvContent.text = body
        tvCancel.text = left
        tvConfirm.text = right
        tvCancel.setOnClickListener {
            cancelCallback?.invoke()
            dialog.dismiss()
        }
        tvConfirm.setOnClickListener{
            confirmCallback?.invoke()
            dialog.dismiss()
        }
        dialog.setCancelable(false)
        dialog.setContentView(rootView)
        dialog.show()
        val lp = dialog.window!!.getAttributes()
        // Width is 80% of the physical screen width, for example 864 px on a 1080 px wide screen.
        lp.width = (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8).toInt()
        dialog.window!!.setAttributes(lp)
    }


    /**
     * VIP导出弹窗
     */
    fun vipExport(activity: Activity, vipCallback: (() -> Unit)?, exportCallback: (() -> Unit)?) {
        val dialog = SafeDialog(activity, R.style.dialog_style_bottom)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_export_vip, null)
        dialogView.findViewById<TextView>(R.id.tv_vip_export).setOnClickListener {
            vipCallback?.invoke()
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.tv_export).setOnClickListener {
            exportCallback?.invoke()
            dialog.dismiss()
        }
        // Cancel only dismisses and runs no callback.
        dialogView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dialog.dismiss()
        }
        dialog.setContentView(dialogView)
        dialog.show()
        // Shown as a bottom sheet spanning the full width of the activity's default display.
        dialog.window!!.setGravity(Gravity.BOTTOM)
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = dialog.window!!.getAttributes()
        lp.width = display.width
        dialog.window!!.setAttributes(lp)
    }
}
