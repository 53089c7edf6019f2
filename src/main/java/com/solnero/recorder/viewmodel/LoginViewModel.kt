package com.solnero.recorder.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.network.ResultKT
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.entity.ApiEntity
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.model.repository.remote.LoginRemoteRepository
import com.solnero.recorder.sdk.sensors.SCConfig
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Holds the bound login form fields and exposes each request's outcome as LiveData. Every request
 * reads its fields with !!, so the view must fill them first or the call throws a
 * NullPointerException.
 */
class LoginViewModel : BaseViewModel() {
    val phoneNumber = ObservableField<String>()
    val picture_number = ObservableField<String>()
    val sms_number = ObservableField<String>()
    val email_number = ObservableField<String>()
    val local_code = ObservableField<String>()
    val pwd = ObservableField<String>()

    val pictureVerificationResult = MutableLiveData<ResultKT<ApiEntity>>()
    val smsVerificationResult = MutableLiveData<ResultKT<ApiEntity>>()
    val loginResult = MutableLiveData<ResultKT<UserInfo>>()
    var smsCodeError = MutableLiveData<Boolean>()

    /**
     * The repository is created on the first request, not when the ViewModel is built.
     */
    private val loginRemoteRepository by lazy { LoginRemoteRepository() }

    //图形验证码
    fun getPictureVerification() {
        launch {
            pictureVerificationResult.value =
                loginRemoteRepository.getPictureVerification(width = 173, height = 76, chars = 4, minSize = 36).also {
                    if (it is ResultKT.Success) {
                        val data = it.data
                        // Keeps only the second comma-separated part of the message, e.g. "x,y,z"
                        // becomes "y". A message without a comma throws here.
                        data.message = data.message.split(",")[1]
                        ResultKT.Success(it)
                    }
                }
        }
    }

