/*
 * Runs the login, code-request and registration screens. Bound ObservableFields hold the user's
 * input, and each action method reads them and calls LoginRemoteRepository inside the base class's
 * launch. It then publishes the outcome to the LiveData the view observes: code requests go to
 * smsVerificationResult, and logins and registration go to loginResult. A successful login posts
 * FINISH_ACTIVITY on the "finish" bus, sets SCConfig.loginID and writes profile and login-mode
 * values to GetLocalParam. Fields are read with !!, so each one an action uses must be filled
 * before it is called.
 */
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

class LoginViewModel : BaseViewModel() {
    /**
     * Local number without any region prefix; the phone actions combine it with localCode.
     */
    val phoneNumber = ObservableField<String>()
    val pictureNumber = ObservableField<String>()
    val smsNumber = ObservableField<String>()
    val emailNumber = ObservableField<String>()
    /**
     * Compared as the exact text "+86", leading plus included. Any other value has "+" stripped
     * and is joined to the number with "-", so "+1" and "5550100" become "1-5550100".
     */
    val localCode = ObservableField<String>()
    val password = ObservableField<String>()
    // the e-mail login page binds its account field: the same field as the e-mail
    val account = emailNumber

    val pictureVerificationResult = MutableLiveData<ResultKT<ApiEntity>>()
    val smsVerificationResult = MutableLiveData<ResultKT<ApiEntity>>()
    val loginResult = MutableLiveData<ResultKT<UserInfo>>()
    /**
     * Set to false only when requestSafSmsCode gets error code 28001 or 28002; nothing in this
     * class sets it to true.
     */
    var safSms = MutableLiveData<Boolean>()

    /**
     * Built on first use, so a view model that never runs an action never creates the repository.
     */
    private val loginRemoteRepository by lazy { LoginRemoteRepository() }

    //图形验证码
    fun getPictureVerification() {
        launch {
            pictureVerificationResult.value =
                loginRemoteRepository.getImgVerify(width = 173, height = 76, length = 4, fontSize = 36).also {
                    if (it is ResultKT.Success) {
                        val data = it.data
                        // Keeps only the part after the first comma and changes the entity in
                        // place before it reaches the LiveData, so "a,b" is published as "b". The
                        // message must contain at least one comma.
                        data.message = data.message.split(",")[1]
                        ResultKT.Success(it)
                    }
                }
        }
    }

