/*
 * Holds one required product id, paypack, which has no default value.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class PayOrderParmEntity(
    var paypack:String//商品id

):BaseApiEntity()
