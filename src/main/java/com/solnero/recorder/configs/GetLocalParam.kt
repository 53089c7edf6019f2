/*
 * Groups app-wide settings in one object: each property delegates its get and set to a Preference
 * built from a key string and a default value, and that default's type also fixes the property's
 * type. Callers read and assign the properties directly; what Preference does with the values is
 * defined there.
 */
package com.solnero.recorder.configs

import com.solnero.recorder.base.Preference
import com.solnero.recorder.model.entity.CameraDirection
import com.solnero.recorder.model.entity.CloudActivity
import com.solnero.recorder.model.entity.RecordModelEntity
import com.solnero.recorder.model.entity.UserInfo

object GetLocalParam {

    internal var userInfo by Preference("userInfo", UserInfo())

    internal var recordModelEntity by Preference("recordModelEntity", RecordModelEntity())

    /**
     * The 0L default makes this a Long property.
     */
    internal var timeDifference by Preference("timeDifference", 0L)

    /**
     * The key differs from the property name; Preference receives the string, not the name, so
     * renaming the property keeps the key but editing the string does not.
     */
    internal var loginType by Preference("login_type", -1)

    internal var loginPhone by Preference("login_phone", "")

    internal var recorderNotVipCount by Preference("recorderNotVipCount", 0)

    internal var recorderFloatCount by Preference("recorderFloatCount", 0)

    internal var verticalCameraParam by Preference("verticalCameraParam", CameraDirection())

    /**
     * The vertical setting uses CameraDirection's own defaults, while this default passes explicit
     * arguments.
     */
    internal var horizontalCameraParam by Preference("horizontalCameraParam", CameraDirection(0, 50))

    internal var firstGuideJson by Preference("firstGuideJson", true)

    internal var firstHomeVip by Preference("firstHomeVip", true)

    internal var firstClickRecorder by Preference("firstClickRecorder", true)

    internal var startAppVipShow by Preference("startAppVipShow", 0L)

    internal var cloudActivity by Preference("cloudActivity", CloudActivity())

    internal var firstLoginJson by Preference("firstLoginJson", true)

    //用户自定义头像
    internal var headPortrait by Preference("headPortrait", "")

    //用户自定义头昵称
    internal var userNickName by Preference("userNickName", "")

    //用户使用邮箱登录
    internal var userUseEmailLogin by Preference("userUseEmailLogin", false)

    //用户邮箱
    internal var userEmail by Preference("userEmail", "")

    //客户服务-省市编码
    internal var localCode by Preference("localCode", "")

    //不选择水印,不提示vip
    internal var vipNotChooseWatermark by Preference("vipNotChooseWatermark", true)

    internal var firstAuth by Preference("firstAuth", true)


}
