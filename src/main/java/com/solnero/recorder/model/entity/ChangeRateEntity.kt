/*
 * Wraps a ChangeRate inside an API response entity.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class ChangeRateEntity(
    var exchangerate: ChangeRate
):BaseApiEntity(){
}
