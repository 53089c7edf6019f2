// Stand-in for the camera recorder engine's callbacks with photos (com.alvaza.recorder.api.IRecorderCallBackShot).
package com.alvaza.recorder.api;

public interface IRecorderCallBackShot extends IRecorderCallBack {

    void onScreenShot(int result, String path);
}
