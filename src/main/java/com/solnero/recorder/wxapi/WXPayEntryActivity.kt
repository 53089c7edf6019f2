/*
 * Receives WeChat pay results and has no layout or view model of its own. handleWechatIntent gives
 * the intent to MyApplication.mWxApi, which reports back through onResp. A successful payment
 * posts an empty string under "WeChatLiveBusPayCode", so listeners act on the event itself rather
 * than its value. A user cancel on a payment shows a failure toast.
 */
package com.solnero.recorder.wxapi

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import com.welbetec.framekt.base.BaseViewModel
import com.solnero.recorder.MyApplication
import com.solnero.recorder.base.BaseActivity
import com.solnero.recorder.ktx.showToast
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : BaseActivity<BaseViewModel, ViewDataBinding>(false,false), IWXAPIEventHandler {

    override fun handleWechatIntent(savedInstanceState: Bundle?) {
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
            BaseResp.ErrCode.ERR_OK -> if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                LiveEventBus.get<String>("WeChatLiveBusPayCode").post("")
            }
            // Auth denial closes the activity with no message.
            BaseResp.ErrCode.ERR_AUTH_DENIED -> finish()
            BaseResp.ErrCode.ERR_USER_CANCEL -> if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                showToast(this, "支付失败")
            }
            else -> {}
        }
        // All branches reach this call, so unmatched error codes also close the activity, with no
        // message.
        finish()
    }
    override fun observeLoading() {
        super.observeLoading()
    }

    override fun createViewModel(): BaseViewModel? {
        return null
    }

    override fun getPageName(): String {
        return "微信支付"
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

}
