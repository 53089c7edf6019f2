/*
 * Receives WeChat SDK callbacks for login and has no layout or view model of its own.
 * handleWechatIntent gives the intent to MyApplication.mWxApi, which reports back through onResp.
 * On success, onResp posts the login code on the event bus under "WeChatLiveBusLoginCode". On
 * cancel or other errors it shows a cancel toast, and it then finishes the activity.
 */
package com.solnero.recorder.wxapi

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.ktx.showToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : BaseActivity<BaseViewModel, ViewDataBinding>(false,false), IWXAPIEventHandler {

    override fun handleWechatIntent(savedInstanceState: Bundle?) {
        // Hands the launching intent to the API object MyApplication.mWxApi, which
        // calls back onReq or onResp on this handler.
        MyApplication.mWxApi.handleIntent(intent, this)
    }

    override fun getLayoutId(): Int? {
        return null
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun onResp(baseResp: BaseResp) {
        val type = baseResp.type
        when (baseResp.errCode) {
            BaseResp.ErrCode.ERR_OK -> {
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    // The cast to SendAuth.Resp depends on the type check above, so a successful
                    // response of any other type posts nothing.
                    val authResp = baseResp as SendAuth.Resp //登录获取code
                    LiveEventBus.get<String>("WeChatLiveBusLoginCode").post(authResp.code)
                }
            }
            // A denied authorisation closes the activity without any message.
            BaseResp.ErrCode.ERR_AUTH_DENIED -> {}
            // A user cancel shows a toast only for login responses. Any other unmatched error code
            // shows the same cancel text whatever its type.
            BaseResp.ErrCode.ERR_USER_CANCEL -> if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                showToast(this, this.getString(R.string.the_wechat_login_was_cancelled))
            }
            else -> showToast(this, this.getString(R.string.the_wechat_login_was_cancelled))
        }

        // Every branch falls through to here, so the activity closes after handling one response.
        finish()
    }


    override fun observeLoading() {
        super.observeLoading()
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun getPageName(): String {
        return "微信登录页面"
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

}
