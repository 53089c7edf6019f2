/*
 * Bridges Recorder events to ScreenRecorder: once the recorder supplies a texture, it builds a
 * SurfaceTexture, mirrors the display into it through a virtual display and opens rendering.
 * FrameAvailableListener sets frameReady, and each render tick consumes it under the
 * ScreenRecorder monitor, latching the frame, submitting it with a timestamp and reporting elapsed
 * time. Start, stop and failure events update ScreenRecorder flags and reach its listeners.
 */
package com.welnelin.screen;

import android.graphics.SurfaceTexture;
import android.hardware.display.DisplayManager;
import android.view.Surface;

import com.alvaza.base.lib.utils.LogUtil;

class RecorderCallback implements Recorder.RecorderListener {
    final ScreenRecorder screenRecorder;
    boolean frameReady;
    SurfaceTexture surfaceTexture;
    float[] transformMatrix;
    /**
     * Nanosecond time at which the virtual display was created; submitted frame timestamps are
     * measured from it.
     */
    private long startNanos;

    RecorderCallback(ScreenRecorder screenRecorder) {
        this.screenRecorder = screenRecorder;
        frameReady = false;
        transformMatrix = new float[16];
    }

    @Override
    public void onTextureReady(int textureId) {
        // Clears flags left by an earlier stop or failure, so ticks submit frames again.
        screenRecorder.stopped = false;
        screenRecorder.recordingOk = true;
        surfaceTexture = new SurfaceTexture(textureId);
        screenRecorder.recorder.setTextureId(textureId);
        surfaceTexture.setDefaultBufferSize(screenRecorder.width, screenRecorder.height);
        frameReady = false;
        surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this));
        // The size comes from ScreenRecorder.width and height, which doPush sets to the encoder's
        // video size.
        screenRecorder.virtualDisplay = screenRecorder.mediaProjection.createVirtualDisplay("ScreenRecord",
                screenRecorder.width, screenRecorder.height, screenRecorder.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                new Surface(surfaceTexture), null, null);
        // Rendering is opened only when the display was created; otherwise this method leaves
        // recording off.
        if (screenRecorder.virtualDisplay != null) {
            startNanos = System.nanoTime();
            // 开闸放用屏幕数据
            screenRecorder.recorder.setRecording(true);
            screenRecorder.recorder.notifyRender();
        }
    }


    @Override
    public void onRecordStarted() {
        LogUtil.i("LLScreen", "onRecordStart: " + this);
        screenRecorder.recordingOk = true;
        // Restarts the wall-clock segment, so reported durations count from here.
        screenRecorder.startTime = System.currentTimeMillis();
        if (screenRecorder.listener != null) {
            screenRecorder.listener.onBegin();
        }
    }

    @Override
    public void onRecordStopped() {
        if (screenRecorder.stateListener != null) {
            screenRecorder.stateListener.onSuccess(screenRecorder.recorder.getSplitPaths());
        }
    }

    @Override
    public void onRecordTick() {
        synchronized (screenRecorder) {
            if (frameReady) {
                if (!screenRecorder.stopped) {
                    /**
                     * 将图形流转换信息压入视频帧中
                     */
                    surfaceTexture.updateTexImage();
                    surfaceTexture.getTransformMatrix(transformMatrix);
                    /**
                     * 准备编码
                     */
                    screenRecorder.recorder.submitFrame(System.nanoTime() - startNanos, transformMatrix);

                    /**
                     * 监听录制过程
                     */
                    if (screenRecorder.listener != null && screenRecorder.recorder.isRecording()) {
                        // Example: elapsedTime 3000 with startTime 1000 ms ago gives 4000 ms, cast
                        // to int for the listener.
                        long currentTime = (screenRecorder.elapsedTime + (System.currentTimeMillis() - screenRecorder.startTime));
                        screenRecorder.listener.onGetRecordStatus((int) currentTime);
                    }
                }

                // Cleared even after stop, so a stale flag cannot trigger a later tick.
                frameReady = false;

            }

        }
    }

    @Override
    public void onRecordFailed(boolean recording, int code, String msg) {
        String str = "onFailed: " + recording
                + " code:" + code + " msg：" + msg;
        // Set false before stop, so requestStop receives recordingOk as false.
        screenRecorder.recordingOk = false;
        screenRecorder.stop(true, false);
        if (recording) {
            if (screenRecorder.listener != null)
                screenRecorder.listener.onPush();

        } else {
            if (screenRecorder.listener != null) {
                // Posted rather than called, so stateListener.onFailed runs on the push handler's
                // thread.
                screenRecorder.pushHandler.post(new FailureNotifier(this, code, msg));
            }
        }
    }
}
