/*
 * Drives an email-and-password sign-in screen: it pre-fills the stored email, keeps the login
 * button enabled only while both fields hold non-blank text, checks input on click and then hands
 * login or code requests to LoginViewModel. Results come back through the view model's LiveData,
 * which observeLoading watches to show errors, publish the signed-in user and, when a payment was
 * waiting on login, post a PAY_NOT_LOGIN event. A "finish" event on LiveEventBus closes the
 * screen; its observer is attached in observeLoading and detached in onDestroy, so the two must
 * stay paired.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welbetec.framekt.network.ResultKT
import com.welbetec.framekt.util.VerifyUtil
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.databinding.ActivityEmailLoginBinding
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.MyApplication
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.viewmodel.LoginViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EmailLoginActivity : BaseActivity<LoginViewModel, ActivityEmailLoginBinding>() {
    private var cachedBitmap: Bitmap? = null

    /**
     * The check uses identity (===), so only the exact FINISH_ACTIVITY object closes the screen,
     * not an equal copy.
     */
    private val finishObserver = Observer<Any> {
        if (it === LiveDataBusEntity.FINISH_ACTIVITY) {
            finish()
        }
    }

    /**
     * False only when initData found a stored email; that arms the one-time clearing of the email
     * field in the email watcher.
     */
    private var numberPrefilled = true
    /**
     * Counts every onTextChanged call on the email field, including calls caused by setText from
     * code.
     */
    private var textChangeCount = 0

    override fun getLayoutId() = R.layout.activity_email_login

    override fun createViewModel(): LoginViewModel? =
        ViewModelProvider(this)[LoginViewModel::class.java]

    override fun initData(savedInstanceState: Bundle?) {
        // emailNumber gets the stored email even when it is empty; only a non-empty value arms the
        // clearing logic below.
        mViewModel.emailNumber.set(GetLocalParam.userEmail)
        if (!TextUtils.isEmpty(GetLocalParam.userEmail)) {
            numberPrefilled = false
        }
        // Makes tv_please_sms take the requestSafSmsCode path in onVerifyClick, which reads this
        // value with !!, so it must stay non-null.
        mViewModel.safSms.value = true
        mBinding.etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textChangeCount++
                //本地邮箱已填入时，第二次输入变化清空账号
                if (!numberPrefilled && textChangeCount == 2) {
                    // With a stored email, the first change leaves the text alone and the second
                    // (count 2) wipes it. setText("") fires this callback again with count 3
                    // before the flag is reset, and that call does nothing because the count is
                    // past 2. Because the flag is then set and the count only grows, the wipe
                    // happens at most once.
                    mBinding.etNumber.setText("")
                    numberPrefilled = true
                }
                mBinding.etNumber.updateClearIcon()
                val pwd = mBinding.etPwd.text?.toString()?.trim()
                if (!TextUtils.isEmpty(pwd)) {
                    val account = mBinding.etNumber.text?.toString()?.trim()
                    if (!TextUtils.isEmpty(account)) {
                        mBinding.btnLogin.isEnabled = true
                        mBinding.btnLogin.background =
                            ContextCompat.getDrawable(this@EmailLoginActivity, R.drawable.btn_bg)
                        return
                    }
                }
                mBinding.btnLogin.isEnabled = false
                mBinding.btnLogin.background =
                    ContextCompat.getDrawable(this@EmailLoginActivity, R.drawable.btn_disable)

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        mBinding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Repeats the email watcher's enabling rule so that typing in either field
                // re-checks the button; a change to the rule has to be made in both watchers.
                mBinding.etPwd.updateClearIcon()
                val pwd = mBinding.etPwd.text?.toString()?.trim()
                if (!TextUtils.isEmpty(pwd)) {
                    val account = mBinding.etNumber.text?.toString()?.trim()
                    if (!TextUtils.isEmpty(account)) {
                        mBinding.btnLogin.isEnabled = true
                        mBinding.btnLogin.background =
                            ContextCompat.getDrawable(this@EmailLoginActivity, R.drawable.btn_bg)
                        return
                    }
                }
                mBinding.btnLogin.isEnabled = false
                mBinding.btnLogin.background =
                    ContextCompat.getDrawable(this@EmailLoginActivity, R.drawable.btn_disable)

            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Exposes the view model and this activity to the layout's binding expressions.
        mBinding.viewModel = mViewModel
        mBinding.activity = this
    }

    /**
     * Flipped by iv_see to choose which of the two inputType values and icons to apply; starts
     * false.
     */
    private var passwordVisible = false

    @SensorsDataInstrumented
    fun onClick(view: View) {
        when (view.id) {
            R.id.tv_privacy_policy -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.privacy_policy))
                intent.putExtra("url", "https://api.app-vendor.example/wap_pay/privacy/vendor/en/privacy.html?soft_name=\"RecorderPro\"")
                startActivity(intent)
            }
            R.id.tv_user_agreement -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.user_agreement))
                intent.putExtra("url", "https://api.app-vendor.example/wap_pay/privacy/vendor/en/service.html?soft_name=\"RecorderPro\"")
                startActivity(intent)
            }
        }
        // Reports the click to the tracking helper after handling, for every view id, including
        // ids not matched above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 邮箱登录
     */
    fun onLoginClick(view: View) {
        when (view.id) {
            R.id.btn_login -> {
                // The email is checked first and the password only if the email passes, so one
                // click shows at most one toast.
                val emailCheck = mBinding.etNumber.text.toString()
                if (!VerifyUtil.isValidEmail(emailCheck)) {
                    showToast(
                        getString(R.string.please_enter_a_valid_email_address)
                    )
                } else {
                    val passwordCheck = mBinding.etPwd.text.toString()
                    if (!VerifyUtil.isValidPassword(passwordCheck)) {
                        showToast(
                            getString(R.string.password_length)
                        )
                    } else {
                        // The analytics event is sent right after the request starts, before any
                        // result arrives, so it counts attempts that passed local checks rather
                        // than confirmed logins.
                        mViewModel.emailLogin()
                        /**
                         * 友盟统计注册事件
                         */
                        MobclickAgent.onEventValue(
                            this, "event_register",
                            mapOf("登录方式" to "邮箱登录"), 0
                        )
                    }
                }
            }
        }
    }

    fun onVerifyClick(view: View) {
        when (view.id) {
            R.id.iv_picture_verification -> {
                mViewModel.getPictureVerification()
            }
            R.id.tv_please_sms -> {
                val emailCheck = mBinding.etNumber.text.toString()
                // Both branches run the same email check; the flag only picks which request method
                // is called, both with false.
                if (mViewModel.safSms.value!!) {
                    if (!VerifyUtil.isValidEmail(emailCheck)) {
                        showToast(
                            getString(R.string.please_enter_a_valid_email_address)
                        )
                    } else {
                        mViewModel.requestSafSmsCode(false)
                    }
                } else {
                    if (!VerifyUtil.isValidEmail(emailCheck)) {
                        showToast(
                            getString(R.string.please_enter_a_valid_email_address)
                        )
                    } else {
                        mViewModel.requestSmsCode(false)
                    }
                }
            }
            R.id.tv_phone_login -> {
                val intent = Intent(this@EmailLoginActivity, LoginActivity::class.java)
                startActivity(intent)
            }
            R.id.iv_see -> {
                // Each tap flips the flag and swaps both the input type and the icon, which keeps
                // them in step.
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    mBinding.etPwd.inputType = 144
                    mBinding.ivSee.setImageResource(R.drawable.ico_bkj)
                } else {
                    mBinding.etPwd.inputType = 129
                    mBinding.ivSee.setImageResource(R.drawable.ico_kj)
                }
            }
            R.id.iv_close -> {
                // Closes the login screens through ToolsDispense rather than finishing only this
                // one.
                ToolsDispense.finishLoginActivities()
            }
            R.id.tv_email_register_login -> {
                val intent = Intent(this@EmailLoginActivity, EmailRegisterLoginActivity::class.java)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    override fun observeLoading() {
        super.observeLoading()
        mViewModel.smsVerificationResult.observe(this) {
            when (it) {
                is ResultKT.Success -> {
                }
                is ResultKT.Error -> {
                    // errorMsg is asserted non-null, so an Error without a message throws here;
                    // Success shows nothing.
                    this@EmailLoginActivity.showToast(it.errorMsg!!)
                }
                else -> {}
            }
        }
        mViewModel.loginResult.observe(this) {
            when (it) {
                is ResultKT.Success -> {
                    // Publishes the user to the shared UserLiveData before the toast and the
                    // sign-in report.
                    UserLiveData.getInstance().value = it.data
                    //提示登录成功
                    this@EmailLoginActivity.showToast(
                        getString(R.string.login_succeed)
                    )
                    //神策上报登录成功
                    SCConfig.reportLogin()
                    // After a 100 ms delay the flag is cleared before posting, so one setting of
                    // payNotLogin yields one PAY_NOT_LOGIN event. The coroutine runs in
                    // GlobalScope and is not tied to this screen's lifecycle.
                    GlobalScope.launch {
                        delay(100)
                        if (MyApplication.payNotLogin) {
                            MyApplication.payNotLogin = false
                            //发送 PAY_NOT_LOGIN 事件
                            LiveEventBus.get<Any>("PAY_NOT_LOGIN")
                                .post(LiveDataBusEntity.PAY_NOT_LOGIN)
                        }
                    }
                }
                is ResultKT.Error -> {
                    this@EmailLoginActivity.showToast(it.errorMsg!!)
                }
                else -> {}
            }
        }
        /**
         * 收到关闭事件时结束页面
         */
        LiveEventBus.get<Any>("finish")
            .observeForever(finishObserver)
    }
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the observer that observeLoading added with observeForever; without this the
        // bus would keep a reference to this activity after destruction.
        LiveEventBus.get<Any>("finish").removeObserver(finishObserver)
        // Recycles the bitmap only if one was cached; null is skipped.
        cachedBitmap?.recycle()
    }

    override fun getPageName(): String {
        // Page name string supplied to the base class.
        return "登录页面"
    }

}
