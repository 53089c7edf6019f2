/*
 * Shows a full-width bottom sheet that offers phone, WeChat and QQ login, plus links to the
 * privacy policy and user agreement. activity2 must be set before the window is set up, because
 * window sizing, observers, toasts and navigation all go through it. A QQ tap passes
 * qqLoginListener to the Tencent SDK. That listener ends in viewModel.qqLogin, and the loginResult
 * observer here turns the outcome into a stored user or an error toast, then closes the sheet.
 * Neither login provider is tried until the agreement checkbox is ticked.
 */
package com.solnero.recorder.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseDialog
import com.solnero.recorder.databinding.DialogLoginBinding
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.ui.LoginActivity
import com.solnero.recorder.ui.WebActivity
import com.solnero.recorder.util.ProjectUtil
import com.solnero.recorder.viewmodel.LoginViewModel
import com.tencent.tauth.IUiListener
import com.umeng.analytics.MobclickAgent

class LoginDialog protected constructor() :
    BaseDialog<LoginViewModel, DialogLoginBinding?>(null, 0) {
    /**
     * The constructor does not set this, so it must be assigned from inside the module before the
     * dialog is shown, or the many !! reads throw.
     */
    internal var activity2: AppCompatActivity? = null
    override fun setupWindow(savedInstanceState: Bundle?) {
        binding!!.setDialog(this)
        val dialogWindow = window
        dialogWindow!!.setGravity(Gravity.BOTTOM)
        val m = activity2!!.windowManager
        val d = m.defaultDisplay // 获取屏幕宽、高度
        val p = dialogWindow.attributes
        // defaultDisplay.width is the display width in pixels, so a 1080-px-wide screen gives a
        // 1080-px-wide sheet; the height stays as the layout sets it.
        p.width = d.width // 宽度设置为屏幕
        dialogWindow.attributes = p
    }

    override fun observeViewModel() {
        // Both observers are bound to activity2's lifecycle, not this dialog's, so they are
        // removed when this dialog stops and added again if it starts once more.
        viewModel!!.loading.observe(activity2!!) { aBoolean: Boolean ->
            loadingDialog.setVisible(aBoolean)
        }
        viewModel!!.loginResult.observe(
            activity2!!
        ) { userInfoResultKT: ResultKT<UserInfo> ->
            if (userInfoResultKT is ResultKT.Success) {
                UserLiveData.getInstance().value = userInfoResultKT.data
                activity2!!.showToast(activity2!!.getString(R.string.login_succeed))
                this.dismiss()
            } else if (userInfoResultKT is ResultKT.Error) {
                activity2!!.showToast(userInfoResultKT.errorMsg!!)
                this.dismiss()
            }
        }
    }

    /**
     * removeObservers(owner) drops every observer tied to activity2 on these two LiveData, not
     * only the ones added in observeViewModel.
     */
    override fun onStop() {
        viewModel!!.loading.removeObservers(activity2!!)
        viewModel!!.loginResult.removeObservers(activity2!!)
        super.onStop()
    }

    /**
     * Created once per dialog and reused for every QQ tap; it keeps this dialog so it can reach
     * activity2 and viewModel.
     */
    private var qqLoginListener: IUiListener? = LoginDialogUiListener(this)
    override val layoutId: Int
        get() = R.layout.dialog_login

    override fun createViewModel(): LoginViewModel? {
        // The provider is given this dialog as owner, so the LoginViewModel is scoped to the
        // dialog rather than to activity2.
        return ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    /**
     * Phone login opens LoginActivity and closes the sheet. The two policy entries open
     * WebActivity with web_title and url extras and leave the sheet open behind it.
     */
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_phone_login -> {
                activity2!!.startActivity(Intent(activity2, LoginActivity::class.java))
                this.dismiss()
            }
            R.id.iv_close -> this.dismiss()
            R.id.tv_privacy_policy -> {
                val privacyPolicy = Intent(activity2!!, WebActivity::class.java)
                privacyPolicy.putExtra("web_title", activity2!!.getString(R.string.privacy_policy))
                privacyPolicy.putExtra(
                    "url",
                    "https://api.company.example/wap_pay/privacy/app/zh/privacy.html?soft_name=" + activity2!!.resources.getString(
                        R.string.app_name
                    ) + "&platform=android"
                )
                activity2!!.startActivity(privacyPolicy)
            }
            R.id.tv_user_agreement -> {
                val userAgreement = Intent(activity2, WebActivity::class.java)
                userAgreement.putExtra("web_title", activity2!!.getString(R.string.user_agreement))
                userAgreement.putExtra(
                    "url",
                    "https://api.company.example/wap_pay/privacy/app/zh/use-common.html"
                )
                activity2!!.startActivity(userAgreement)
            }
            else -> {}
        }
    }

    /**
     * Both providers are refused with a toast until the agreement box is checked. QQ starts the
     * SDK login with scope "all", and the outcome arrives at qqLoginListener. A started login also
     * logs an event_register analytics event naming the method.
     */
    fun onLoginOptionClick(view: View) {
        if (!binding!!.cbAgreement.isChecked) {
            activity2!!.showToast(activity2!!.getString(R.string.agreement_toast))
            return
        }
        when (view.id) {
            R.id.cl_wechat_login -> if (ProjectUtil.isWeChatInstalled(activity2!!)) {
                viewModel!!.doNothing()
                MobclickAgent.onEventValue(
                    activity2, "event_register",
                    mapOf(Pair("登录方式", "微信")), 0
                )
            } else {
                activity2!!.showToast("当前手机未安装微信客户端")
            }
            R.id.cl_qq_login -> {
                MyApplication.mTencent.login(activity2, "all", qqLoginListener)
                MobclickAgent.onEventValue(
                    activity2, "event_register",
                    mapOf(Pair("登录方式", "QQ")), 0
                )
            }
            else -> {}
        }
    }
}
