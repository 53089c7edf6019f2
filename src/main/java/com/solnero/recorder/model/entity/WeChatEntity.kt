/*
 * Network response entity with an order number and a payappurl defaulting to a new Payappurl.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class WeChatEntity(
        var orderno: String,
        var payappurl: Payappurl? = Payappurl()
) : BaseApiEntity()
