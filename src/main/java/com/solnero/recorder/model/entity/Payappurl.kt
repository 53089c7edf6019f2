package com.solnero.recorder.model.entity

/**
 * 描述：调用第三方微信支付需要的信息
 */
data class Payappurl(
        var `package`: String="",
        var appid: String="",
        var noncestr: String="",
        var partnerid: String="",
        var prepayid: String="",
        var sign: String="",
        var timestamp: Int=0
)
