/*
 * Carries an order number and payment gateway returned by the API.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class AliPayEntity(
    var orderno: String,
    var paygateway: String
) : BaseApiEntity() {
}
