/*
 * Shows the account page. A logged-in user sees the stored phone number and a VIP or ordinary
 * label, refreshed from the server on each resume. A logged-out user gets a prompt leading to
 * LoginActivity. Login state is read from phone and auth, the same values LoginActivity writes,
 * and logging out clears them. onItemClick routes item taps to the VIP page, a customer-service
 * dial dialog, help and feedback web pages, or the about page.
 */
package com.solnero.recorder.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.solnero.recorder.R
import com.solnero.recorder.api.ApiClient
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.utiles.AppSession
import com.solnero.recorder.utiles.HttpClient
import kotlinx.android.synthetic.main.activity_my.*
import okhttp3.Call
import org.json.JSONObject
import java.io.IOException

class MyActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun initView(state: Bundle?) {
        app_toolbar.setLeftButton(View.OnClickListener { finish() })

        // An empty phone means logged out: the whole row opens LoginActivity and closes this page,
        // and the logout button is hidden.
        if (phone.isEmpty()) {
            user_login.visibility = View.VISIBLE
            constraintLayout4.setOnClickListener {
                startActivity(Intent(this@MyActivity, LoginActivity::class.java))
                finish()
            }
            close_login.visibility = View.GONE
        } else {
            user_phone.text = phone
        }

        // Logging out clears phone and auth and reopens the login screen; this listener is set
        // even when the button is hidden.
        close_login.setOnClickListener {
            finish()
            phone = ""
            auth = ""
            startActivity(Intent(this@MyActivity, LoginActivity::class.java))
        }
    }

    override fun onResume() {
        // Runs on every resume, so coming back from OpenVIPActivity refreshes the label; the
        // request is skipped while logged out.
        if (phone.isNotEmpty()) {
            HttpClient(this).get(
                    ApiClient.StoragePaths.baseUrl() +
                            "/ver2/checkPayStatus/${phone}/22/" +
                            ApiClient.StoragePaths.deviceId(this),
                    object : HttpClient.HttpCallback2 {
                        override fun onResponse(response: String?) {
                            // The server's auth value overwrites the stored one; "1" means VIP and
                            // any other value means ordinary.
                            auth = JSONObject(response).getString("auth")
                            if (auth == "1") {
                                user_auth.text = "VIP用户"
                            } else {
                                user_auth.text = "普通用户"
                            }
                        }
                        // A network failure leaves both the label and auth unchanged.
                        override fun onFailure(call: Call?, e: IOException?) {}
                    })
        }
        super.onResume()
    }

    override fun getLayoutId() = R.layout.activity_my

    fun onItemClick(view: View) {
        // Drops the tap whenever AppSession.canClick() returns false, for every item.
        if (!AppSession.canClick()) return
        when (view.id) {
            R.id.open_vip -> {
                // Opening VIP requires login; without it the user is sent to LoginActivity and
                // this page closes.
                if (phone.isEmpty()) {
                    startActivity(Intent(this, LoginActivity::class.java))
                    finish()
                } else {
                    startActivity(Intent(this, OpenVIPActivity::class.java))
                }
            }
            R.id.contact_customer_service -> {
                val dialog = Dialog(this, R.style.dialog_style_main)
                val view1 = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_custom_service, null)
                view1.findViewById<TextView>(R.id.cancel_btn)
                        .setOnClickListener { dialog.dismiss() }
                view1.findViewById<TextView>(R.id.btn_phone).setOnClickListener {
                    val intent = Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:4000000000"))
                    // The dialer is started in a new task, and the dialog closes once it has been
                    // launched.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    dialog.dismiss()
                }
                dialog.setContentView(view1)
                // The dialog is not cancelable, so only the cancel or dial buttons dismiss it.
                dialog.setCancelable(false)
                dialog.show()
                // Sets the width after show() to 80% of the display width; for example, 1080 px
                // gives 864 px.
                val display = windowManager.defaultDisplay
                val params = dialog.window!!.attributes
                params.width = (display.width * 0.8).toInt()
                dialog.window!!.attributes = params
            }
            R.id.help_open -> {
                // Help and feedback both open WebActivity with a title extra and a URL whose
                // softname query is the app_name string.
                startActivity(Intent(this, WebActivity::class.java).apply {
                    putExtra("web_title", resources.getString(R.string.help_open))
                    putExtra("url", "http://www.recorder-help.example/help/?softname=" +
                            resources.getString(R.string.app_name))
                })
            }
            R.id.problem_feedback -> {
                startActivity(Intent(this, WebActivity::class.java).apply {
                    putExtra("web_title", resources.getString(R.string.problem_feedback))
                    putExtra("url", "http://app.feedback.example/feedback?softname=" +
                            resources.getString(R.string.app_name))
                })
            }
            R.id.about_my -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
        }
    }
}
