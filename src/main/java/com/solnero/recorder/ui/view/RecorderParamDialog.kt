/*
 * Shows a bottom sheet that lists recording parameters in a RecyclerView, under a title and above
 * an optional footer note. isCheckPosition, recorderList and isShowVip go straight to
 * RecorderParamAdapter. Row taps come back through the adapter and are forwarded to the callback
 * set with setOnParamSelectedListener. The content is built in onCreate, and show() widens the
 * window afterwards.
 */
package com.solnero.recorder.ui.view

import android.app.Activity
import android.os.Bundle
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welbetec.framekt.view.SafeDialog
import com.solnero.recorder.R
import com.solnero.recorder.model.entity.RecordModelEntity
import com.solnero.recorder.ui.adapter.RecorderParamAdapter

/**
 * 录音参数选择对话框
 */
class RecorderParamDialog(
    private val activity: Activity,
    private val title: String,
    private val isCheckPosition: Int,
    private val recorderList: List<RecordModelEntity.RecordParam>,
    private val bottomText: String? = null,
    private val isShowVip: Boolean = false
) : SafeDialog(activity, R.style.dialog_style_bottom) {

    /**
     * May stay null; taps made before setOnParamSelectedListener are ignored.
     */
    private var onClickItem: ((Int, RecordModelEntity.RecordParam) -> Unit)? = null

    fun setOnParamSelectedListener(onClickItem: (Int, RecordModelEntity.RecordParam) -> Unit) {
        this.onClickItem = onClickItem
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialogView = View.inflate(activity, R.layout.dialog_recorder_param, null)

        dialogView.findViewById<TextView>(R.id.rp_title).text = title

        dialogView.findViewById<ImageView>(R.id.rp_close).setOnClickListener {
            dismiss()
        }

        // The adapter gets the activity as its context, while the layout manager below uses the
        // dialog's own context.
        val recorderParamAdapter = RecorderParamAdapter(activity, isCheckPosition, recorderList, isShowVip)
        dialogView.findViewById<RecyclerView>(R.id.rp_recyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        dialogView.findViewById<RecyclerView>(R.id.rp_recyclerView).adapter = recorderParamAdapter

        // onClickItem is read at tap time, so setOnParamSelectedListener works whether it is called before or
        // after show().
        recorderParamAdapter.setOnClickItemListener { pos, item ->
            onClickItem?.invoke(pos, item)
        }

        // The footer view is made visible only for a non-null bottomText; otherwise it keeps the
        // visibility set in the layout.
        bottomText?.run {
            val bottomToast = dialogView.findViewById<TextView>(R.id.tv_bottom_toast)
            bottomToast.visibility = View.VISIBLE
            bottomToast.text = bottomText
        }

        // The view was inflated with no parent, so it is attached to the dialog only here, after
        // all its children are filled in.
        setContentView(dialogView)
    }

    /**
     * super.show() runs onCreate on the first show, so the content exists before the window is
     * pinned to the bottom and stretched to the display width, for example 1080 px on a
     * 1080-px-wide screen.
     */
    override fun show() {
        super.show()
        val dialogWindow = window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val m = activity.windowManager
        val d: Display = m.defaultDisplay // 获取屏幕宽、高用
        val p: WindowManager.LayoutParams = dialogWindow.attributes // 获取对话框当前的参数值
        p.width = d.width
        dialogWindow.attributes = p
    }
}
