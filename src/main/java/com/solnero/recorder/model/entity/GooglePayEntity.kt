/*
 * Pairs a backend-generated order number with its payment platform, extending BaseApiEntity.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class GooglePayEntity(
    var orderno:String,//后台生成的订单号
    var paygateway :String//平台
): BaseApiEntity()
