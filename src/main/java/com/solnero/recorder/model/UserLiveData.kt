/*
 * Keeps the current user as a single process-wide LiveData. Each set is logged and also written to
 * GetLocalParam.userInfo before observers are told, and the first instance starts from that cached
 * value. Reads never give null. getSensorsUserProfile copies the current user into a
 * SensorsUserProfile.
 */
package com.solnero.recorder.model

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import com.welbetec.framekt.util.LogUtil
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.sensors.bean.SensorsUserProfile

class UserLiveData : MutableLiveData<UserInfo>() {

    init {
        // Created but never registered anywhere
        val _listener = { price: UserInfo ->
            value = price
        }
    }

    private val tag = "UserLiveData"

    /**
     * Every value read goes through the getValue override, so an unset user gives a profile built
     * from a default UserInfo.
     */
    fun getSensorsUserProfile(): SensorsUserProfile {
        val profile = SensorsUserProfile()
        profile.setUid(value.uid.toString())
        profile.setUsername(value.username)
        profile.setUser_type(value.accounttype)
        profile.setNickname(value.nickname)
        profile.setHead_portrait(value.head_portrait)
        profile.setBindMobile(value.bindmobile)
        profile.setBindEmail(value.bindemail)
        profile.setCreateTime(value.createtime)
        profile.setLastLoginIp(value.lastloginip)
        profile.setLastLoginTime(value.lastlogintime)
        profile.setNowTime(value.nowtime)
        profile.setVIP(value.isUserVip)
        profile.setVipEndTime(value.vipTimeLong)
        return profile
    }

    /**
     * A missing value is replaced by a new default UserInfo on each read, and that object is not
     * stored.
     */
    override fun getValue(): UserInfo {
        return super.getValue() ?: UserInfo()
    }

    /**
     * LiveData's setValue must run on the main thread.
     */
    override fun setValue(user: UserInfo?) {
        LogUtil.log(tag, user.toString())
        // A null user is stored as null in the LiveData, but the cache gets a default UserInfo
        // instead.
        GetLocalParam.userInfo = user ?: UserInfo()
        super.setValue(user)
    }

    companion object {
        private var sInstance: UserLiveData? = null

        @MainThread
        fun getInstance(): UserLiveData {

            // The instance is created without locking, so this method relies on main-thread-only
            // calls. Seeding it with value goes through setValue, which writes the same user back
            // to the cache.
            sInstance = if (sInstance == null) {
                UserLiveData().apply { value = GetLocalParam.userInfo }
            } else {
                sInstance
            }
            return sInstance as UserLiveData
        }
    }
}
