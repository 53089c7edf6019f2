/*
 * Network response entity holding a UTC time in utctime.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class UtcTimeEntity(var utctime: Long) : BaseApiEntity()
