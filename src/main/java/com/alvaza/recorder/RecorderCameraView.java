/*
 * Runs a camera preview inside a GL view. It opens the legacy Camera on a private HandlerThread,
 * feeds each preview frame to the renderer through RecorderPreviewUtil, and drives Recorder and
 * AudioRecorder for recording. Surface, camera and frame events become small integer messages
 * handled in handleMessage, so camera open, close and switch always run on that one thread.
 * Recording and still shots depend on shared flags: ready, previewRunning, audioStartPending,
 * restarting, and pendingShot under shotLock. The surface must report ready before the camera
 * opens, and the camera must be open before a blocked startRecord can go ahead.
 */
package com.alvaza.recorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;

import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.internal.editor.SurfaceRenderer;
import com.alvaza.internal.editor.utils.EditorLog;
import com.alvaza.internal.view.GL2ViewBase;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderTextureCallBackEx;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.CameraMedia;
import com.alvaza.recorder.modal.PreviewProcessor;
import com.alvaza.recorder.modal.VideoConfig2;
import com.alvaza.recorder.CameraParamHelper;
import com.alvaza.recorder.ErrorLogger;
import com.alvaza.recorder.FocusHelper;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.init.InitChecker;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the camera's preview callback, as the Handler.Callback for its own worker thread, and
 * as the audio sink, so frames, control messages and audio samples all come in through this one
 * object.
 */
class RecorderCameraView extends GL2ViewBase implements Camera.PreviewCallback, Handler.Callback, AudioRecorder.AudioListener {
    private static final String TAG = "RecorderCore(Preview)";
    /**
     * Null when simulated recording is enabled; code on the non-simulated paths calls it without a
     * null check.
     */
    private Recorder recorder;
    private AudioRecorder audioRecorder;
    private Camera.CameraInfo cameraInfo;
    private ICameraZoomHandler zoomHandler;
    private Camera camera;
    /**
     * Bound to handlerThread's looper, so every message and posted Runnable runs in order on that
     * single thread.
     */
    private final Handler handler;
    private HandlerThread handlerThread;
    private int cameraId;
    private SurfaceRenderer renderer;
    private final RecorderPreviewUtil previewUtil;
    private SurfaceTexture surfaceTexture;
    private CameraMedia cameraMedia;
    /**
     * Set on the first surface-ready message and cleared after openCamera reports notifyPrepared,
     * so the prepared event is sent once per surface.
     */
    private boolean previewStartPending;
    private boolean previewRunning;
    private boolean torchOn;
    /**
     * True once the renderer's surface texture exists; onInitializing clears it so the next
     * surface-ready message runs the open sequence again.
     */
    private boolean ready;
    /**
     * Marks a startRecord that was deferred because recording was blocked; the request's arguments
     * are stored in the three pending fields below.
     */
    private boolean audioStartPending;
    private String pendingRecordPath;
    private String pendingCachePath;
    private double pendingProgressSec;
    /**
     * Delay in ms before the next fetch-frame message; the add* methods set it to 100 and case 4
     * sets it back to 0, so only one frame is held back.
     */
    private int frameDelay;
    /**
     * While true, onPreviewFrame posts no fetch-frame messages; restartPreview sets it and the
     * add* methods clear it.
     */
    private boolean restarting;
    /**
     * Volatile because switchCamera sets it on the caller's thread and openCamera clears it on the
     * handler thread.
     */
    private volatile boolean switching;
    private int deviceRotation;
    private boolean shotInProgress;
    /**
     * Guarded by shotLock; non-null from requestShot until onFrameCaptured hands the request to a
     * background save.
     */
    private ShotRequest pendingShot;
    private final Object shotLock = new Object();

    /**
     * The handler thread starts before anything else so every message sent from here on has a
     * looper to run on. The recorder callback drops the live AudioRecorder on any record event,
     * whatever state or info it carries.
     */
    public RecorderCameraView(Context context) {
        super(context);
        handlerThread = new HandlerThread("RecorderPThread-" + hashCode());
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        if (!settings().isEnableSimulateRecord()) {
            recorder = new Recorder(context, RecorderManager.getInstance().getRecordMode());
            recorder.setRecorderCallback(new Recorder.RecorderCallback() {

                // Stops and clears audio capture so startAudio creates a fresh AudioRecorder for
                // the next recording.
                @Override
                public void onRecordEvent(int state, String info) {
                    if (audioRecorder != null) {
                        audioRecorder.stop();
                        audioRecorder = null;
                    }

                }

            });
        }
        previewUtil = new RecorderPreviewUtil(getContext(), renderer, recorder, handler);
    }

    /**
     * Caps the renderer at the smallest of the larger display side, 1280, the preview max and the
     * output max. Example: a 1080x2340 display with preview max 1920 and output max 960 gives
     * min(1920, min(2340, 1280)) = 1280, then min(960, 1280) = 960.
     */
    private void configureRenderer() {
        final int sysN = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
        int i = Math.min(settings().getPreviewMaxSize(), Math.min(sysN, 1280));
        i = Math.min(settings().getOutputMaxSize(), i);
        renderer.setMaxSize(i);
    }

    /**
     * Clamps the device count to the range 1..2, so 0 reported cameras still gives 1 and 3 gives
     * 2; the switch logic cycles camera ids modulo this value.
     */
    private int cameraCount() {
        return Math.max(1, Math.min(2, Camera.getNumberOfCameras()));
    }

