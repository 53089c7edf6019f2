package com.dordavia;

import android.content.Context;
import android.hardware.Camera;

import com.alvaza.recorder.api.ICameraZoomHandler;

/**
 * Pinch zoom of the recorder's camera: the engine hands over its camera, a pinch scales the zoom
 * between 0 and the camera's maximum.
 */
public class CameraZoomHandler implements ICameraZoomHandler {

    private Camera mCamera;
    private int mZoom;
    private int mMaxZoom;

    public CameraZoomHandler(Context context, Camera camera) {
        setMainCamera(camera);
    }

    @Override
    public int getZoomValue() {
        return mZoom;
    }

    @Override
    public void setMainCamera(Camera camera) {
        mCamera = camera;
        initializeZoom();
    }

    @Override
    public void initializeZoom() {
        mZoom = 0;
        mMaxZoom = 0;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.isZoomSupported()) {
                mMaxZoom = parameters.getMaxZoom();
            }
        }
    }

    /**
     * A pinch by scaleFactor (above 1 spreads, below 1 pinches).
     */
    public void onScale(float scaleFactor) {
        if (mCamera == null || mMaxZoom == 0) {
            return;
        }
        int zoom = Math.max(0, Math.min(mMaxZoom, mZoom + Math.round((scaleFactor - 1) * mMaxZoom)));
        if (zoom != mZoom) {
            mZoom = zoom;
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setZoom(zoom);
            mCamera.setParameters(parameters);
        }
    }
}
