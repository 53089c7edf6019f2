/*
 * Network response entity carrying a single WeChat appid string.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class WeChatAppIdEntity(var appid: String) : BaseApiEntity()
