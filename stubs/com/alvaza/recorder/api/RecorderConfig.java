// Stand-in for the camera recorder engine's encoder settings (com.alvaza.recorder.api.RecorderConfig).
package com.alvaza.recorder.api;

public class RecorderConfig {

    private int width, height, frameRate, bitrate, beautifyLevel, keyFrameTime;
    private boolean front, beautify, frontMirror, autoFocus, autoFocusRecording;

    public RecorderConfig setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public RecorderConfig setVideoFrameRate(int frameRate) {
        this.frameRate = frameRate;
        return this;
    }

    public RecorderConfig setVideoBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public RecorderConfig setEnableFront(boolean front) {
        this.front = front;
        return this;
    }

    public RecorderConfig setEnableBeautify(boolean beautify) {
        this.beautify = beautify;
        return this;
    }

    public RecorderConfig setBeauitifyLevel(int level) {
        this.beautifyLevel = level;
        return this;
    }

    public RecorderConfig setEnableFrontMirror(boolean mirror) {
        this.frontMirror = mirror;
        return this;
    }

    public RecorderConfig setKeyFrameTime(int keyFrameTime) {
        this.keyFrameTime = keyFrameTime;
        return this;
    }

    public RecorderConfig setEnableAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public RecorderConfig setEnableAutoFocusRecording(boolean autoFocusRecording) {
        this.autoFocusRecording = autoFocusRecording;
        return this;
    }

    public boolean isEnableFront() {
        return front;
    }

    public boolean isEnableBeautify() {
        return beautify;
    }
}
