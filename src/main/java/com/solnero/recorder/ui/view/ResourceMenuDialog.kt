/*
 * Shows a full-width bottom action sheet for one resource. It offers rename, share, copy, export,
 * delete, edit and close, and each option dismisses the sheet, then calls the matching method of
 * the registered OnClickResourceMenuDialog. setupWindow hides options by mode: drafts lose rename,
 * copy and share and gain export, signed-out users lose edit, and create-copy is hidden in every
 * case. No view model is used.
 */
package com.solnero.recorder.ui.view

import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseDialog
import com.solnero.recorder.databinding.DialogResourceMenuBinding

class ResourceMenuDialog(activity: AppCompatActivity, private val isDrafts: Boolean = false) :
    BaseDialog<BaseViewModel, DialogResourceMenuBinding?>(
        activity,
        R.style.dialog_style_bottom
    ) {

    /**
     * Kept as a field because a plain constructor parameter is not visible in setupWindow, which
     * needs its window manager.
     */
    private val activity2 = activity
    /**
     * Optional: with no listener set, every option still dismisses the sheet but notifies nobody.
     */
    private var listener: OnClickResourceMenuDialog? = null

    override fun setupWindow(savedInstanceState: Bundle?) {
        binding!!.setDialog(this)
        val dialogWindow: Window? = window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val m: WindowManager = activity2.windowManager
        val d: Display = m.defaultDisplay // 获取屏幕宽、高用
        val p: WindowManager.LayoutParams =
            dialogWindow.getAttributes() // 获取对话框当前的参数值
        p.width = d.width
        dialogWindow.attributes = p

        // Drafts get export instead of rename, copy and share; export is set visible only on this
        // path.
        if (isDrafts) {
            binding!!.tvRename.visibility = View.GONE
            binding!!.tvCreateCopy.visibility = View.GONE
            binding!!.tvShare.visibility = View.GONE
            binding!!.tvExport.visibility = View.VISIBLE
        }

        // Edit is hidden while MyApplication reports no signed-in user, whatever the draft mode.
        if (!MyApplication.isLoggedIn()) {
            binding!!.tvEdit.visibility = View.GONE
        }

        // This runs after the draft branch, so create-copy is hidden in both modes and
        // onCreateCopy is never reached through it.
        binding!!.tvCreateCopy.visibility = View.GONE
    }

    /**
     * Dismissal is requested before the listener runs, so a callback that opens another dialog
     * does so once this sheet has been asked to close.
     */
    fun onClick(v: View) {
        when (v.id) {
            R.id.tv_rename -> {
                dismiss()
                listener?.onRename()
            }
            R.id.tv_share -> {
                dismiss()
                listener?.onShare()
            }
            R.id.tv_create_copy -> {
                dismiss()
                listener?.onCreateCopy()
            }
            R.id.tv_export -> {
                dismiss()
                listener?.onExport()
            }
            R.id.tv_delete -> {
                dismiss()
                listener?.onDelete()
            }
            R.id.tv_edit -> {
                dismiss()
                listener?.onEdit()
            }
            R.id.iv_close -> {
                dismiss()
                listener?.onClose()
            }
        }
    }

    override val layoutId: Int
        get() = R.layout.dialog_resource_menu

    override fun observeViewModel() {

    }

    /**
     * Returns null because the menu keeps no view model state, which is also why observeViewModel
     * is empty.
     */
    override fun createViewModel(): BaseViewModel? {
        return null
    }

    fun setOnClickResourceMenuDialog(onClickResourceMenuDialog: OnClickResourceMenuDialog) {
        listener = onClickResourceMenuDialog
    }

    /**
     * One callback per menu option; onClose fires only for the close icon, not when the sheet is
     * dismissed by another option.
     */
    interface OnClickResourceMenuDialog {
        fun onRename()
        fun onCreateCopy()
        fun onShare()
        fun onExport()
        fun onClose()
        fun onDelete()
        fun onEdit()
    }
}
