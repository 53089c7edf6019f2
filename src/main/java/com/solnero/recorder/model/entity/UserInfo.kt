/*
 * Holds a logged-in account's profile and VIP entitlement as a serializable object, and derives
 * membership state from the first entry of vip. Each VIP getter compares that entry's auth_value,
 * a Unix time in seconds, with the current clock. isUserVip and isVipOverdue shift the clock by
 * GetLocalParam.timeDifference, and vipTime, vipTimeLong and isLifeMember call isUserVip before
 * reading the entry. isLogin only checks that username is non-empty.
 */
package com.solnero.recorder.model.entity

import com.solnero.recorder.configs.GetLocalParam
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserInfo : Serializable {
    companion object {
        private const val serialVersionUID = 6970303931368732324L
    }

    var usertoken: String = ""
    var nickname: String = ""
    var uid: Int = 0
    var head_portrait: String = ""
    var username: String = ""
    var lastlogintime: Long = 0L
    var createtime: Long = 0L
    var nowtime: Long = 0L
    var lastloginip: String = ""
    var accounttype: Int = 0
    var bindmobile: String = ""
    var ispwd: Int = 0
    var bindemail: String = ""
    /**
     * Only index 0 is read by the getters below, so later entries never change membership state.
     */
    var vip: MutableList<Vip> = mutableListOf()
    val vipTime: String
        get() {
            if (isDebug()) {
                return ""
            }
            if (!isUserVip) {
                return ""
            }
            // This index is reached only after isUserVip has confirmed that the list is non-empty.
            val vip = vip[0]
            val pattern = "yyyy.MM.dd"
            val simpleDateFormat = SimpleDateFormat(pattern, Locale.US)
            // auth_value is in seconds; append "000" to get milliseconds
            val date = Date((vip.auth_value.toString() + "000").toLong())
            // The date is rendered as yyyy.MM.dd in the device's default time zone.
            val time = simpleDateFormat.format(date)
            return time
        }
    val vipTimeLong: Long
        get() {
            if (isDebug()) {
                return 0
            }
            if (!isUserVip) {
                return 0
            }
            // Returns raw seconds, whereas vipTime converts to milliseconds first.
            return vip[0].auth_value
        }
    val isLifeMember: Boolean
        get() {
            if (isDebug()) {
                return true
            }
            if (!isUserVip) {
                return false
            }
            val vip = vip[0]
            val now = System.currentTimeMillis() / 1000
            // The margin is ten years in seconds, 315,360,000, which fits in Int before it is
            // added to the Long now.
            return vip.auth_value > (now + 3600 * 24 * 365 * 10)
        }
    val isLogin: Boolean
        get() {
            if (isDebug()) {
                return true
            }
            return username.isNotEmpty()
        }
    val isVipOverdue: Boolean
        get() {
            if (isDebug()) {
                return false
            }
            val now = System.currentTimeMillis() / 1000 + GetLocalParam.timeDifference
            // An empty list gives false here and in isUserVip, so such a user is neither VIP nor
            // overdue.
            return vip.isNotEmpty() && vip[0].auth_value < now
        }
    val isUserVip: Boolean
        get() {
            val now = System.currentTimeMillis() / 1000 + GetLocalParam.timeDifference
            return vip.isNotEmpty() && vip[0].auth_value > now
        }


    private fun isDebug(): Boolean {
        return false
    }

    inner class Vip : Serializable {
        var id: Long = 0L
        var auth_type: Int = 0
        var auth_value: Long = 0L
    }
}
