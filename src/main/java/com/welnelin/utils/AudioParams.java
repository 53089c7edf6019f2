/*
 * A mutable holder of audio encoding settings that starts at the defaults set by reset. The
 * setters store any value without checks. toIntArray packs the four values into a fixed order for
 * a consumer that reads them by position.
 */
package com.welnelin.utils;

/**
 * 音频编码参数
 * Audio encoding parameters.
 */
public class AudioParams {
    private int sampleRate;
    private int bitsPerSample;
    private int bitRate;
    private int channels;

    /**
     * The constructor and reset share one set of defaults, so a new object and a reset one hold
     * the same values.
     */
    public AudioParams() {
        reset();
    }

    /**
     * Back to 44100 Hz, 16-bit, mono, 65536 bps.
     */
    public void reset() {
        sampleRate = 44100;
        bitsPerSample = 16;
        bitRate = 65536;
        channels = 1;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getBitsPerSample() {
        return bitsPerSample;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getChannels() {
        return channels;
    }

    public void setChannels(int channels) {
        this.channels = channels;
    }

    /**
     * Order: sample rate, bits per sample, channels, bit rate.
     */
    public int[] toIntArray() {
        return new int[]{sampleRate, bitsPerSample, channels, bitRate};
    }
}
