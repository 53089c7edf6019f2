/*
 * Holds one UI, camera and face beauty settings object per service, each made with it and never
 * replaced, so every getter hands back that same object and any change made through it is seen by
 * later readers.
 */
package com.dordavia.api;

import com.dordavia.manager.CameraConfiguration;
import com.dordavia.manager.FaceuConfig;
import com.dordavia.manager.UIConfiguration;

/**
 * The SDK's settings, read by its screens.
 */
public class SdkService {

    private final UIConfiguration uiConfig = new UIConfiguration();
    private final CameraConfiguration cameraConfig = new CameraConfiguration();
    private final FaceuConfig faceUnityConfig = new FaceuConfig();

    public UIConfiguration getUIConfig() {
        return uiConfig;
    }

    public CameraConfiguration getCameraConfig() {
        return cameraConfig;
    }

    public FaceuConfig getFaceUnityConfig() {
        return faceUnityConfig;
    }
}