    //登录
    fun phoneLogin() {
        // Exact "+86" sends the bare number with account type 0. Every other code, including null,
        // goes to the else branch, which uses account type 1 and the prefixed form.
        val accounttype: Int
        val phoneNum: String

        if (localCode.get() == "+86"){
            accounttype = 0
            phoneNum = phoneNumber.get()!!
        } else {
            accounttype = 1
            phoneNum = localCode.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
        }

        launch {
            // This login also needs the picture code and the SMS code; the coroutine throws if
            // either is null.
            loginResult.value = when (val result = loginRemoteRepository.phoneLogin(phoneNum, pictureNumber.get()!!,
                smsNumber.get()!!, accountType = accounttype)) {
                is ResultKT.Success -> {
                    // The finish event is posted before loginResult is assigned, so observers of
                    // the bus may act before the result observer runs.
                    LiveEventBus.get<LiveDataBusEntity>("finish").post(LiveDataBusEntity.FINISH_ACTIVITY)

                    // A missing userinfo or username leaves the analytics login ID empty rather
                    // than null.
                    SCConfig.loginID = result.data.userinfo?.username ?: ""

                    GetLocalParam.headPortrait = result.data.userinfo?.head_portrait ?: ""
                    GetLocalParam.userNickName = result.data.userinfo?.nickname ?: ""

                    // Phone logins store 0, email logins and registration store 4, and QQ logins
                    // store 2.
                    GetLocalParam.loginType = 0
                    // Read after the network call returns, so any edits made during the request
                    // are what get stored. The string template turns a null field into the text
                    // "null".
                    GetLocalParam.localCode = "${localCode.get()}"
                    GetLocalParam.loginPhone = "${phoneNumber.get()}"

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    //发送验证码
    fun requestSmsCode(isPhoneLogin: Boolean) {
        val accounttype: Int
        val phoneNum: String

        // The email path always uses account type 1 with the raw address. Both paths send the
        // picture code, so getPictureVerification must have been answered first.
        if (isPhoneLogin){
            if (localCode.get() == "+86"){
                accounttype = 0
                phoneNum = phoneNumber.get()!!
            } else {
                accounttype = 1
                phoneNum = localCode.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
            }
        } else {
            accounttype = 1
            phoneNum = emailNumber.get()!!
        }

        launch {
            smsVerificationResult.value =
                loginRemoteRepository.requestSmsVerification(phoneNumber = phoneNum, pictureNumber = pictureNumber.get()!!, accountType = accounttype ).also {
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
        // The address is captured before the request, and that captured value, not the field's
        // later content, becomes userEmail.
        val phoneNum = emailNumber.get()!!
        launch {
            loginResult.value = when (val result = loginRemoteRepository.login(phoneNumber = phoneNum, pwd = password.get()!!)) {
                is ResultKT.Success -> {
                    LiveEventBus.get<LiveDataBusEntity>("finish").post(LiveDataBusEntity.FINISH_ACTIVITY)

                    SCConfig.loginID = result.data.userinfo?.username ?: ""

                    GetLocalParam.headPortrait = result.data.userinfo?.head_portrait ?: ""
                    GetLocalParam.userNickName = result.data.userinfo?.nickname ?: ""

                    GetLocalParam.loginType = 4
                    GetLocalParam.userUseEmailLogin = true
                    GetLocalParam.userEmail = phoneNum

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    //发送验证码（注册或快捷登录）
    fun requestSafSmsCode(isEmail: Boolean) {
        val accounttype: Int
        val type: String
        val phoneNum: String

        // Email requests are tagged "register" and phone requests "quicklogin"; neither sends a
        // picture code.
        if (isEmail){
            accounttype = 1
            type = "register"
            phoneNum = emailNumber.get()!!
        } else {
            type = "quicklogin"
            if (localCode.get() == "+86"){
                accounttype = 0
                phoneNum = phoneNumber.get()!!
            } else {
                accounttype = 1
                phoneNum = localCode.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
            }
        }

        launch {
            smsVerificationResult.value =
                loginRemoteRepository.requestSafSmsVerification(phoneNumber = phoneNum, verifyType = type, accountType = accounttype).also {
                    if (it is ResultKT.Success) {
                        ResultKT.Success(it)
                    } else if (it is ResultKT.Error) {
                        val code = it.code
                        // Only these two error codes flip safSms; any other error reaches the view
                        // through smsVerificationResult alone.
                        if (code == 28001 || code == 28002){
                            safSms.value = false
                        }
                    }
                }
        }
    }

    /**
     * Same number handling and success steps as phoneLogin, but the request carries only the SMS
     * code, with no picture code.
     */
    fun safPhoneLogin() {
        val accounttype: Int
        val phoneNum: String

        if (localCode.get() == "+86"){
            accounttype = 0
            phoneNum = phoneNumber.get()!!
        } else {
            accounttype = 1
            phoneNum = localCode.get()!!.replace("+" , "") + "-" +phoneNumber.get()!!
        }
        launch {
            loginResult.value = when (val result = loginRemoteRepository.safPhoneLogin(phoneNumber = phoneNum, smsNumber = smsNumber.get()!!, accountType = accounttype)) {
                is ResultKT.Success -> {
                    LiveEventBus.get<LiveDataBusEntity>("finish")
                        .post(LiveDataBusEntity.FINISH_ACTIVITY)

                    SCConfig.loginID = result.data.userinfo?.username ?: ""

                    GetLocalParam.headPortrait = result.data.userinfo?.head_portrait ?: ""
                    GetLocalParam.userNickName = result.data.userinfo?.nickname ?: ""

                    GetLocalParam.loginType = 0
                    GetLocalParam.localCode = "${localCode.get()}"
                    GetLocalParam.loginPhone = "${phoneNumber.get()}"

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    /**
     * Registers with the email address, SMS code and password, and logs the user in on success.
     * Unlike the other success paths, the finish event is posted only after GetLocalParam is
     * updated.
     */
    fun safRegister() {
        launch {
            loginResult.value = when (val result = loginRemoteRepository.safRegister(phoneNumber = emailNumber.get()!!, smsNumber = smsNumber.get()!!, pwd = password.get()!!)) {
                is ResultKT.Success -> {

                    SCConfig.loginID = result.data.userinfo?.username ?: ""

                    GetLocalParam.headPortrait = result.data.userinfo?.head_portrait ?: ""
                    GetLocalParam.userNickName = result.data.userinfo?.nickname ?: ""

                    GetLocalParam.loginType = 4
                    // Reads the field again after the request, so it throws if the field was
                    // cleared meanwhile.
                    GetLocalParam.userEmail = emailNumber.get()!!
                    GetLocalParam.userUseEmailLogin = true

                    LiveEventBus.get<LiveDataBusEntity>("finish").post(LiveDataBusEntity.FINISH_ACTIVITY)

                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    //QQ登录
    fun qqLogin(openId: String, nickname: String, headImg: String) {
        launch {
            // The repository takes the head image before the nickname, the reverse of this
            // method's parameters. On success only loginID and loginType are stored; the avatar
            // and nickname in GetLocalParam are left unchanged.
            loginResult.value = when (val result = loginRemoteRepository.requestQQLogin(openId, headImg, nickname)) {
                is ResultKT.Success -> {
                    LiveEventBus.get<LiveDataBusEntity>("finish").post(LiveDataBusEntity.FINISH_ACTIVITY)
                    SCConfig.loginID = result.data.userinfo?.username ?: ""
                    // QQ logins record type 2.
                    GetLocalParam.loginType = 2
                    ResultKT.Success(result.data.userinfo!!)
                }
                is ResultKT.Error -> result
            }
        }
    }

    fun validateInputs(a: String, b: String, c: String) {
    }

}
