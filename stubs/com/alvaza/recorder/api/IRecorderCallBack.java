// Stand-in for the camera recorder engine's callbacks (com.alvaza.recorder.api.IRecorderCallBack).
package com.alvaza.recorder.api;

public interface IRecorderCallBack {

    /** Times in ms of the running take. */
    void onGetRecordStatus(int time, int sampleTime, int filterTime);

    /** 1: the camera is prepared; -2: the camera failed; -401: the licence refused. */
    void onPrepared(int result, String message);

    void onPermissionFailed(int result, String message);

    void onCamera(int result, String message);

    void onRecordBegin(int result, String message);

    void onRecordEnd(int result, String message);

    void onRecordFailed(int result, String message);
}
