/*
 * Receives the Tencent SDK's QQ login callbacks for a LoginDialog. On completion it stores the
 * openid, access token and expiry on the shared MyApplication.mTencent. It then requests the QQ
 * profile and hands the openid, nickname and figureurl_qq_2 image address to the dialog's
 * viewModel.qqLogin. A cancel or error at the first stage only shows a toast.
 */
package com.solnero.recorder.ui.view

import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.ktx.showToast
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

class LoginDialogUiListener(private val loginDialog: LoginDialog) : IUiListener {
    override fun onComplete(response: Any?) {
        // The cast and each getString throw if the response is not a JSONObject or lacks openid,
        // expires_in or access_token; nothing here catches that.
        response as JSONObject
        val openID = response.getString("openid")
        // openid and token are stored before UserInfo is built below, so the qqToken it receives
        // already carries them.
        MyApplication.mTencent.setOpenId(openID)
        val expires = response.getString("expires_in")
        val accessToken = response.getString("access_token")
        MyApplication.mTencent.setAccessToken(accessToken, expires)

        // 登录成功获取个人资料
        val mInfo =
            UserInfo(loginDialog.activity2, MyApplication.mTencent.qqToken)
        // Only a completed profile request reaches qqLogin. Cancel and error show a toast, and the
        // dialog stays open.
        mInfo.getUserInfo(object : IUiListener {
            override fun onComplete(jsonObject: Any) {
                jsonObject as JSONObject
                val nickname = jsonObject.getString("nickname")
                val headImg = jsonObject.getString("figureurl_qq_2")
                loginDialog.viewModel!!.qqLogin(openID, nickname, headImg)
            }

            override fun onCancel() {
                loginDialog.activity2!!.showToast(loginDialog.activity2!!.getString(R.string.the_qq_login_was_cancelled))
            }
            override fun onError(uiError: UiError) {
                loginDialog.activity2!!.showToast(uiError.errorMessage ?: uiError.toString())
            }
        })
    }

    override fun onError(error: UiError?) {
        // When error is null, the elvis falls back to error.toString(), which Kotlin renders as
        // the text "null".
        loginDialog.activity2!!.showToast(error?.errorMessage ?: error.toString())
    }
    override fun onCancel() {
        loginDialog.activity2!!.showToast(loginDialog.activity2!!.getString(R.string.the_qq_login_was_cancelled))
    }
}
