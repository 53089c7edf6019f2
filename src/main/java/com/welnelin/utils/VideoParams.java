/*
 * A mutable holder of video encoding settings, filled from capture info by
 * NativeUtil.createVideoParams. Every value stays 0 until it is set. Frame rate and bit rate can
 * be read back only through toIntArray.
 */
package com.welnelin.utils;

/**
 * 视频编码参数
 * Video encoding parameters.
 */
public class VideoParams {
    private int width;
    private int height;
    private int frameRate;
    private int bitRate;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    /**
     * Order: width, height, frame rate, bit rate.
     */
    public int[] toIntArray() {
        return new int[]{width, height, frameRate, bitRate};
    }
}
