package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

/**
 * 类描述：登录基础实体类
 */
data class UserBaseApiEntity<T>(var userinfo: T?) : BaseApiEntity()
