// Stand-in for the camera recorder engine (com.alvaza.recorder.api.RecorderCore). Preparing asks the
// licence (AlvaZaAuth.enableEditorBase), which here always refuses, so it reports -401 "Auth failed";
// a licensed engine would open the device camera, which this stand-in does not have (-2). The camera
// settings (facing, flash, beauty, filter, mute, orientation, overlay) are kept as set; with no
// prepared camera every take, photo and focus fails.
package com.alvaza.recorder.api;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.alvaza.base.auth.AlvaZaAuth;

public class RecorderCore {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static IRecorderCallBack callBack;
    private static RecorderConfig config = new RecorderConfig();
    private static ICameraZoomHandler zoomHandler;
    private static OSDBuilder osd;
    private static boolean front = true, flash, beauty, mute, mixAudio;
    private static int orientation, recordTime;
    private static String lookupFilter;
    private static float filterValue = 1f;

    public static void prepare(ViewGroup parent, final IRecorderCallBack callBack) {
        RecorderCore.callBack = callBack;
        front = config.isEnableFront();
        beauty = config.isEnableBeautify();
        flash = false;
        int auth = AlvaZaAuth.enableEditorBase();
        final boolean refused = auth == 1 || auth == -1;
        MAIN.post(() -> {
            if (RecorderCore.callBack == callBack) {
                if (refused) {
                    callBack.onPrepared(-401, "Auth failed");
                } else {
                    callBack.onPrepared(-2, "No camera");
                }
            }
        });
    }

    public static void resetPrepared() {
    }

    public static void setEncoderConfig(RecorderConfig recorderConfig) {
        config = recorderConfig;
    }

    public static void setPreviewCallBack(Object previewCallBack) {
    }

    public static void setTextureCallBack(Object textureCallBack) {
    }

    public static void setCameraZoomHandler(ICameraZoomHandler handler) {
        zoomHandler = handler;
    }

    public static void startRecord(String path) {
        startRecord(path, null, 1);
    }

    public static void startRecord(String path, String musicPath, double speed) {
        if (callBack != null) {
            callBack.onRecordFailed(-1, "Camera not prepared");
        }
    }

    public static void stopRecord() {
    }

    public static boolean isRecording() {
        return false;
    }

    public static void shotPicture(boolean isSave, String path, int width, int height, int quality) {
        if (callBack != null) {
            callBack.onRecordFailed(-1, "Camera not prepared");
        }
    }

    public static void cameraFocus(int x, int y, AutoFocusCallback focusCallback) {
        if (focusCallback != null) {
            focusCallback.onAutoFocus(false);
        }
    }

    public static boolean isFaceFront() {
        return front;
    }

    public static void switchCamera() {
        front = !front;
        if (front) {
            flash = false;
        }
    }

    public static boolean getFlashMode() {
        return flash;
    }

    public static void setFlashMode(boolean on) {
        flash = on && !front;
    }

    public static boolean isSupportBeautify() {
        return true;
    }

    public static boolean isBeautyEnabled() {
        return beauty;
    }

    public static void enableBeauty(boolean enable) {
        beauty = enable;
    }

    public static void setLookupFilter(String path) {
        lookupFilter = path;
    }

    public static String getLookupFilter() {
        return lookupFilter;
    }

    public static void setFilterValue(float value) {
        filterValue = value;
    }

    public static void setMute(boolean isMute) {
        mute = isMute;
    }

    public static boolean isMute() {
        return mute;
    }

    public static void enableMixAudio(boolean enable) {
        mixAudio = enable;
    }

    public static void setOrientation(int degrees) {
        orientation = degrees;
    }

    /** ms already recorded before the next take. */
    public static void setRecordTime(int ms) {
        recordTime = ms;
    }

    public static boolean isRegistedOsd() {
        return osd != null;
    }

    public static void registerOSD(OSDBuilder builder) {
        osd = builder;
    }

    /** The engine's mark on its own files: 0, none here. */
    public static int apiIsRDEncyptVideo(String path) {
        return 0;
    }

    public static void apiRDVideoEncypt(String path) {
    }

    public static void clearAllResource() {
        osd = null;
    }

    public static void onDestory() {
        callBack = null;
        zoomHandler = null;
        osd = null;
    }
}
