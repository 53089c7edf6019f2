/*
 * Drives a phone-number login screen: it loads an image captcha, requests an SMS code using the
 * phone number and captcha answer, then logs in with the phone number and SMS code. The SMS and
 * login buttons each validate their inputs, then either call the server directly or first request
 * READ_PHONE_STATE under request code 52. In that case pendingAction records which call to resume
 * once EasyPermissions reports the grant. Requests are GET paths built from
 * ApiClient.StoragePaths.baseUrl() and deviceId. A successful login writes phone and auth, which
 * MyActivity also reads, and then closes the screen.
 */
package com.solnero.recorder.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.solnero.recorder.R
import com.solnero.recorder.api.ApiClient
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.utiles.HttpClient
import com.solnero.recorder.utiles.SmsCountdownTimer
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.Call
import org.json.JSONObject
import java.io.IOException
import pub.devrel.easypermissions.EasyPermissions

class LoginActivity : BaseActivity(), View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Holds the last decoded captcha image so onDestroy can recycle it; loadCaptcha replaces it on
     * every refresh.
     */
    var verificationBitmap: Bitmap? = null
    /**
     * onPermissionsGranted calls login() when this is 1 and sendSmsCode() for any other value.
     */
    private var pendingAction = 1  // 1=登录, 2=获取验证码

    override fun onClick(view: View) {
        when (view.id) {
            // Tapping the captcha image fetches a new one from the server.
            R.id.picture_verification -> loadCaptcha()

            R.id.btn_login -> {
                val phoneText = ed_please_enter_the_mobile_number.text
                if (phoneText.isEmpty()) {
                    showToast(resources.getString(R.string.please_enter_the_mobile_number))
                    return
                }
                // Only a minimum length is checked here: a 10-character entry is rejected, while a
                // 12-character one passes; the exactly-11-starting-with-1 test exists only as a
                // visual warning in the focus listener.
                if (phoneText.length < 11) {
                    showToast("手机号格式错误")
                    return
                }
                if (ed_please_picture.text.isEmpty()) {
                    showToast(resources.getString(R.string.please_picture))
                    return
                }
                if (ed_please_sms.text.isEmpty()) {
                    showToast(resources.getString(R.string.please_sms))
                    return
                }
                // Without the permission, the request is shown and the choice of action is
                // remembered, so the grant callback can resume the login.
                if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.permissions_imie),
                            52, android.Manifest.permission.READ_PHONE_STATE)
                    pendingAction = 1
                } else {
                    login()
                }
            }

            // Runs the same checks as the login button except the SMS code, since that code is
            // what this request obtains.
            R.id.tv_get_the_verifying_code -> {
                val phoneText = ed_please_enter_the_mobile_number.text
                if (phoneText.isEmpty()) {
                    showToast(resources.getString(R.string.please_enter_the_mobile_number))
                    return
                }
                if (phoneText.length < 11) {
                    showToast("手机号格式错误")
                    return
                }
                if (ed_please_picture.text.isEmpty()) {
                    showToast(resources.getString(R.string.please_picture))
                    return
                }
                if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.READ_PHONE_STATE)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.permissions_imie),
                            52, android.Manifest.permission.READ_PHONE_STATE)
                    pendingAction = 2
                } else {
                    sendSmsCode()
                }
            }
        }
    }

    /**
     * Downloads the captcha as raw bytes and decodes them into the image view; on a network
     * failure the old image stays and a toast is shown on the UI thread.
     */
    private fun loadCaptcha() {
        HttpClient(this).get(
                ApiClient.StoragePaths.baseUrl() + "/ver2/verify",
                object : HttpClient.BytesCallback {
                    override fun onResponse(bytes: ByteArray?) {
                        verificationBitmap = BitmapFactory.decodeByteArray(bytes!!, 0, bytes.size)
                        picture_verification.setImageBitmap(verificationBitmap)
                    }
                    override fun onFailure(call: Call?, e: IOException?) {
                        runOnUiThread { showToast("网络连接失败，请重试") }
                    }
                })
    }

    /**
     * Asks the server to send an SMS code; the path carries, in order, the phone number, a fixed
     * app-name segment, the typed captcha answer, the constant 22 and the device id.
     */
    private fun sendSmsCode() {
        HttpClient(this).get(
                ApiClient.StoragePaths.baseUrl() +
                        "/ver2/getSMS/${ed_please_enter_the_mobile_number.text}/" +
                        "示例应用/${ed_please_picture.text}/22/" +
                        ApiClient.StoragePaths.deviceId(this),
                object : HttpClient.HttpCallback2 {
                    override fun onResponse(response: String?) {
                        val json = JSONObject(response)
                        // Only a msg of exactly "success" counts; any other value is reported as
                        // wrong input.
                        if (json.getString("msg") == "success") {
                            showToast("发送成功")
                            // Starts a 60000 ms (60 s) countdown bound to the get-code text view,
                            // with this activity passed as context.
                            val timer = SmsCountdownTimer(
                                    this@LoginActivity, 60000L,
                                    tv_get_the_verifying_code as TextView
                            )
                            timer.start()
                        } else {
                            showToast("输入有误")
                            // A rejected request fetches a new captcha, so the user answers a
                            // fresh image instead of retrying the old one.
                            loadCaptcha()
                        }
                    }
                    override fun onFailure(call: Call?, e: IOException?) {
                        runOnUiThread { showToast("网络连接失败，请重试") }
                    }
                })
    }

    /**
     * Uses the same path layout as sendSmsCode, with the SMS code in place of the captcha answer.
     */
    private fun login() {
        HttpClient(this).get(
                ApiClient.StoragePaths.baseUrl() +
                        "/ver2/login/${ed_please_enter_the_mobile_number.text}/" +
                        "示例应用/${ed_please_sms.text}/22/" +
                        ApiClient.StoragePaths.deviceId(this),
                object : HttpClient.HttpCallback2 {
                    override fun onResponse(response: String?) {
                        val json = JSONObject(response)
                        val msg = json.getString("msg")
                        val authValue = json.getString("auth")
                        if (msg == "success") {
                            showToast("登录成功")
                            // MyActivity checks these saved values to decide whether the user is
                            // logged in; finish() then returns to the previous screen.
                            phone = ed_please_enter_the_mobile_number.text.toString()
                            auth = authValue
                            finish()
                        } else {
                            showToast("输入有误")
                            // A failed login clears both values, so MyActivity shows the
                            // logged-out state afterwards.
                            phone = ""
                            auth = ""
                        }
                    }
                    override fun onFailure(call: Call?, e: IOException?) {
                        runOnUiThread { showToast("网络连接失败，请重试") }
                    }
                })
    }

    /**
     * Resumes whichever action triggered the permission request, as chosen by pendingAction.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode == 52) {
            if (pendingAction == 1) login() else sendSmsCode()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == 52) showToast("你拒绝了访问电话ID，无法获取验证")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the system result to EasyPermissions is what makes onPermissionsGranted or
        // onPermissionsDenied run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun getLayoutId() = R.layout.activity_login

    override fun initView(state: Bundle?) {
        app_toolbar.setLeftButton(View.OnClickListener { finish() })
        // Loads a captcha right away so the image is ready before the user asks for an SMS code.
        loadCaptcha()

        wechat_login.setOnClickListener(this)
        picture_verification.setOnClickListener(this)
        tv_get_the_verifying_code.setOnClickListener(this)
        btn_login.setOnClickListener(this)

        // 手机号焦点监听
        ed_please_enter_the_mobile_number.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        // Regaining focus hides the warning so it does not linger while the user
                        // edits.
                        image_warn.visibility = View.GONE
                        text_warn.text = ""
                    } else if (ed_please_enter_the_mobile_number.text != null &&
                            (ed_please_enter_the_mobile_number.length() != 11 ||
                            ed_please_enter_the_mobile_number.text[0] != '1')) {
                        // Shown on focus loss when the number is not exactly 11 characters or does
                        // not start with '1'. An empty field fails the length test first, so
                        // text[0] is never read. 21234567890 fails only on its first character.
                        image_warn.visibility = View.VISIBLE
                        text_warn.text = "您输入的手机号码有误"
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the pixel memory of the most recent captcha bitmap when the screen is destroyed.
        if (verificationBitmap != null) {
            verificationBitmap!!.recycle()
        }
    }
}
