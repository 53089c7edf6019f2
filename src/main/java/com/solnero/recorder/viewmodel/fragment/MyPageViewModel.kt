/*
 * MyPageViewModel fetches the current user's profile and builds the text shown as that user's
 * name. refreshUser runs the request in a coroutine and writes the result into the shared
 * UserLiveData singleton, not into this model's own userInfo. getDisplayName reads userInfo and
 * picks the text by GetLocalParam.loginType. It uses the account field as scratch space, which
 * stripLeadingZeros then trims in place.
 */
package com.solnero.recorder.viewmodel.fragment

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.base.BaseViewModel
import com.welbetec.framekt.network.ResultKT
import com.welbetec.framekt.util.FormatUtil
import com.solnero.recorder.MyApplication
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.model.repository.remote.CommonRemoteRepository

class MyPageViewModel : BaseViewModel() {
    private val commonRemoteRepository by lazy { CommonRemoteRepository() }

    /**
     * Working copy of the username, set by getDisplayName before stripLeadingZeros reads it.
     */
    private var account = ""

    val userInfo by lazy {
        MutableLiveData<UserInfo>().apply {
            value = UserInfo()
        }
    }

    val userShowTime by lazy {
        MutableLiveData<String>()
    }

    /**
     * Removes one leading "0" per call and recurses until none remain, so "0044123" becomes
     * "44123" after two calls.
     */
    fun stripLeadingZeros() {
        if (account.startsWith("0")) {
            account = account.substring(1, account.length)
            stripLeadingZeros()
        }
    }

    init {
        MutableLiveData<Any>()
    }

    fun getDisplayName(): MutableLiveData<String> {
        // Builds a new LiveData on each call whose value is computed once, so later changes to
        // userInfo do not reach it.
        return MutableLiveData<String>().apply {
            // Login types other than 0, 3 and 4 show the nickname, or an empty string when it is
            // missing.
            if (GetLocalParam.loginType != 0 && GetLocalParam.loginType != 3 && GetLocalParam.loginType != 4) {
                value = userInfo.value?.nickname ?: ""
            } else {
                account = userInfo.value?.username ?: ""
                // Zeros and the dialing code are removed only for login type 0, and only while
                // MyApplication.isAppReady is false.
                if (!MyApplication.isAppReady && (GetLocalParam.loginType == 0)) {
                    stripLeadingZeros()
                    // Remove the dialing code from the account
                    if (!TextUtils.isEmpty(GetLocalParam.localCode)) {
                        // The "+" is dropped first, so "+44" removes "44". Only a leading
                        // occurrence is removed.
                        account = account.removePrefix(GetLocalParam.localCode.replace("+", ""))
                    }
                }
                value = FormatUtil.maskPhoneNum(account)
            }
        }
    }

    fun loadData() {
        refreshUser()
    }

    fun refreshUser(function: (() -> Unit)? = null) {
        this.launch {
            val resultKT = commonRemoteRepository.getUserInfo(UserLiveData.getInstance().value)
            if (resultKT is ResultKT.Success) {
                // For login types other than 0, 3 and 4, the fetched portrait and nickname are
                // replaced by the ones already held in UserLiveData.
                if (GetLocalParam.loginType != 0 && GetLocalParam.loginType != 3 && GetLocalParam.loginType != 4) {
                    resultKT.data.userinfo?.head_portrait =
                        UserLiveData.getInstance().value.head_portrait
                    resultKT.data.userinfo?.nickname =
                        UserLiveData.getInstance().value.nickname
                }
                var userinfo = resultKT.data.userinfo
                // A missing userinfo is replaced with a default UserInfo, so UserLiveData is never
                // set to null here.
                if (userinfo == null) {
                    userinfo = UserInfo()
                }
                UserLiveData.getInstance().value = userinfo
                // The callback runs only on success; a failed request leaves UserLiveData
                // unchanged and skips it.
                function?.invoke()
            }
        }
    }
}
