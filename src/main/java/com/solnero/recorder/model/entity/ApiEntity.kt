/*
 * Open base for API responses that add no fields of their own.
 */
package com.solnero.recorder.model.entity

import com.welbetec.framekt.network.BaseApiEntity

open class ApiEntity() : BaseApiEntity()
