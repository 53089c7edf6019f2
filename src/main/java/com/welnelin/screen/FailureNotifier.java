/*
 * Runnable posted to the push handler that forwards one failure code and message to the recorder's
 * stateListener.onFailed on that handler's thread.
 */
package com.welnelin.screen;

class FailureNotifier implements Runnable {
    final RecorderCallback callback;
    final int code;
    final String message;

    FailureNotifier(RecorderCallback callback, int code, String message) {
        this.callback = callback;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        callback.screenRecorder.stateListener.onFailed(code, message);
    }
}
