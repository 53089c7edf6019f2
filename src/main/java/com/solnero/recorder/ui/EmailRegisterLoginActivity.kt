/*
 * Runs the email sign-up screen. Three text fields (email, verification code, password) share one
 * text watcher that turns the login button on or off. Taps go by view id to onVerifyClick,
 * onLoginClick or onClick, which check the input and call LoginViewModel. The view model's sms and
 * login results come back through observers registered in observeLoading. A "finish" event-bus
 * observer, registered there and removed in onDestroy, lets other screens close this one.
 */
package com.solnero.recorder.ui

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.welbetec.framekt.network.ResultKT
import com.welbetec.framekt.util.VerifyUtil
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.databinding.ActivityEmailRegisterLoginBinding
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.sdk.sensors.SCConfig
import com.solnero.recorder.service.ToolsDispense
import com.solnero.recorder.util.TextViewCountdown
import com.solnero.recorder.viewmodel.LoginViewModel
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EmailRegisterLoginActivity : BaseActivity<LoginViewModel, ActivityEmailRegisterLoginBinding>(),
    TextWatcher {

    /**
     * Only the iv_see tap changes this, so the first tap always switches the field to the
     * visible-password input type, whatever type the layout set at first.
     */
    private var passwordVisible: Boolean = false
    private var bitmap: Bitmap? = null
    /**
     * Any other payload on the "finish" channel is ignored. It is a field rather than a lambda at
     * the call site so that onDestroy can remove the same instance that observeLoading registered.
     */
    private val finishObserver = Observer<Any> {
        if (it == LiveDataBusEntity.FINISH_ACTIVITY) {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_email_register_login

    override fun onDestroy() {
        // The observer was added with observeForever, which has no lifecycle owner. Without this
        // removal the bus would keep a reference to the destroyed activity and could call finish()
        // on it.
        LiveEventBus.get<Any>("finish").removeObserver(finishObserver)
        super.onDestroy()
        if (bitmap != null) {
            bitmap!!.recycle()
        }
    }

    fun onVerifyClick(v: View) {
        when (v.id) {
            R.id.iv_close -> {
                ToolsDispense.finishLoginActivities()
            }
            R.id.tv_please_sms -> {
                // The code is only requested for an address that VerifyUtil accepts. The reply
                // arrives later through the smsVerificationResult observer, which starts the
                // countdown.
                if (VerifyUtil.isValidEmail(mBinding.etNumber.text.toString())) {
                    mViewModel.requestSafSmsCode(true)
                } else {
                    showToast(getString(R.string.please_enter_a_valid_email_address))
                }
            }
            R.id.iv_see -> {
                passwordVisible = !passwordVisible
                if (passwordVisible) {
                    // Both states are the text class, with the visible-password or the password
                    // variation.
                    mBinding.etPwd.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    mBinding.ivSee.setImageResource(R.drawable.ico_bkj)
                } else {
                    mBinding.etPwd.inputType =
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    mBinding.ivSee.setImageResource(R.drawable.ico_kj)
                }
            }
            R.id.iv_picture_verification -> {
                mViewModel.getPictureVerification()
            }
            R.id.tv_email_login -> {
                startActivity(Intent(this, EmailLoginActivity::class.java))
            }
            R.id.tv_phone_login -> {
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
    }

    /**
     * Registering the activity itself on all three fields means any edit to any of them runs
     * onTextChanged and re-evaluates the button.
     */
    override fun initView(savedInstanceState: Bundle?) {
        mBinding.viewModel = mViewModel
        mBinding.activity = this
        mBinding.lifecycleOwner = this
        mBinding.etPwd.addTextChangedListener(this)
        mBinding.etCode.addTextChangedListener(this)
        mBinding.etNumber.addTextChangedListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun observeLoading() {
        super.observeLoading()
        // On success the code button gets a 60000 ms countdown, that is 60 seconds, run by
        // TextViewCountdown.
        mViewModel.smsVerificationResult.observe(this, { result ->
            when (result) {
                is ResultKT.Success -> TextViewCountdown(this, 60000L, mBinding.tvPleaseSms).start()
                is ResultKT.Error -> {
                    showToast(result.errorMsg!!)
                }
            }
        })
        mViewModel.loginResult.observe(this, { result ->
            when (result) {
                is ResultKT.Success -> {
                    // The user is published to UserLiveData before the toast and the login report,
                    // so observers of the user see it first.
                    UserLiveData.getInstance().value = result.data
                    showToast(getString(R.string.login_succeed))
                    // 登录成功
                    SCConfig.reportLogin()
                    // After a 100 ms delay the flag is checked. It is cleared before the post, so
                    // each time the flag is set this sends at most one PAY_NOT_LOGIN event.
                    GlobalScope.launch {
                        delay(100)
                        if (MyApplication.payNotLogin) {
                            MyApplication.payNotLogin = false
                            LiveEventBus.get<Any>("PAY_NOT_LOGIN").post(LiveDataBusEntity.PAY_NOT_LOGIN)
                        }
                    }
                }
                is ResultKT.Error -> {
                    showToast(result.errorMsg!!)
                }
            }
        })
        // observeLoading is the only place this is registered, and onDestroy takes it off again.
        LiveEventBus.get<Any>("finish").observeForever(finishObserver)
    }

    override fun createViewModel(): LoginViewModel? {
        return ViewModelProvider(this).get(
            LoginViewModel::class.java
        )
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        mBinding.etNumber.updateClearIcon()
        mBinding.etCode.updateClearIcon()
        mBinding.etPwd.updateClearIcon()
        val pwd = mBinding.etPwd.text?.toString()?.trim()
        val count = mBinding.etNumber.text?.toString()?.trim()
        val code = mBinding.etCode.text?.toString()?.trim()
        if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(count) && !TextUtils.isEmpty(code)) {
            mBinding.btnLogin.isEnabled = true
            mBinding.btnLogin.background = ContextCompat.getDrawable(this, R.drawable.btn_bg)
        } else {
            mBinding.btnLogin.isEnabled = false
            mBinding.btnLogin.background = ContextCompat.getDrawable(this, R.drawable.btn_disable)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    /**
     * The checks run in order: email, code, password length, then password characters. The first
     * one that fails shows its toast and returns, so at most one message appears. The code check
     * does not trim, but the button only turns on when the trimmed values are non-empty.
     */
    fun onLoginClick(v: View) {
        when (v.id) {
            R.id.btn_login -> {
                if (!VerifyUtil.isValidEmail(mBinding.etNumber.text.toString())) {
                    showToast(getString(R.string.please_enter_a_valid_email_address))
                    return
                }
                if (mBinding.etCode.text?.isEmpty()!!) {
                    showToast(getString(R.string.please_enter_sms_verification_code))
                    return
                }
                if (!VerifyUtil.isPasswordLengthValid(mBinding.etPwd.text.toString())
                ) {
                    showToast(getString(R.string.password_length))
                    return
                }

                if (!VerifyUtil.isPasswordCharsValid(mBinding.etPwd.text.toString())
                ) {
                    showToast(getString(R.string.special_characters_not_supported))
                    return
                }

                // The analytics event is logged as soon as the request is sent, not when it
                // succeeds, with a value of 0 and a label for the login method.
                mViewModel.safRegister()
                MobclickAgent.onEventValue(
                    this,
                    "event_register",
                    mapOf("登录方式" to "邮箱"),
                    0
                )

            }

        }
    }

    override fun getPageName(): String = "登录页面"

    /**
     * Both branches open WebActivity with "web_title" and "url" extras. The tracking call at the
     * end runs for every view passed in, including ids that match no branch.
     */
    @SensorsDataInstrumented
    fun onClick(v: View) {


        when (v.id) {
            R.id.tv_user_agreement -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.user_agreement));
                intent.putExtra(
                    "url",
                    "https://api.vendor.example/wap_pay/privacy/vendor/en/service.html?soft_name=\"RecorderPro\""
                );
                startActivity(intent)
            }
            R.id.tv_privacy_policy -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.privacy_policy));
                intent.putExtra(
                    "url",
                    "https://api.vendor.example/wap_pay/privacy/vendor/en/privacy.html?soft_name=\"RecorderPro\""
                );
                startActivity(intent)
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