    /**
     * Picks a supported preview size and writes it back into the video configuration, so later
     * readers such as onPreviewFrame see the size the camera really delivers.
     */
    private void configurePreview() {
        int cameraOri = CameraParamHelper.getCameraOrientation(getContext(), cameraId);
        Camera.Size size;
        try {
            Camera.Parameters parameters = camera.getParameters();

            if (settings().isEnableLowPreview()) {
                RecorderManager.IntPair intPair = CameraParamHelper.getLowPreviewSize(camera, parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(intPair.width, intPair.height);
                settings().getVideoConfiguration().setSize(intPair.width, intPair.height);
            } else {
                // Starts from the configured size; clipPreviewSize or matchPreviewSize then
                // adjusts this Size against the supported list before it is applied.
                size = camera.new Size(settings().getVideoConfiguration().getWidth(), settings().getVideoConfiguration().getHeight());
                if(settings().isEnableCameraAutoClip() && !settings().isEnableRecordingHint()) {
                    CameraParamHelper.clipPreviewSize(settings().getRecordMode(), cameraOri, size, parameters.getSupportedPreviewSizes());
                }else{
                    CameraParamHelper.matchPreviewSize(size, parameters.getSupportedPreviewSizes());
                }
                settings().getVideoConfiguration().setSize(size.width, size.height);
                parameters.setPreviewSize(size.width, size.height);
            }

            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "preparePreview->" + e.getMessage());
            // Fallback after any failure: starts again from a 640x480 baseline matched to the
            // supported sizes. Unlike the first path, the low-preview branch here checks for a
            // null result.
            size = camera.new Size(640, 480);
            Camera.Parameters parameters = camera.getParameters();
            if (settings().isEnableLowPreview()) {

                RecorderManager.IntPair intPair = CameraParamHelper.getLowPreviewSize(camera, parameters.getSupportedPreviewSizes());
                if (intPair != null) {
                    parameters.setPreviewSize(intPair.width, intPair.height);
                    settings().getVideoConfiguration().setSize(intPair.width, intPair.height);
                } else {
                    CameraParamHelper.matchPreviewSize(size, parameters.getSupportedPreviewSizes());
                    parameters.setPreviewSize(size.width, size.height);
                    settings().getVideoConfiguration().setSize(size.width, size.height);
                }
            } else {
                CameraParamHelper.matchPreviewSize(size, parameters.getSupportedPreviewSizes());
                parameters.setPreviewSize(size.width, size.height);
                settings().getVideoConfiguration().setSize(size.width, size.height);
            }
            camera.setParameters(parameters);
        }
        // Refreshes the front-camera flag from the actual camera id, which isFrontFacing and
        // handFocus read.
        updateCameraInfo(cameraId);

    }

    /**
     * Drops queued fetch-frame and close messages, then queues exactly one close-camera message so
     * the camera is released on the handler thread.
     */
    private void cancelPendingCallbacks() {
        handler.removeMessages(4);
        handler.removeMessages(8);
        handler.obtainMessage(8).sendToTarget();
    }

    private RecorderSettings settings() {
        return RecorderManager.getInstance().getSettings();
    }

    /**
     * Turns audio on for the recorder. It creates an AudioRecorder only when an audio config
     * exists and none is running; otherwise it only restarts encoding on the one already
     * recording.
     */
    private void startAudio() {
        if (recorder == null) {
            return;
        }
        recorder.setAudioError(false);
        recorder.setAudioEnabled(true);
        // With no audio config and no live recorder, neither branch does anything, and recording
        // goes on without audio capture.
        if (RecorderManager.getInstance().getSettings().getAudioConfig() != null && audioRecorder == null) {
            try {
                audioRecorder = new AudioRecorder(RecorderManager.getInstance().getSettings().getAudioConfig(), this);
                audioRecorder.start();
                recorder.startAudioEncode();
            } catch (Exception e) {
                recorder.setAudioEnabled(false);
                recorder.stopRecord(false);
                audioRecorder = null;
                RecorderManager.getInstance().notifyError(-3, "Audio recorder start failed," + e.getMessage());
                ErrorLogger.logException(e);
            }
        } else {
            if (audioRecorder != null) {
                if (audioRecorder.isRecording()) {
                    try {
                        recorder.startAudioEncode();
                    } catch (RecorderException e) {
                        RecorderManager.getInstance().notifyError(-4, "Audio recorder start failed," + e.getMessage());
                    }
                }
            }
        }
        // Cleared on every path, including the early-out branches, so a deferred start is tried at
        // most once per openCamera.
        audioStartPending = false;
    }

