// Stand-in for the camera recorder engine's zoom hook (com.alvaza.recorder.api.ICameraZoomHandler):
// the engine hands its camera to the handler and reads the zoom it keeps.
package com.alvaza.recorder.api;

import android.hardware.Camera;

public interface ICameraZoomHandler {

    int getZoomValue();

    void setMainCamera(Camera camera);

    void initializeZoom();
}