    //登录
    fun phoneLogin() {
        val accounttype: Int
        val phoneNum: String

        // A local code of "+86" sends the bare number as account type 0. Any other code sends type
        // 1 with the code prefixed, e.g. "+852" and "12345678" become "852-12345678".
        if (local_code.get() == "+86"){
            accounttype = 0
            phoneNum = phoneNumber.get()!!
        } else {
            accounttype = 1
            phoneNum = local_code.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
        }

        // The account string is built before launch, so missing input fails on the caller's thread
        // rather than inside the coroutine.
        launch {
            loginResult.value = when (val result = loginRemoteRepository.phoneLogin(phoneNum, picture_number.get()!!,
                sms_number.get()!!, accountType = accounttype)) {
                is ResultKT.Success -> {
                    LiveEventBus.get("finish").post(LiveDataBusEntity.FINISH_ACTIVITY)

                    SCConfig.setLoginID(result.data.userinfo?.username ?: "")

                    GetLocalParam.setHeadPortrait(result.data.userinfo?.head_portrait ?: "")
                    GetLocalParam.setUserNickName(result.data.userinfo?.nickname ?: "")

                    // Phone logins record type 0; the email paths record type 4.
                    GetLocalParam.setLoginType(0)
                    // A string template turns a null field into the text "null", so this stores
                    // "null" rather than nothing when the field is empty.
                    GetLocalParam.setLocalCode("${local_code.get()}")
                    GetLocalParam.setLoginPhone("${phoneNumber.get()}")

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    //发送验证码
    fun requestSmsVerification(isPhoneLogin: Boolean) {
        val accounttype: Int
        val phoneNum: String

        if (isPhoneLogin){
            if (local_code.get() == "+86"){
                accounttype = 0
                phoneNum = phoneNumber.get()!!
            } else {
                accounttype = 1
                phoneNum = local_code.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
            }
        } else {
            // Email accounts share account type 1 with non-"+86" phone numbers.
            accounttype = 1
            phoneNum = email_number.get()!!
        }

        launch {
            smsVerificationResult.value =
                loginRemoteRepository.requestSmsVerification(mobile = phoneNum, image = picture_number.get()!!, accountType = accounttype ).also {
                    if (it is ResultKT.Success) {
                        ResultKT.Success(it)
                    }
                }
        }
    }

    fun doNothing() {
    }

    //邮箱和密码登录
    fun emailLogin() {
        val phoneNum = email_number.get()!!
        launch {
            loginResult.value = when (val result = loginRemoteRepository.emailLogin(account = phoneNum, password = pwd.get()!!)) {
                is ResultKT.Success -> {
                    LiveEventBus.get("finish").post(LiveDataBusEntity.FINISH_ACTIVITY)

                    SCConfig.setLoginID(result.data.userinfo?.username ?: "")

                    GetLocalParam.setHeadPortrait(result.data.userinfo?.head_portrait ?: "")
                    GetLocalParam.setUserNickName(result.data.userinfo?.nickname ?: "")

                    GetLocalParam.setLoginType(4)
                    GetLocalParam.setUserUseEmailLogin(true)
                    GetLocalParam.setUserEmail(phoneNum)

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    //发送验证码（注册或快捷登录）
    fun requestSafSmsVerification(isEmail: Boolean) {
        val accounttype: Int
        val type: String
        val phoneNum: String

        if (isEmail){
            accounttype = 1
            type = "register"
            phoneNum = email_number.get()!!
        } else {
            // The action string tells the server which flow the code is for: "register" for email,
            // "quicklogin" for phone.
            type = "quicklogin"
            if (local_code.get() == "+86"){
                accounttype = 0
                phoneNum = phoneNumber.get()!!
            } else {
                accounttype = 1
                phoneNum = local_code.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
            }
        }

        launch {
            smsVerificationResult.value =
                loginRemoteRepository.requestSafSmsVerification(account = phoneNum, action = type, accountType = accounttype).also {
                    if (it is ResultKT.Success) {
                        ResultKT.Success(it)
                    } else if (it is ResultKT.Error) {
                        val code = it.code
                        // Only these two error codes raise smsCodeError. Every error, these
                        // included, still reaches smsVerificationResult.
                        if (code == 28001 || code == 28002){
                            smsCodeError.value = false
                        }
                    }
                }
        }
    }

    fun safPhoneLogin() {
        val accounttype: Int
        val phoneNum: String

        if (local_code.get() == "+86"){
            accounttype = 0
            phoneNum = phoneNumber.get()!!
        } else {
            accounttype = 1
            phoneNum = local_code.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
        }
        launch {
            // The SMS code the user typed is sent as machineCode.
            loginResult.value = when (val result = loginRemoteRepository.safPhoneLogin(account = phoneNum, machineCode = sms_number.get()!!, accountType = accounttype)) {
                is ResultKT.Success -> {
                    LiveEventBus.get("finish")
                        .post(LiveDataBusEntity.FINISH_ACTIVITY)

                    SCConfig.setLoginID(result.data.userinfo?.username ?: "")

                    GetLocalParam.setHeadPortrait(result.data.userinfo?.head_portrait ?: "")
                    GetLocalParam.setUserNickName(result.data.userinfo?.nickname ?: "")

                    GetLocalParam.setLoginType(0)
                    GetLocalParam.setLocalCode("${local_code.get()}")
                    GetLocalParam.setLoginPhone("${phoneNumber.get()}")

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    fun safRegister() {
        launch {
            loginResult.value = when (val result = loginRemoteRepository.safRegister(account = email_number.get()!!, machineCode = sms_number.get()!!, password = pwd.get()!!)) {
                is ResultKT.Success -> {

                    SCConfig.setLoginID(result.data.userinfo?.username ?: "")

                    GetLocalParam.setHeadPortrait(result.data.userinfo?.head_portrait ?: "")
                    GetLocalParam.setUserNickName(result.data.userinfo?.nickname ?: "")

                    GetLocalParam.setLoginType(4)
                    GetLocalParam.setUserEmail(email_number.get()!!)
                    GetLocalParam.setUserUseEmailLogin(true)

                    // Unlike the login paths, registration posts the finish event only after the
                    // profile and email have been saved.
                    LiveEventBus.get("finish").post(LiveDataBusEntity.FINISH_ACTIVITY)

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    fun validateInputs(a: String, b: String, c: String) {
    }

}
