package com.solnero.recorder.util

/**
 * 视频尺寸计算
 */
class VideoUtil {

    /**
     * Scales width x height so that the shorter side becomes shortSide, keeping the ratio, and
     * rounds both down to even numbers for the encoder. Returns [width, height]; for example
     * 1080 x 1920 with 720 gives 720 x 1280.
     */
    fun calculateSize(width: Int, height: Int, shortSide: Int): IntArray {
        val scale = shortSide.toFloat() / Math.min(width, height)
        val newWidth = (width * scale).toInt() / 2 * 2
        val newHeight = (height * scale).toInt() / 2 * 2
        return intArrayOf(newWidth, newHeight)
    }
}