    /**
     * Applies frame rate, focus, white balance, zoom, torch and stabilization to the open camera.
     * It returns false when there is no camera or any parameter is rejected; openCamera ignores
     * the result.
     */
    @SuppressLint("NewApi")
    private boolean applyParameters() {
        if (camera == null) {
            EditorLog.warn(TAG, "The Camera is closed the time!");
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();

            // The frame rate is passed scaled by 1000, so a 30 fps setting is passed as 30000.
            CameraParamHelper.setPreviewFrameRate(parameters, settings().getPreviewFrameRate() * 1000);

            final List<String> modes = parameters.getSupportedFocusModes();
            // Continuous-video focus is preferred; handFocus only uses camera.autoFocus when this
            // leaves FOCUS_MODE_AUTO in place.
            if (CameraParamHelper.isSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, modes)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            } else if (CameraParamHelper.isSupported(Camera.Parameters.FOCUS_MODE_AUTO, modes)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            parameters.setRecordingHint(RecorderManager.getInstance().getSettings().isEnableRecordingHint());
            parameters.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);

            // Spot metering is used on the front camera only when the driver lists it among its
            // auto-exposure values.
            if (isFrontFacing()) {
                String str = parameters.get("auto-exposure-values");
                if (str != null && str.contains("spot-metering")) {
                    parameters.set("auto-exposure", "spot-metering");
                }
            }
            // Keeps the zoom level the zoom handler holds, so it survives a camera switch or
            // reopen.
            if (parameters.isZoomSupported() && zoomHandler != null) {
                parameters.setZoom(zoomHandler.getZoomValue());
            }
            // Reapplies the torch state that setTorch recorded while no camera was open.
            if (CameraParamHelper.isSupported(Camera.Parameters.FLASH_MODE_TORCH, parameters.getSupportedFlashModes())) {
                parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            }
            if (settings().isToggleVideoStabilization()) {
                parameters.setVideoStabilization(true);
            }
            CameraParamHelper.setExposureCompensation(camera, settings().getExposureCompensation());
            camera.setParameters(parameters);
        } catch (Exception e) {
            ErrorLogger.logMessage("setCameraParameters->" + e.getMessage() + "..");
            return false;
        }
        return true;
    }

    /**
     * Does nothing until the surface is ready. In mode 3 it starts the fetch-frame loop directly;
     * otherwise it replaces any queued open-camera message with a single new one.
     */
    private void scheduleStartPreview() {
        if (!ready) {
            return;
        }
        // record mode 3 renders without a camera
        if (RecorderManager.getInstance().getRecordMode() == 3) {
            handler.sendEmptyMessage(4);
        } else {
            handler.removeMessages(2);
            handler.obtainMessage(2).sendToTarget();
        }

    }

    /**
     * Stops an active recording first, then empties the handler queue before queueing the close
     * message.
     */
    private synchronized void stopCamera() {
        if (isPreviewRunning()) {
            stopRecording();
        }
        // Removes every pending message and Runnable, including the 2-second focus timeouts and a
        // queued open or switch.
        handler.removeCallbacksAndMessages(null);
        cancelPendingCallbacks();
    }

    /**
     * Runs on the handler thread. The order matters: the preview size and parameters must be set
     * before setPreviewTexture and startPreview, and previewRunning must be true before the
     * deferred recording starts, because isRecordBlocked checks it.
     */
    private synchronized void openCamera() {
        try {
            camera = Camera.open(cameraId);
            if (camera != null) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, cameraInfo);
                if (zoomHandler != null) {
                    zoomHandler.setMainCamera(camera);
                }
                // Must come before applyParameters because it calls setParameters itself and
                // updates the video configuration size that the rest of this method reads.
                configurePreview();
                applyParameters();
                if (zoomHandler != null) {
                    zoomHandler.initializeZoom();
                }
                int cameraOri = CameraParamHelper.getCameraOrientation(getContext(), cameraId);
                // Rethrowing sends a texture failure to the outer catch, which releases the camera
                // and reports error -2.
                try {
                    camera.setPreviewTexture(surfaceTexture);
                    camera.setPreviewCallback(this);
                } catch (IOException e) {
                    e.printStackTrace();
                    throw e;
                }
                camera.startPreview();

                // Runs after startPreview; for the front camera this only marks a pending
                // focus-first shot as done.
                focusCenter();

                previewRunning = true;
                // Lets switchCamera accept the next request only after the new camera is fully
                // running.
                switching = false;
                // A startRecord that arrived while recording was blocked left audioStartPending
                // set. Recording and audio start now that previewRunning is true.
                if (audioStartPending) {
                    startPendingRecord();
                }
                previewUtil.bindCamera(cameraOri, cameraMedia);
                String msg = String.format(Locale.getDefault(), "Use camera %d ,facing front:%s", cameraId, isFrontFacing());
                // Reports the surface prepared once per surface, along with the chosen camera id
                // and facing in the message, or -401 when authorization fails.
                if (previewStartPending) {
                    if (RecorderManager.isEditorAuthorized()) {
                        RecorderManager.getInstance().notifyPrepared(1, msg, surfaceTexture);
                    } else {
                        RecorderManager.getInstance().notifyPrepared(-401, "Auth failed", null);
                    }
                    previewStartPending = false;
                }
                if (RecorderManager.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderManager.getInstance().getTextureCallBack())
                            .onGetCameraPreviewSize(settings().getPreviewWidth(), settings().getPreviewHeight(), cameraOri);
                }
                RecorderManager.getInstance().notifyCamera(1, msg);

            }
        } catch (Exception e) {
            // Any failure in the sequence frees the camera and clears switching, so a later
            // switchCamera is not refused forever.
            if (camera != null) {
                camera.release();
                camera = null;
            }
            RecorderManager.getInstance().notifyCamera(-2, e.getMessage());
            EditorLog.error(TAG, "Camera open failed," + e.getMessage());
            e.printStackTrace();
            switching = false;
        }
    }

    /**
     * Only acts when both the preview flag and the camera are set, so calling it twice, as release
     * can, is harmless.
     */
    private synchronized void closeCamera() {
        if (previewRunning && camera != null) {
            camera.stopPreview();
            try {
                // The texture and both callbacks are detached before release so no late frame
                // reaches onPreviewFrame with a dead camera.
                camera.setPreviewTexture(null);
            } catch (IOException ignored) {
            }
            camera.setPreviewCallback(null);
            camera.setPreviewCallbackWithBuffer(null);
            previewRunning = false;
            camera.release();
            camera = null;
        }
    }

    /**
     * Replays a startRecord that was deferred, using the stored path, cache path and seconds; a
     * failure clears audioStartPending and is only logged.
     */
    private void startPendingRecord() {
        try {
            recorder.prepareRecord(pendingRecordPath, pendingCachePath, pendingProgressSec);
            recorder.setRotation(getDisplayRotation());
            startAudio();
        } catch (Exception e) {
            audioStartPending = false;
            EditorLog.error(TAG, "prepareRecord->" + e.getMessage());
        }
    }

    /**
     * Returns false without touching any handler until the surface is ready.
     */
    public boolean removeAllMedia() {
        return previewUtil != null && ready && previewUtil.getMediaHandler().removeAll();
    }

    public boolean removeAllFilters() {
        return previewUtil != null && ready && previewUtil.getFilterHandler().removeAll();
    }

    public boolean isAudioReady() {
        return recorder != null && recorder.isAudioReady();
    }

    /**
     * Created lazily from the preview filter settings; restartPreview and openCamera pass this
     * same instance to bindCamera.
     */
    public MediaObject getCameraMedia() {
        if (cameraMedia == null) {
            cameraMedia = new CameraMedia(previewUtil.getFilterSettings());
        }
        return cameraMedia;
    }

    public Camera.Parameters getParameters() {
        return camera != null ? camera.getParameters() : null;
    }

    public Recorder getRecorder() {
        return recorder;
    }

    /**
     * Runs on the handler thread. It returns false except for a repeated surface-ready message, so
     * under the Handler contract the Handler's own handleMessage also sees most messages.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // surface prepared
                if (msg.arg1 == 1) {
                    // A second surface-ready message with status 1 is swallowed until
                    // onInitializing clears ready.
                    if (ready) {
                        return true;
                    }
                    ready = true;
                    previewStartPending = true;
                    // In mode 0 the id comes from the front-facing flag when there are two
                    // cameras; with one camera it always falls back to the back id.
                    if (RecorderManager.getInstance().getRecordMode() == 0) {
                        if (isFrontFacing() && cameraCount() > 1) {
                            cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        } else {
                            cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                        }
                    }
                    scheduleStartPreview();
                } else {
                    // Status other than 1, such as -6 from onSurfaceReady, is passed on to
                    // notifyPrepared together with the current texture.
                    String info = msg.obj == null ? null : msg.obj.toString();
                    RecorderManager.getInstance().notifyPrepared(msg.arg1, info, surfaceTexture);
                }

                break;
            case 2: // open camera
                openCamera();
                break;
            case 3: // switch camera
                closeCamera();
                // Example: with two cameras the id goes 0 to 1 or 1 to 0; with one camera (0 + 1)
                // % 1 keeps id 0.
                cameraId = (cameraId + 1) % cameraCount();
                openCamera();
                break;

            case 4: // fetch frame
                synchronized (this) {
                    // Clears the one-shot delay set by the add* methods.
                    frameDelay = 0;
                    previewUtil.updateFrame();
                    // In mode 3 no camera drives frames, so this reschedules itself every 16 ms
                    // while the view is attached. Before KitKat, where isAttachedToWindow is not
                    // available, it loops without that check.
                    if (RecorderManager.getInstance().getRecordMode() == 3 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || isAttachedToWindow())) {
                        handler.sendEmptyMessageDelayed(4, 16);
                    }
                }

                break;
            case 8: // close camera
                closeCamera();
                break;
            case 5:
                // arg1 1 (from enableRecordAudio) enables recording in the preview pipeline;
                // stopRecording sends arg1 0.
                if (previewUtil != null) {
                    previewUtil.setRecordEnabled(msg.arg1 == 1);
                }
                break;
            case 6:
                if (previewUtil != null) {
                    previewUtil.flushPreview();
                }
                break;
            case 7:
                if (previewUtil != null) {
                    previewUtil.releaseEffects();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Targets the view's centre in view pixels; handFocus maps these through FocusHelper using the
     * preview size.
     */
    public void focusCenter() {
        handFocus(true, getWidth() / 2, getHeight() / 2, null);
    }



    void flushPreview() {
        handler.sendEmptyMessage(6);
    }

    public boolean isTorchOn() {
        return torchOn;
    }

    public boolean isRecorderStarted() {
        if (recorder != null) {
            return recorder.isStarted();
        }
        return false;
    }

    /**
     * Pushes the manager's encoder type (as its ordinal) and mute state into the recorder; it does
     * nothing in simulated mode.
     */
    public void applyRecorderConfig() {
        if (recorder != null) {
            recorder.setEncoderType(RecorderManager.getInstance().getEncoderType().ordinal());
            recorder.setMute(RecorderManager.getInstance().isAudioMuted());
        }
    }

    /**
     * Reports 0 whenever the preview is not running.
     */
    public int getCameraOrientation() {
        return previewRunning && cameraInfo != null ? cameraInfo.orientation : 0;
    }

    /**
     * Runs for every camera frame. It forwards the raw bytes with the configured video size, then
     * queues a fetch-frame message so the GL side updates on the handler thread.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera paramCamera) {
        if (camera == null) {
            return;
        }
        // A null frame is reported with a 0x0 size instead of the configured one.
        if (RecorderManager.getInstance().getPreviewFrameCallback() != null) {
            VideoConfig2 size = settings().getVideoConfiguration();
            if (data != null)
                RecorderManager.getInstance().getPreviewFrameCallback().onPreviewFrame(data, size.getWidth(), size.getHeight());
            else
                RecorderManager.getInstance().getPreviewFrameCallback().onPreviewFrame(null, 0, 0);
        }
        synchronized (this) {
            // Checked under the same lock that restartPreview and the add* methods hold, so no
            // fetch message slips in while they change the pipeline.
            if (restarting) {
                return;
            }
            // Example: right after addBlendEffect frameDelay is 100, so this frame is fetched 100
            // ms late and the fetch itself resets the delay to 0.
            if (frameDelay > 0) {
                handler.sendEmptyMessageDelayed(4, frameDelay);
            } else {
                handler.sendEmptyMessage(4);
            }
        }


    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Queues the camera close and pauses the renderer before the base class tears the surface
     * down.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (this) {
            stopCamera();
            if (renderer != null) {
                renderer.pause();
            }
            super.surfaceDestroyed(holder);
        }
    }

    public boolean removeAllBlends() {
        return previewUtil != null && ready && previewUtil.getBlendHandler().removeAll();
    }

    public boolean isFrontFacing() {
        return settings().getVideoConfiguration().isFrontCamera();
    }

    /**
     * Reads the flag under the view's monitor, while requestShot and saveShot change it under
     * shotLock.
     */
    public synchronized boolean isShotInProgress() {
        return shotInProgress;
    }

    /**
     * Only allowed in mode 0 and when no switch is in flight. The front flag is updated now, on
     * the caller's thread, so isFrontFacing reflects the target camera before the handler thread
     * reopens it.
     */
    public boolean switchCamera() {
        if (handler == null || RecorderManager.getInstance().getRecordMode() != 0) {
            return false;
        }
        if (switching) {
            EditorLog.warn(TAG, "Camera switching...");
            return false;
        }
        switching = true;
        // Computes the same next id that case 3 will compute; the switching flag blocks a second
        // request from moving cameraId in between.
        updateCameraInfo((cameraId + 1) % cameraCount());
        handler.obtainMessage(3).sendToTarget();
        return true;
    }

    /**
     * arg1 1 makes case 5 call setRecordEnabled(true) on the preview.
     */
    public void enableRecordAudio() {
        handler.obtainMessage(5, 1, 0).sendToTarget();
    }

    public int getRecorderStatus() {
        return recorder != null ? recorder.getStatus() : -1;
    }

    /**
     * Mode 3 has no camera, so only readiness and the recorder's busy state matter; other modes
     * also need the camera preview running.
     */
    public boolean isRecordBlocked() {
        if (RecorderManager.getInstance().getRecordMode() == 3) {
            return !ready || recorder != null && recorder.isBusy();
        }
        return (!ready || !previewRunning) || (recorder != null && recorder.isBusy());
    }

    /**
     * Swaps 90 and 270 while leaving 0 and 180 alone. Example: 90 gives (90 + 180) % 360 = 270,
     * 270 gives 90, and 450 is first reduced to 90 and so gives 270.
     */
    public int getDisplayRotation() {
        int tmpRot = deviceRotation % 360;
        if (tmpRot % 180 != 0) {
            tmpRot = (tmpRot + 180) % 360;
        }
        return tmpRot;
    }

    public int getRecorderState() {
        return recorder != null ? recorder.getState() : -1;
    }

    /**
     * Resets the speed to 1.0 and tells the preview to stop recording frames (message 5 with arg1
     * 0) before stopping the encoder. Simulated mode only flips the preview flag and reports a
     * stop.
     */
    public boolean stopRecording() {
        previewUtil.setRecordSpeed(1.0d);
        handler.sendEmptyMessage(5);
        if (settings().isEnableSimulateRecord()) {
            previewUtil.setSimulateRecording(false);
            RecorderManager.getInstance().notifyRecordStop(1, null);
            return true;
        }
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder = null;
        }
        // Audio capture is stopped first so no further samples reach onAudioData after the encoder
        // stops.
        return recorder.stopRecord(true);
    }

    public void releaseEffects() {
        handler.sendEmptyMessage(7);
    }

    /**
     * Tears down in this order: camera close queued, recorder released, worker thread drained,
     * renderer released, camera closed directly, then effects dropped.
     */
    public void release() {
        stopCamera();
        if (recorder != null) {
            recorder.release();
        }
        if (handlerThread != null) {
            // quitSafely lets already-queued messages, including the close message from
            // stopCamera, run before the looper ends; quit drops them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            try {
                // Waits for the worker so no handler code touches the camera or renderer after
                // this point; an interrupt skips the wait.
                handlerThread.join();
            } catch (InterruptedException ignored) {
            }
            handlerThread = null;
        }
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }
        // Covers the case where the queued close did not run; when it did, camera is null and the
        // guard makes this a no-op.
        closeCamera();
        if (previewUtil != null) {
            previewUtil.getBlendHandler().removeAll();
            previewUtil.release();
        }

    }

    /**
     * Called by AudioRecorder on failure; it flags the error, disables audio, stops the recording
     * and reports -3, matching the failure path in startAudio.
     */
    @Override
    public void onAudioError() {
        recorder.setAudioError(true);
        recorder.setAudioEnabled(false);
        recorder.stopRecord(false);
        audioRecorder = null;
        RecorderManager.getInstance().notifyError(-3, "Audio recorder start failed,");
    }

    /**
     * With start true it also stops frame fetching until an add* call clears restarting. It
     * returns the result of removing all AE fragments.
     */
    public synchronized boolean restartPreview(boolean start) {
        if (previewUtil == null || !ready) return false;
        handler.removeMessages(4);
        // Passing false clears a stop set by an earlier call.
        restarting = start;
        PreviewProcessor processor = previewUtil.getFilterSettings().getProcessor();
        if (processor != null) {
            processor.setInitialized(false);
            if (cameraMedia != null) cameraMedia.reset();
            // The rebinding is posted so it runs on the handler thread after any queued camera
            // work, with the processor already marked uninitialized.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int ori = CameraParamHelper.getCameraOrientation(getContext(), cameraId);
                    previewUtil.bindCamera(ori, cameraMedia);
                }
            });
        }
        return previewUtil.getAEFragmentHandler().removeAll();
    }

    /**
     * Throws unless the library was initialized, then builds the renderer and wires its callbacks
     * to this view's state. setRenderer is called last, after every listener is attached.
     */
    @Override
    protected void onInitGL(boolean RGBA888, int majorVersion, int minorVersion) {
        if (InitChecker.isInitialized()) {
            setEGLContextClientVersion(3);
            setupEGL(RGBA888, majorVersion, minorVersion);

        } else {
            throw new IllegalStateException("RecorderCore not initialized!");
        }

        renderer = new SurfaceRenderer(this);
        // Mode 2 is passed straight to the renderer; its meaning lies inside SurfaceRenderer.
        renderer.setScaleMode(2);
        renderer.setRecordMode(settings().getRecordMode());
        configureRenderer();
        renderer.setRenderListener(new SurfaceRenderer.RenderListener() {
            @Override
            public void onInitializing(SurfaceRenderer view, int width, int height) {
                // A new surface size restarts the ready handshake, so the next onSurfaceReady
                // opens the camera again.
                ready = false;
                previewStartPending = false;
                previewUtil.setSize(width, height);
                LogUtil.i(TAG, String.format("onInitializing size:(%d,%d)", width, height));
            }

            @Override
            public void onRendererDestroyed(SurfaceRenderer view) {
                // Detaches the frame listener so a destroyed renderer gets no more frame
                // notifications.
                if (surfaceTexture != null) {
                    surfaceTexture.setOnFrameAvailableListener(null);
                }
                if (settings().isEnableSimulateRecord() || recorder == null) return;
                recorder.uninitializeTransmit();
            }

            // Returns 1 while a shot is pending and either needs no focus or has finished
            // focusing, and 0 otherwise.
            @Override
            public int getFrameState(SurfaceRenderer view) {
                synchronized (shotLock) {
                    if (pendingShot != null) {
                        if (!pendingShot.focusFirst || pendingShot.done) {
                            return 1;
                        }
                        return 0;
                    } else {
                        return 0;
                    }
                }
            }

            @Override
            public void onSurfaceReady(SurfaceRenderer view) {
                // The preview texture comes from previewUtil; without it the status is -6 and the
                // camera is never opened.
                surfaceTexture = previewUtil.getSurfaceTexture();
                int status = surfaceTexture != null ? 1 : -6;
                if (status == 1 && !settings().isEnableSimulateRecord() && recorder != null) {
                    recorder.attachRenderer(view);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        recorder.setSharedContext(EGL14.eglGetCurrentContext());
                }
                // Sends the result to case 1 on the handler thread, which either opens the camera
                // or reports the failure.
                handler.obtainMessage(1, status, 0).sendToTarget();
            }

            @Override
            public void onFrameEnd(SurfaceRenderer view, long frameTimeMillis) {
                if (RecorderManager.getInstance().getTextureCallBack() instanceof IRecorderTextureCallBackEx) {
                    ((IRecorderTextureCallBackEx) RecorderManager.getInstance().getTextureCallBack()).onDrawFrameEnd();
                }


            }


        });
        renderer.setMessageCallback(new SurfaceRenderer.MessageCallback() {
            @Override
            public void onMessage(SurfaceRenderer view, int clazz, int type, Object message) {
                RecorderManager.getInstance().notifyMessage(clazz, type, message);
            }
        });
        renderer.setCustomEventHandler(new SurfaceRenderer.CustomEventHandler() {
            // One 16-float array is reused for every frame's texture transform.
            private float[] matrix = new float[16];

            @Override
            public long handleEvent(SurfaceRenderer view, int textureId, int code, Object param) {
                if (RecorderManager.getInstance().getTextureCallBack() != null) {
                    surfaceTexture.getTransformMatrix(matrix);
                    int rid = RecorderManager.getInstance().getTextureCallBack().onDrawFrame(textureId, matrix, code);
                    // glFinish blocks until the callback's GL work is complete before the new
                    // texture id goes back to the renderer.
                    if ((rid > 0) && rid != textureId) {// 使用新的纹理时
                        GLES20.glFinish();
                    }
                    return rid;
                }
                return 0;
            }
        });

        // Applies the same condition as getFrameState under shotLock, so onFrameCaptured runs with
        // the lock held.
        renderer.setFrameCaptureCallback(new SurfaceRenderer.FrameCaptureCallback() {
            @Override
            public void onCapture(SurfaceRenderer view, Bitmap bitmap) {
                synchronized (shotLock) {
                    if (pendingShot == null) {
                        return;
                    }
                    if (!pendingShot.focusFirst || pendingShot.done) {
                        onFrameCaptured(bitmap);
                    }
                }
            }
        });
        setRenderer(renderer);
    }

    public void setEncodeEnabled(boolean enabled) {
        if (recorder != null) {
            recorder.setEncodeEnabled(enabled);
        }
    }

    public boolean applyBlendEffect(BlendEffectObject effectObject) {
        if (previewUtil != null && ready) {
            return previewUtil.getBlendHandler().apply(effectObject);
        }
        return false;
    }

    public void setFilterEnabled(boolean b) {
        PreviewProcessor.PreviewFilterSettings pfs = previewUtil.getFilterSettings();
        if (pfs != null)
            pfs.setFilterEnabled(b);
    }

    /**
     * Queries the camera with the given id directly, so it works before that camera is open, as
     * switchCamera needs.
     */
    private void updateCameraInfo(int cameraId) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);
        settings().getVideoConfiguration().setFrontCamera(cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * Stores the wanted state even without a camera so applyParameters applies it on the next
     * open. It returns true when a camera is open and no exception occurs, even if torch mode is
     * unsupported.
     */
    public boolean setTorch(boolean on) {
        torchOn = on;
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (CameraParamHelper.isSupported(Camera.Parameters.FLASH_MODE_TORCH, parameters.getSupportedFlashModes())) {
                    parameters.setFlashMode(torchOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                    camera.setParameters(parameters);
                }
                return true;
            } catch (Exception e) {
                EditorLog.error(TAG, "setFlashMode->" + e.getMessage() + "..");
                e.printStackTrace();
            }
        }
        return false;
    }

    public void onRecordProgress(int status, int progress, double sec) {
    }

    /**
     * Throws -4 when the preview is already recording. Otherwise it starts at once, or, when
     * recording is blocked, stores the request for openCamera to start later.
     */
    public void startRecord(String path, String cachePath, double progressSec) throws RecorderException {
        if (isPreviewRunning()) {
            throw new RecorderException(-4, "Recording...");
        }
        EditorLog.info(TAG, "startRecord(" + progressSec + "): " + path);
        // progressSec is passed to setRecordSpeed; stopRecording later resets the speed to 1.0.
        previewUtil.setRecordSpeed(progressSec);
        if (settings().isEnableSimulateRecord()) {
            RecorderManager.getInstance().notifyRecordStart(1, null);
            previewUtil.setSimulateRecording(true);
            return;
        }
        // The stored request is only started from openCamera, after previewRunning becomes true.
        if (isRecordBlocked()) {
            pendingRecordPath = path;
            pendingCachePath = cachePath;
            pendingProgressSec = progressSec;
            audioStartPending = true;
        } else {
            recorder.prepareRecord(path, cachePath, progressSec);
            recorder.setRotation(getDisplayRotation());
            startAudio();
        }
    }

    @Override
    public void setMuted(boolean muted) {
        recorder.setMute(muted);
    }

    /**
     * Runs on the audio thread for each captured buffer; a result of 0 or less is passed to
     * ErrorReporter.
     */
    @Override
    public void onAudioData(short[] data, int size) {
        int ret = recorder.audioEncodeAndTransmit(data, size);
        if (ret <= 0) {
            ErrorReporter.report(ret);
        }
    }

    public void setDeviceRotation(int rotation) {
        // the rotation is not changed while recording
        if (recorder == null || recorder.isRecording())
            return;

        if (deviceRotation != rotation) {
            deviceRotation = rotation;
        }
    }

    /**
     * Reports the preview's recording state, not whether the camera preview is running;
     * startRecord and stopCamera rely on this meaning.
     */
    @Override
    public boolean isPreviewRunning() {
        return previewUtil != null && previewUtil.isRecording();
    }

    public void setZoomHandler(ICameraZoomHandler handler) {
        this.zoomHandler = handler;
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty value) {
        PreviewProcessor.PreviewFilterSettings pps = previewUtil.getFilterSettings();
        if (pps != null && value != null)
            pps.setSkinBeauty(value);
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment adjustment) {
        PreviewProcessor.PreviewFilterSettings pps = previewUtil.getFilterSettings();
        if (pps != null)
            pps.setFaceAdjustment(adjustment);
    }
    public void setSmoothLevel(float level){
        if(previewUtil!=null){
            previewUtil.getFilterSettings().setSmoothLevel(level);
        }
    }

    public void setFilterPath(String filterPath) {
        if (previewUtil != null) {
            previewUtil.getFilterSettings().setFilterPath(getContext(), filterPath);
        }
    }

    /**
     * Like addBlendEffect and addMediaObject, it resumes frame fetching, drops queued fetches and
     * delays the next one by 100 ms before changing the pipeline.
     */
    public synchronized RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo info, RecorderAEFragmentCtrl.Parameters param) {
        if (previewUtil != null && ready) {
            restarting = false;
            handler.removeMessages(4);
            frameDelay = 100;
            return previewUtil.getAEFragmentHandler().add(getContext(), info, param);
        }
        return null;
    }

    public synchronized boolean applyAEFragment(AEFragmentInfo aeFragmentInfo) {
        if (previewUtil != null && ready) {
            return previewUtil.getAEFragmentHandler().apply(aeFragmentInfo);
        }
        return false;
    }

    public synchronized RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject object) {
        if (previewUtil != null && ready) {
            restarting = false;
            handler.removeMessages(4);
            frameDelay = 100;
            return previewUtil.getBlendHandler().add(object);
        }
        return null;
    }

    public synchronized RecorderMediaObjectCtrl addMediaObject(MediaObject obj, boolean before) {

        if (previewUtil != null && ready) {
            restarting = false;
            handler.removeMessages(4);
            frameDelay = 100;
            return previewUtil.getMediaHandler().add(obj, before);
        }
        return null;
    }

    public boolean addMedia(MediaObject obj) {
        if (previewUtil != null && ready) {
            return previewUtil.getMediaHandler().apply(obj);
        }
        return false;
    }

    public RecorderFilterEffectCtrl addEffect(EffectInfo info, int i) {
        if (previewUtil != null && ready) {
            return previewUtil.getFilterHandler().add(info, i);
        }
        return null;
    }

    public boolean addEffectInfo(EffectInfo info) {
        if (previewUtil != null && ready) {
            return previewUtil.getFilterHandler().apply(info);
        }
        return false;
    }

    /**
     * Front-facing or missing cameras complete at once so a focus-first shot is not held back.
     * Both focus paths also post a 2-second timeout that marks focus done in case the callback
     * never fires.
     */
    public void handFocus(boolean autoFocus, int focusX, int focusY, final AutoFocusCallback afc) {
        if (isFrontFacing()) {
            onFocusDone();
            return;
        }
        if (camera == null) {
            onFocusDone();
            return;
        }
        // camera.autoFocus is only used when the camera is in FOCUS_MODE_AUTO; continuous modes go
        // through FocusHelper with the tap point.
        if (autoFocus && Camera.Parameters.FOCUS_MODE_AUTO.equals(camera.getParameters().getFocusMode())) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera paramCamera) {

                        if (afc != null)
                            afc.onAutoFocus(success);
                        onFocusDone();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timeout runs on the handler thread; stopCamera's removeCallbacksAndMessages
            // cancels it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onFocusDone();
                }
            }, 2000);
        } else {
            // The view size and preview size are both passed so FocusHelper can map the view point
            // into preview space.
            int width = settings().getPreviewWidth();
            int height = settings().getPreviewHeight();
            FocusHelper.focusAt(camera, focusX, focusY, getWidth(), getHeight(), width, height, new AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success) {
                    if (afc != null)
                        afc.onAutoFocus(success);
                    onFocusDone();
                }
            });
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onFocusDone();
                }
            }, 2000);
        }
    }

    /**
     * Marks only focus-first shots, so the renderer's next frame passes the getFrameState and
     * onCapture checks.
     */
    private void onFocusDone() {
        synchronized (shotLock) {
            if (pendingShot != null && pendingShot.focusFirst) {
                pendingShot.done = true;
            }
        }
    }

    /**
     * Returns false while another shot is in progress. A 0 width or height is later replaced by
     * the captured frame's size.
     */
    public boolean requestShot(boolean needFocus, String outputFile, int outWidth, int outHeight, final int quality) {
        synchronized (shotLock) {
            if (shotInProgress) {
                return false;
            }
            pendingShot = new ShotRequest();
            if (needFocus) {
                pendingShot.focusFirst = true;
                // Called while holding shotLock; the lock is reentrant, so an immediate
                // onFocusDone from the front-facing path can still set done.
                focusCenter();
            } else {
                pendingShot.focusFirst = false;
            }
            pendingShot.outputPath = outputFile;
            pendingShot.width = outWidth;
            pendingShot.height = outHeight;
            pendingShot.quality = quality;
            shotInProgress = true;
        }
        return true;
    }

    public void requestShot(boolean needFocus, ShotPictureCallBack callback) {
        synchronized (shotLock) {
            if (shotInProgress) {
                return;
            }
            pendingShot = new ShotRequest();
            if (needFocus) {
                pendingShot.focusFirst = true;
                focusCenter();
            } else {
                pendingShot.focusFirst = false;
            }
            pendingShot.callback = callback;
            shotInProgress = true;
        }
    }

    public void setProcessorFlags(boolean skipOnCameraThread, boolean skipOnEglThread) {
        previewUtil.getFilterSettings().setProcessorFlags(skipOnCameraThread, skipOnEglThread);
    }

    /**
     * Runs from onCapture with shotLock held, so reading and clearing pendingShot here is
     * synchronized. The save goes to a thread pool so no encoding happens on the GL thread.
     */
    void onFrameCaptured(final Bitmap thing) {
        // Example: the callback overload leaves width 0, so a 720x1280 frame sets the request to
        // 720x1280.
        if (pendingShot.height == 0 || pendingShot.width == 0) {
            pendingShot.width = thing.getWidth();
            pendingShot.height = thing.getHeight();
        }
        final ShotRequest request = pendingShot;
        ThreadPoolUtils.executeEx(new Runnable() {
            @Override
            public void run() {
                saveShot(request, thing);
            }
        });
        // Cleared so later frames are not captured again; shotInProgress stays true until saveShot
        // finishes.
        pendingShot = null;
    }

    /**
     * Runs on a pool thread. It transforms the frame, then either gives it to the callback or
     * scales and crops it to the requested size and writes a JPEG. It always clears the shot state
     * at the end.
     */
    @SuppressLint("WrongThread")
    private void saveShot(ShotRequest request, Bitmap bmp) {
        Bitmap output = null;
        Bitmap bitmap = bmp;
        try {
            // mirror the captured frame
            Matrix matrix = new Matrix();
            // Together the rotate, negative scale and translate map (x, y) to (x, h − y), flipping
            // the frame top to bottom.
            matrix.postRotate(180, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
            matrix.postScale(-1, 1);
            matrix.postTranslate(bmp.getWidth(), 0);
            bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            bmp.recycle();
            // With a callback, the transformed bitmap goes to the caller and output stays null, so
            // the finally block recycles nothing.
            if (request.callback != null) {
                request.callback.onShotPicture(bitmap);
            } else {
                if (request.width != bitmap.getWidth() || request.height != bitmap.getHeight()) {
                    output = Bitmap.createBitmap(request.width, request.height, bitmap.getConfig());
                    Canvas canvas = new Canvas(output);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setFilterBitmap(true);
                    Rect src = new Rect();
                    // Aspect ratio of the target, e.g. 720x1280 gives 0.5625; fixClipRect fills
                    // src with the part of the source to draw at that ratio.
                    float ff = ((float) output.getWidth()) / output.getHeight();
                    MiscUtils.fixClipRect(ff, bitmap.getWidth(), bitmap.getHeight(), src);
                    canvas.drawBitmap(bitmap, src, new Rect(0, 0, output.getWidth(), output.getHeight()), paint);
                } else {
                    output = bitmap;
                }

                // The stream is closed even when compress throws, and any failure is reported as
                // -7.
                FileOutputStream fos = new FileOutputStream(request.outputPath);
                try {
                    output.compress(Bitmap.CompressFormat.JPEG, request.quality, fos);
                } finally {
                    fos.close();
                }
                RecorderManager.getInstance().notifyShot(1, request.outputPath);
            }
        } catch (Exception | OutOfMemoryError e) {
            if (request.callback != null) {
                request.callback.onShotFailed(-7, e.getMessage());
            } else {
                RecorderManager.getInstance().notifyShot(-7, e.getMessage());
            }
        } finally {
            // When sizes already match, output is the same object as bitmap, so it is recycled
            // once here and the check below skips it.
            if (output != null) {
                try {
                    output.recycle();
                } catch (Exception ignored) {
                }
            }
            if (request.callback == null) {
                if (bitmap != null && output != null && output != bitmap) {
                    try {
                        bitmap.recycle();
                    } catch (Exception ignored) {
                    }
                }
            }
            // Releases the single-shot guard so requestShot accepts a new request.
            synchronized (shotLock) {
                pendingShot = null;
                shotInProgress = false;
            }
        }
    }

    /**
     * Holds one still-capture request: either a callback or a file path with size and JPEG
     * quality, plus the focus-first flag.
     */
    private static class ShotRequest {
        boolean focusFirst;
        ShotPictureCallBack callback;
        String outputPath;
        int width;
        int height;
        int quality;
        /**
         * Set by onFocusDone; capture waits for it only when focusFirst is true.
         */
        boolean done;
    }

}
