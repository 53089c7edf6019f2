/*
 * Runs a phone-number authentication login, with QQ login as a fallback. The token handler reacts
 * to auth SDK codes. On the start code it configures the auth page, requests a login token and
 * calls observeLogin. observeLogin routes QQ activity results to the QQ listener and attaches
 * loading and result observers to the view model. A successful view model result publishes the
 * user, closes the auth page and detaches the auth listener. The activity, auth helper and view
 * model must be assigned before any of this runs.
 */
package com.solnero.recorder.sdk.aliyun

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.alibaba.fastjson.JSON
import com.welbetec.customview.LoadingDialog
import com.welbetec.framekt.network.ResultKT
import com.welbetec.framekt.util.LogUtil
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.ktx.showToast
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.viewmodel.LoginViewModel
import com.mobile.auth.gatewayauth.ActivityResultListener
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

class OneKeyLogin : LifecycleObserver, ViewModelStoreOwner {


    companion object {
        private const val TAG = "OneKeyLogin"
    }

    /**
     * activity, mPhoneNumberAuthHelper and loginViewModel are lateinit, so reading any of them
     * before assignment throws UninitializedPropertyAccessException, including from the listeners
     * below.
     */
    private lateinit var activity: Activity
    private val qqListener: IUiListener = QqUiListener(this)
    private lateinit var mPhoneNumberAuthHelper: PhoneNumberAuthHelper
    /**
     * Built on first access with the activity set at that moment; later accesses reuse the same
     * dialog.
     */
    private val loadingDialogLazy = lazy { LoadingDialog(activity) }
    private lateinit var loginViewModel: LoginViewModel

    private class QqUiListener(private val login: OneKeyLogin) : IUiListener {

        override fun onComplete(p0: Any?) {
            // The cast and each getString throw if the QQ result is not a JSONObject or lacks the
            // key.
            val jo = p0 as org.json.JSONObject
            val openid = jo.getString("openid")
            MyApplication.mTencent.setOpenId(openid)
            val accessToken = jo.getString("access_token")
            val expires = jo.getString("expires_in")
            // The openid and token are stored on the shared Tencent instance before getQQToken, so
            // the UserInfo request below carries them.
            MyApplication.mTencent.setAccessToken(accessToken, expires)
            val ut = MyApplication.mTencent.getQQToken()
            com.tencent.connect.UserInfo(login.activity, ut).getUserInfo(object : IUiListener {
                override fun onComplete(jsonObject: Any) {
                    val info = jsonObject as JSONObject
                    val variable = info.getString("nickname")
                    val url = info.getString("figureurl_qq_2")
                }

                override fun onError(uiError: UiError) {
                }

                override fun onCancel() {
                }
            })
        }

        override fun onCancel() {
            login.activity.showToast(login.activity.getString(R.string.the_qq_login_was_cancelled))
        }

        override fun onError(p0: UiError?) {
        }
    }


    private class TokenResultHandler(private val login: OneKeyLogin) : TokenResultListener {

        override fun onTokenSuccess(ret: String?) {
            val tokenRet = JSON.parseObject(ret, TokenRet::class.java)
            LogUtil.log(TAG, tokenRet.msg);
            // Code 600024 starts the token request; only code 600000 ends the flow below.
            if ("600000" == tokenRet.code) {

            } else if ("600024" == tokenRet.code) {
                // The page config must be in place before getLoginToken opens the auth page; 5000
                // is passed straight through as the helper's timeout.
                login.applyAuthUiConfig()
                login.mPhoneNumberAuthHelper.getLoginToken(login.activity, 5000)
                login.observeLogin()
                // Returning here keeps the loading dialog visible while the token request is in
                // flight.
                return
            }

            // Every other code reaches this point and closes the dialog; only 600000 also detaches
            // the auth listener.
            login.lazyLoadingDialog().dismiss()
            if ("600000" == tokenRet.code) {
                login.mPhoneNumberAuthHelper.setAuthListener(null)
            }
        }

