/*
 * Names four tool kinds: recording, floating, camera and drawing.
 */
package com.solnero.recorder.model.entity

import java.io.Serializable

enum class ToolsDispenseEnum : Serializable {
    RECORD, FLOATING, CAMERA, DRAWING
}
