/*
 * Drives a phone-number login screen where a country picker fills the dial code, the user requests
 * an SMS code and submits, and LoginViewModel performs the requests whose LiveData results this
 * activity observes. The safSms flag selects between two flows. When it is true, the picture-code
 * row is hidden and requests go through requestSafSmsCode and safPhoneLogin. When it is false, a
 * picture code is fetched and must be filled in before requestSmsCode and phoneLogin. Text
 * watchers on every input call updateLoginButton, a successful login publishes the user to
 * UserLiveData, and a "finish" event on LiveEventBus closes the screen until that observer is
 * removed in onDestroy.
 */
package com.solnero.recorder.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.databinding.ActivityLoginBinding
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : BaseActivity<LoginViewModel, ActivityLoginBinding>(), TextWatcher {

    /**
     * Decoded picture-code image, replaced on each successful fetch and recycled in onDestroy.
     */
    private var bitmap: Bitmap? = null
    /**
     * False while the phone field still holds the number restored from GetLocalParam.loginPhone,
     * and set back to true once the phone watcher has cleared that prefill.
     */
    private var isFresh = true
    /**
     * Counts every text change in the phone field, and only the value 2 is ever tested.
     */
    private var clickCount = 0
    /**
     * Kept so the exact instance registered with observeForever can be removed in onDestroy, since
     * an observeForever registration is not bound to the activity lifecycle.
     */
    private var finishObserver: Observer<Any>? = null

    companion object {
        /**
         * Picks the login screen. The first call after firstLoginJson is set goes to
         * EmailRegisterLoginActivity, and later calls come here when loginType is 0. Otherwise
         * they go to EmailLoginActivity if userUseEmailLogin is set, or else to
         * EmailRegisterLoginActivity. Both branches leave firstLoginJson false, so the first-time
         * route is taken once.
         */
        fun start(context: Context) {
            if (GetLocalParam.firstLoginJson) {
                GetLocalParam.firstLoginJson = false
                context.startActivity(Intent(context, EmailRegisterLoginActivity::class.java))
            } else {
                GetLocalParam.firstLoginJson = false
                if (GetLocalParam.loginType == 0) {
                    val intent = Intent(context, LoginActivity::class.java)
                    context.startActivity(intent)
                } else {
                    if (GetLocalParam.userUseEmailLogin) {
                        context.startActivity(
                            Intent(
                                context,
                                EmailLoginActivity::class.java
                            )
                        )
                    } else context.startActivity(
                        Intent(
                            context,
                            EmailRegisterLoginActivity::class.java
                        )
                    )
                }
            }
        }
    }

    override fun createViewModel(): LoginViewModel? {
        return ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun getPageName(): String = "登录页面"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1 is the country picker started from onVerifyClick, and its "code" extra
        // becomes localCode. A cancelled pick leaves localCode unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mViewModel.localCode.set(data?.getStringExtra("code"))
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Restores the last phone number and dial code. A non-empty restored number marks the
        // field as prefilled so that the phone watcher can clear it.
        mViewModel.phoneNumber.set(GetLocalParam.loginPhone)
        mViewModel.localCode.set(GetLocalParam.localCode)
        if (!TextUtils.isEmpty(GetLocalParam.loginPhone)) {
            isFresh = false
        }
        // Starts in the flow without a picture code, and the safSms observer hides rlCode for this
        // value.
        mViewModel.safSms.value = true
        mBinding.etPhone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The setText("") below also passes through here. With a prefilled number, change
                // 2 empties the field and that emptying is change 3, so the clearing happens at
                // most once per screen.
                clickCount++
                // A prefilled phone number is cleared on the second text change
                if (!isFresh && clickCount == 2) {
                    mBinding.etPhone.setText("")
                    isFresh = true
                }
                updateLoginButton()
            }

            override fun afterTextChanged(s: Editable?) {}

        })
        // The code, picture-code and country fields share this activity's own watcher, which
        // refreshes the clear icons and the button state.
        mBinding.etCode.addTextChangedListener(this)
        mBinding.etPleasePicture.addTextChangedListener(this)
        mBinding.tvNumber.addTextChangedListener(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // These binding variables let the layout read the ViewModel fields and reach this
        // activity.
        mBinding.setViewModel(mViewModel)
        mBinding.setActivity(this@LoginActivity)
    }

    override fun observeLoading() {
        super.observeLoading()
        // A false value fetches a new picture code each time it is posted, so every switch into
        // the picture flow shows a fresh image.
        mViewModel.safSms.observe(this, Observer {
            if (it) {
                mBinding.rlCode.visibility = View.GONE
            } else {
                mViewModel.getPictureVerification()
                mBinding.rlCode.visibility = View.VISIBLE
            }
        })
        mViewModel.pictureVerificationResult.observe(this, Observer {
            when (it) {
                is ResultKT.Success -> {
                    // Base64 and bitmap decoding run on the IO dispatcher and the image is set
                    // back on Main. Because the coroutine lives in lifecycleScope, it is cancelled
                    // with the activity.
                    lifecycleScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            // The message field carries the image as Base64 text. If
                            // decodeByteArray cannot read the bytes, bitmap becomes null and the
                            // ImageView is cleared.
                            val bytes: ByteArray = Base64.decode(it.data.message, Base64.DEFAULT)
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                        }
                        mBinding.ivPictureVerification.setImageBitmap(bitmap)
                    }
                }
                is ResultKT.Error -> {
                    showToast(this, it.errorMsg!!)
                }
            }
        })
        mViewModel.smsVerificationResult.observe(this, Observer {
            when (it) {
                is ResultKT.Success -> {
                    // Each successful SMS request starts a new TextViewCountdown on tvPleaseSms
                    // with 60000 as its length argument.
                    TextViewCountdown(this, 60000, mBinding.tvPleaseSms).start()
                }
                is ResultKT.Error -> {
                    showToast(this, it.errorMsg!!)
                }
            }
        })
        mViewModel.loginResult.observe(this, Observer {
            when (it) {
                is ResultKT.Success -> {
                    // Other observers of UserLiveData see the logged-in user from here, and this
                    // observer itself does not finish the activity.
                    UserLiveData.getInstance().value = it.data
                    showToast(this, getString(R.string.login_succeed))
                    SCConfig.reportLogin()
                    // GlobalScope keeps the delayed check running even if the activity is finished
                    // during the 100 ms wait.
                    GlobalScope.launch {
                        // After 100 ms, a set MyApplication.payNotLogin flag is cleared and
                        // PAY_NOT_LOGIN is posted once; with the flag unset nothing is posted.
                        delay(100)
                        if (MyApplication.payNotLogin) {
                            MyApplication.payNotLogin = false
                            LiveEventBus.get<LiveDataBusEntity>("PAY_NOT_LOGIN")
                                .post(LiveDataBusEntity.PAY_NOT_LOGIN)
                        }
                    }
                }
                is ResultKT.Error -> {
                    showToast(this, it.errorMsg!!)
                }
            }
        })
        finishObserver = object : Observer<Any> {
            override fun onChanged(t: Any) {
                // Only the FINISH_ACTIVITY instance, compared by reference, closes the screen, and
                // any other value posted on "finish" is ignored.
                if (t === LiveDataBusEntity.FINISH_ACTIVITY) {
                    finish()
                }
            }

        }
        LiveEventBus.get<Any>("finish").observeForever(finishObserver!!)
    }

    /**
     * Dispatches the country picker, picture refresh, close, SMS request and email-login taps by
     * view id.
     */
    fun onVerifyClick(view: View) {
        when (view.id) {
            R.id.tv_number, R.id.iv_number -> {
                val intent = Intent(this, SelectCountryActivity::class.java)
                startActivityForResult(intent, 1)
            }
            R.id.iv_picture_verification -> {
                mViewModel.getPictureVerification()
            }
            R.id.iv_close -> {
                ToolsDispense.finishLoginActivities()
            }
            R.id.tv_please_sms -> {
                // An empty tvNumber means no country or region has been chosen, and it is checked
                // before the phone number.
                val phone = mBinding.tvNumber.text.toString().trim()
                val smsCodeError = mViewModel.safSms.value!!
                // In the safSms flow no picture code is checked and the request goes to
                // requestSafSmsCode. The return keeps the picture-flow checks below from running.
                if (smsCodeError) {
                    if (TextUtils.isEmpty(phone)) {
                        showToast(this, getString(R.string.please_select_your_country_and_region))
                    } else {
                        val phoneNumber = mBinding.etPhone.text.toString()
                        if (TextUtils.isEmpty(phoneNumber.trim())) {
                            showToast(
                                this,
                                getString(R.string.enter_your_mobile_phone_number_mistake)
                            )
                        } else {
                            mViewModel.requestSafSmsCode(false)
                        }
                    }
                    return
                }
                if (TextUtils.isEmpty(phone)) {
                    showToast(this, getString(R.string.please_select_your_country_and_region))
                } else {
                    val phoneNumber = mBinding.etPhone.text.toString()
                    if (TextUtils.isEmpty(phoneNumber.trim())) {
                        showToast(this, getString(R.string.enter_your_mobile_phone_number_mistake))
                    } else {
                        // The picture flow also requires the graphic code before requestSmsCode is
                        // called.
                        if (mBinding.etPleasePicture.text?.isEmpty()!!) {
                            showToast(this, getString(R.string.please_enter_the_graphic_code))
                        } else {
                            mViewModel.requestSmsCode(true)
                        }
                    }
                }

            }
            R.id.tv_email_login -> {
                startActivity(Intent(this, EmailLoginActivity::class.java))
            }
        }
    }

    fun onLoginClick(view: View) {
        when (view.id) {
            R.id.btn_login -> {
                // The safSms flow checks the phone number and SMS code, then calls safPhoneLogin.
                // The other flow also requires the picture code and calls phoneLogin.
                val error = mViewModel.safSms.value!!
                if (error) {
                    val phoneNumber = mBinding.etPhone.text.toString()
                    if (TextUtils.isEmpty(phoneNumber.trim())) {
                        showToast(this, getString(R.string.enter_your_mobile_phone_number_mistake))
                    } else {
                        if (mBinding.etCode.text?.isEmpty()!!) {
                            showToast(
                                this,
                                getString(R.string.please_enter_sms_verification_code)
                            )
                        } else {
                            mViewModel.safPhoneLogin()
                            val map = mapOf("登录方式" to "手机号")
                            // Each submitted attempt is reported as event_register with value 0
                            // before the login result is known.
                            MobclickAgent.onEventValue(this, "event_register", map, 0)
                        }
                    }
                } else {
                    val phoneNumber = mBinding.etPhone.text.toString()
                    if (TextUtils.isEmpty(phoneNumber.trim())) {
                        showToast(this, getString(R.string.enter_your_mobile_phone_number_mistake))
                    } else {
                        if (mBinding.etPleasePicture.text?.isEmpty()!!) {
                            showToast(this, getString(R.string.please_enter_the_graphic_code))
                        } else {
                            if (mBinding.etCode.text?.isEmpty()!!) {
                                showToast(
                                    this,
                                    getString(R.string.please_enter_sms_verification_code)
                                )
                            } else {
                                mViewModel.phoneLogin()
                                // Same report as in the safSms branch, so both flows are counted
                                // under one event and one attribute value.
                                val map = mapOf("登录方式" to "手机号")
                                MobclickAgent.onEventValue(this, "event_register", map, 0)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Both clear icons are refreshed whichever of the three watched views changed, because
        // this single watcher cannot tell them apart.
        mBinding.etCode.updateClearIcon()
        mBinding.etPleasePicture.updateClearIcon()
        updateLoginButton()
    }

    // Enables the login button once every required field is filled in
    private fun updateLoginButton() {
        // The required fields are the phone number, the SMS code and tvNumber, plus the picture
        // code only when safSms is false. For example, with safSms false, phone and SMS code
        // filled but picture code blank, flag is false after the first step and stays false, so
        // the button is disabled and gets btn_disable.
        val smsCodeError = mViewModel.safSms.value!!
        var flag = if (!TextUtils.isEmpty(mBinding.etPhone.text?.trim())) {
            if (smsCodeError) {
                true
            } else {
                !TextUtils.isEmpty(mBinding.etPleasePicture.text?.trim())
            }
        } else {
            false
        }
        flag = if (flag) {
            !TextUtils.isEmpty(mBinding.etCode.text?.trim())
        } else {
            false
        }
        mBinding.btnLogin.isEnabled = if (flag) {
            !TextUtils.isEmpty(mBinding.tvNumber.text.trim())
        } else {
            false
        }
        if (mBinding.btnLogin.isEnabled) {
            mBinding.btnLogin.background = ContextCompat.getDrawable(this, R.drawable.btn_bg)
        } else {
            mBinding.btnLogin.background = ContextCompat.getDrawable(this, R.drawable.btn_disable)
        }
    }

    @SensorsDataInstrumented
    fun onClick(view: View) {
        // Both links open WebActivity with a localized title and a fixed address passed as the
        // "url" extra.
        when (view.id) {
            R.id.tv_user_agreement -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.user_agreement))
                intent.putExtra(
                    "url",
                    "https://api.vendor-site.example/wap_pay/privacy/app/en/service.html?soft_name=\"RecorderPro\""
                )
                startActivity(intent)
            }
            R.id.tv_privacy_policy -> {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("web_title", getString(R.string.privacy_policy))
                intent.putExtra(
                    "url",
                    "https://api.vendor-site.example/wap_pay/privacy/app/en/privacy.html?soft_name=\"RecorderPro\""
                )
                startActivity(intent)
            }
        }
        // Runs after the when for every view passed in, so taps with unmatched ids are still
        // recorded by the Sensors Data helper.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recycles the last picture-code bitmap, then unregisters the finish observer added with
        // observeForever.
        bitmap?.recycle()
        finishObserver?.let { LiveEventBus.get<Any>("finish").removeObserver(it) }
    }
}
