/*
 * Wraps user info; userinfo defaults to a new UserInfo but may be null.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

data class LoginEntity(
    var userinfo:UserInfo?=UserInfo()
):BaseApiEntity()
