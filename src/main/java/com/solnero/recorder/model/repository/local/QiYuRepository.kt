/*
 * Prepares a consult session for the Unicorn SDK. createConsultSource fills a ConsultSource with
 * fixed group, robot and FAQ group ids. Before returning, it also registers the device id and a
 * JSON array of user fields with Unicorn.setUserInfo, so calling it has that side effect.
 */
package com.solnero.recorder.model.repository.local

import com.google.gson.Gson
import com.welbetec.framekt.util.AppUtils
import com.welbetec.framekt.util.SystemUtil
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.model.UserLiveData
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFUserInfo

class QiYuRepository {

    fun createConsultSource(): ConsultSource {
        val source = ConsultSource(null, null, null)
        source.productDetail = null
        source.groupId = 264295913 // 会话分组 id
        source.robotId = 170049
        source.faqGroupId = 4483145
        source.robotFirst = true
        val userInfo: YSFUserInfo = YSFUserInfo()
        userInfo.userId = AppUtils.getDeviceId(MyApplication.context)
        // Each entry in the array is a map with "key" and "value", and the mobile entry also has
        // "hidden".
        userInfo.data = Gson().toJson(buildUserInfoFields())
        Unicorn.setUserInfo(userInfo);
        return source
    }

    private fun buildUserInfoFields(): List<Map<String,Any>> {
        val result:MutableList<Map<String,Any>> = mutableListOf()

        // A signed-in user must be loaded, because the !! below throws if UserLiveData holds no
        // value.
        val currentUser = UserLiveData.getInstance().value
        //姓名
        val realName = mutableMapOf<String, Any>()
        realName["key"] = "real_name"
        // Joins uid, system version and device model with plus signs, e.g. uid 42 gives
        // "ID:42+系统:<version>+型号:<model>".
        realName["value"] = "ID:" + currentUser!!.uid +"+"+
                "系统:" + SystemUtil.getSystemVersion() +"+"+
                "型号:" + SystemUtil.getDeviceModel()
        result.add(realName)

        //手机号
        val mobilePhone = mutableMapOf<String, Any>()
        mobilePhone["key"] = "mobile_phone"
        mobilePhone["hidden"] = false
        mobilePhone["value"] = currentUser.username
        result.add(mobilePhone)

        //邮件
        val email = mutableMapOf<String, Any>()
        email["key"] = "email"
        // The email field carries the app name followed directly by the version name, with no
        // separator.
        email["value"] = "${MyApplication.context.getString(R.string.app_name)}${AppUtils.getVersionName(
                MyApplication.context)}"
        result.add(email)



        return result
    }
}
