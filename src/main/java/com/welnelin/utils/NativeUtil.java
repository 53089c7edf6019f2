package com.welnelin.utils;

import com.welnelin.api.CaptureInfo;

/**
 * 引擎初始化及参数转换
 * Engine set-up and parameter conversion.
 */
public class NativeUtil {

    /**
     * Loads no native library: the encoder engine is not part of this build, so nothing here can
     * throw UnsatisfiedLinkError during Application.onCreate.
     */
    public static void init() {
    }

    /**
     * 根据捕捉信息生成视频参数
     * Video size, frame rate and bit rate taken from the capture info.
     */
    public static VideoParams createVideoParams(CaptureInfo info) {
        VideoParams params = new VideoParams();
        params.setSize(info.getWidth(), info.getHeight());
        params.setFrameRate(info.getFrameRate());
        params.setBitRate(info.getVideoEncodingBitRate());
        return params;
    }
}
