/*
 * Holds a path together with an integer itemType, both mutable.
 */
package com.solnero.recorder.model.entity

class VideoSelect(
        var path: String,
        var itemType: Int
) {
}
