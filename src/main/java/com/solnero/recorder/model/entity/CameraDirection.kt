package com.solnero.recorder.model.entity

import java.io.Serializable

/**
 * Position and size of the floating camera window; the window is kept square.
 */
data class CameraDirection(var x: Int = 0, var y: Int = 0, var width: Int = 360, var height: Int = 360) : Serializable