        override fun onTokenFailed(ret: String?) {
            val tokenRet = JSON.parseObject(ret, TokenRet::class.java)
            LogUtil.log(TAG, "error" + tokenRet.msg);
            // Only code 700000 shows its message, but every failure detaches the listener and
            // closes the dialog.
            if ("700000" == tokenRet.code) {
                login.activity.showToast(tokenRet.msg)
            }
            login.mPhoneNumberAuthHelper.setAuthListener(null)
            login.lazyLoadingDialog().dismiss()
        }

    }


    private fun applyAuthUiConfig() {
        // Earlier XML and view registrations are cleared so that only the config below applies.
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        // Orientation is sensor portrait on every API level except 26, where it follows the
        // activity behind the auth page.
        mPhoneNumberAuthHelper.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setNavHidden(true)
                .setLogoHidden(true)
                .setSloganHidden(true)
                .setSwitchAccHidden(true)
                .setPrivacyState(false)
                .setCheckboxHidden(true)
                .setLightColor(true)
                .setNumFieldOffsetY(152)
                .setLogBtnOffsetY(225)
                .setNumberColor(Color.parseColor("#454545"))
                .setNumberSize(17)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextSize(16)
                .setLogoImgPath("btn_bg")
                .setAppPrivacyOne(activity.getString(R.string.user_agreement), "https://api.privacy-host.example/wap_pay/privacy/app/zh/use-common.html")
                .setAppPrivacyTwo(activity.getString(R.string.privacy_policy), "https://api.privacy-host.example/wap_pay/privacy/app/zh/privacy.html")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setAuthPageActIn("in_activity", "out_activity")
                .setAuthPageActOut("in_activity", "out_activity")
                .setScreenOrientation(if (Build.VERSION.SDK_INT != 26) ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_BEHIND)
                .create()
        )

    }

    /**
     * Each read returns a new, empty ViewModelStore, so nothing stored through this owner lasts to
     * the next read.
     */
    override val viewModelStore: ViewModelStore
        get() = ViewModelStore()

    private val loadingObserver = object : Observer<Boolean> {
        override fun onChanged(t: Boolean) {
            // true shows the loading dialog and false hides it, creating the dialog on first use.
            lazyLoadingDialog().setVisible(t)
        }
    }

    private val loginResultObserver = object : Observer<ResultKT<UserInfo>> {
        override fun onChanged(value: ResultKT<UserInfo>) {
            // Success publishes the user, shows a toast and closes the auth page along with its
            // listener; Error shows errorMsg, or an empty string; any other result is ignored.
            if (value is ResultKT.Success<UserInfo>) {
                UserLiveData.getInstance().value = value.data
                activity.showToast(activity.getString(R.string.login_succeed))
                mPhoneNumberAuthHelper.setAuthListener(null)
                mPhoneNumberAuthHelper.quitLoginPage()
            } else if (value is ResultKT.Error) {
                activity.showToast(value.errorMsg ?: "")
            }
        }
    }

    fun observeLogin() {
        mPhoneNumberAuthHelper.setActivityResultListener(object : ActivityResultListener {
            override fun onActivityResult(p0: Int, p1: Int, p2: Intent?) {
                // Only request code 11101 is forwarded to Tencent. The listener then clears
                // itself, so it handles a single QQ result, while other codes leave it in place.
                if (p0 == 11101) {
                    Tencent.onActivityResultData(p0, p1, p2, qqListener)//qqListener为接收登录结果的监听类
                    mPhoneNumberAuthHelper.setActivityResultListener(null)
                }
            }
        })
        // observeForever ignores lifecycle, so the single loading and result observers are
        // removed before being added again.
        loginViewModel.getLoadingState().removeObserver(loadingObserver)
        loginViewModel.getLoadingState().observeForever(loadingObserver)
        loginViewModel.loginResult.removeObserver(loginResultObserver)
        loginViewModel.loginResult.observeForever(loginResultObserver)
    }

    private fun lazyLoadingDialog() = loadingDialogLazy.value

}
