/*
 * Tells the render loop when the virtual display has delivered a frame, after first draining ten
 * frames from the SurfaceTexture; the flag it sets is shared with RecorderCallback.onRecordTick.
 */
package com.welnelin.screen;

import android.graphics.SurfaceTexture;

class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    final RecorderCallback callback;
    int frameCount;

    FrameAvailableListener(RecorderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // frameCount stops at 10: calls 1 to 10 latch and discard a frame, and every later call
        // only marks a frame ready and wakes the render thread.
        if (frameCount >= 10) {
            synchronized (callback.screenRecorder) {
                callback.frameReady = true;
            }
            /**
             * 发送信号到推流线程
             */
            callback.screenRecorder.recorder.notifyRender();
        } else {
            frameCount++;
            /**
             * 清除脏帧数据
             */
            callback.surfaceTexture.updateTexImage();
            callback.surfaceTexture.getTransformMatrix(callback.transformMatrix);
        }
    }
}
