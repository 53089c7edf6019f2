/*
 * A loading dialog tied to an activity that is a fixed size, cannot be cancelled by the user, and
 * can show an optional title. The content view is inflated in onCreate, which runs the first time
 * the dialog is shown. Both show and dismiss check isShowing first and print any exception instead
 * of throwing, so setVisible can be called repeatedly with either value.
 */
package com.welbetec.customview

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView

class LoadingDialog : Dialog {
    private val sResources: Resources = Resources.getSystem()

    // 86dp, used as both width and height of the dialog
    private val dialogSize: Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 86f, sResources.displayMetrics
    ).toInt()
    private val title: String?
    private val hostActivity: Activity

    constructor(
        activity: Activity, title: String? = null
    ) : super(activity, R.style.loading_dialog) {
        hostActivity = activity
        this.title = title
    }

    fun setVisible(isVisible: Boolean) {
        if (isVisible) {
            show()
        } else {
            dismiss()
        }
    }

    override fun dismiss() {
        try {
            if (isShowing) {
                super.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view =
            View.inflate(hostActivity, R.layout.dialog_loading_layout, null)
        val tvTitle = view.findViewById<TextView>(R.id.tx_empty)
        // Without a title, the text view keeps whatever text the layout defines.
        if (title != null) {
            tvTitle.text = title
        }
        setContentView(view)
        // Back presses and outside touches do not close it; only dismiss or setVisible(false)
        // does.
        setCancelable(false)
        // Both sides are 86dp converted with the system display metrics and truncated, e.g. 86 ×
        // 2.0 density gives 172 px.
        window!!.setLayout(dialogSize, dialogSize)
    }

    override fun show() {
        try {
            if (!isShowing) {
                super.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
