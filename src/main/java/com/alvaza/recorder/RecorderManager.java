/*
 * Keeps one shared set of recorder state and sends app calls either to a camera preview view
 * placed in a host ViewGroup or to a custom frame source, chosen by the mode field. attach builds
 * the camera view and sets mode 0 or 3, getCustomSource sets mode 2, and reset returns everything
 * to mode -1. Settings, zoom, the filter parameter and the texture flags are kept here, so they
 * can be set before a view exists and pushed to it later. Events from the recorder go to the
 * registered callbacks, mostly by posting to the main thread. Media paths are mapped to short
 * numeric ids.
 */
package com.alvaza.recorder;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.alvaza.Music;
import com.alvaza.base.auth.LiveUtils;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.ireader.ExImageReader;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.CpuInfoReader;
import com.alvaza.base.lib.utils.DeviceSupportUtils;
import com.alvaza.base.lib.utils.LogUtil;
import com.alvaza.models.AEFragmentInfo;
import com.alvaza.models.BlendEffectObject;
import com.alvaza.models.EffectInfo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MusicFilterType;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.AutoFocusCallback;
import com.alvaza.recorder.api.ICameraZoomHandler;
import com.alvaza.recorder.api.IRecorderCallBack;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.IRecorderExtSourceCallBack;
import com.alvaza.recorder.api.IRecorderInfoCallBack;
import com.alvaza.recorder.api.IRecorderPreivewCallBack;
import com.alvaza.recorder.api.IRecorderSourceCustom;
import com.alvaza.recorder.api.IRecorderTextureCallBack;
import com.alvaza.recorder.api.OSDBuilder;
import com.alvaza.recorder.api.RecorderAEFragmentCtrl;
import com.alvaza.recorder.api.RecorderBlendEffectCtrl;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.recorder.api.RecorderFilterEffectCtrl;
import com.alvaza.recorder.api.RecorderMediaObjectCtrl;
import com.alvaza.recorder.api.ShotPictureCallBack;
import com.alvaza.recorder.modal.VideoConfig2;
import com.alvaza.recorder.CameraParamHelper;
import com.alvaza.recorder.ErrorLogger;
import com.alvaza.utils.MiscUtils;
import com.alvaza.utils.setup.NativeSetup;
import com.alvaza.utils.setup.WorkDirSetup;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

public class RecorderManager {
    private boolean debugEnabled;
    private boolean recordAudio = true;
    private boolean previewEnabled = true;
    private boolean textureReady;
    private boolean extSourceEnabled;
    /**
     * Set by deferStart while a source is active. notifyRecordEnd clears it and runs deferStart
     * again once a recording ends.
     */
    private boolean pendingRecord;
    private RecorderSettings settings = new RecorderSettings();
    /**
     * Source selector. It is -1 before attach or getCustomSource and after reset. It is 0 or 3 for
     * the camera view, with 3 when the callback is an IRecorderExtSourceCallBack, and 2 for the
     * custom source. Most entry points branch on it.
     */
    private int mode = -1;
    private RecorderCameraView cameraView;
    private CustomSource customSource;
    private IRecorderCallBack recordCallback;
    private IRecorderPreivewCallBack previewCallback;
    private IRecorderTextureCallBack textureCallback;
    private IRecorderInfoCallBack infoCallback;
    private Context appContext;
    private MusicController musicController;
    private ViewGroup container;
    /**
     * Kept in the range 0 to 1 by setZoomRatio and applied to the view again by notifyPrepared.
     */
    private float zoomRatio = 1f;
    private Class<?> previewClass;
    private OSDBuilder osdBuilder;
    /**
     * Countdown before recording, in milliseconds, set from seconds by setDelayMillis. 0 means no
     * delay.
     */
    private long delayMillis;
    private String appId;
    private String appName;
    private int maxRetry = 3;
    /**
     * Last filter string given to setCameraParam. notifyPrepared applies it again when the source
     * reports it is ready.
     */
    private String cameraParam;
    private MusicFilterType musicFilter = null;
    private int effectMode = -1;

    private static RecorderManager instance;


    /**
     * Maps id to path in insertion order. Ids come from resolvePathId.
     */
    private LinkedHashMap<String, String> pathIds = new LinkedHashMap<>();
    /**
     * Reverse index from path.hashCode() to id. It works as a cache, so a path seen before gets
     * its old id without opening the file again.
     */
    private SparseArray<String> hashIds = new SparseArray<>();

    /**
     * Handler on the main looper. Message 1 comes from postMessage and carries two status values,
     * which go to onGetRecordStatus with 0 as the third argument. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (recordCallback != null)
                        recordCallback.onGetRecordStatus(msg.arg1,
                                msg.arg2, 0
                        );
                    break;
            }
            return false;
        }
    });

    private RecorderManager() {
    }

    /**
     * Creates the single instance on the first call. Later calls return the same object, even
     * after reset, which clears its state but keeps the instance.
     */
    public static RecorderManager getInstance() {
        if (instance == null)
            instance = new RecorderManager();
        return instance;
    }


    /**
     * Maps the AlvaZaAuth result. Codes 1 and -1 give false; 0 and every other code give true, so
     * 2, for example, counts as authorized.
     */
    static boolean isEditorAuthorized(){
        int code=AlvaZaAuth.enableEditorBase();
        if (code==0){
            return true;
        }else if (code==1){
            return false;
        }else if (code==-1){
            return false;
        }else {
            return true;
        }

    }
    int getMode() {
        return mode;
    }

    public int getMaxExposure() {
        if (cameraView != null && cameraView.getParameters() != null)
            return cameraView.getParameters().getMaxExposureCompensation();
        return 0;
    }

    public boolean isCameraAvailable() {
        if (cameraView != null)
            return cameraView.isCameraAvailable();
        return false;
    }

    /**
     * Modes 0 and 3 ask the camera view whether it is prepared, and mode 2 asks the custom source.
     * Mode -1, or a missing object, gives false.
     */
    public boolean isCameraActive() {
        if (mode == 0 || mode == 3) {
            if (cameraView != null)
                return cameraView.isPrepared();
        }
        if (mode == 2) {
            if (customSource != null)
                return customSource.isPrepared();
        }
        return false;
    }

    public int getCameraIndex() {
        if (cameraView != null)
            return cameraView.getCameraIndex();
        return -1;
    }

    public boolean isCameraReady() {
        if (cameraView != null)
            return cameraView.isCameraReady();
        return false;
    }

    public boolean isMusicPrepared() {
        return getMusicController().isPrepared();
    }

    public boolean isRecordStarted() {
        if (cameraView != null)
            return cameraView.isRecordActive();
        return false;
    }

    IRecorderTextureCallBack getTextureCallback() {
        return textureCallback;
    }

    public boolean isSurfaceReady() {
        if (cameraView != null)
            return cameraView.isTorchOn();
        return false;
    }

    /**
     * Needs both a preview class or OSD builder and a camera view. hasBinding checks only the
     * first part.
     */
    public boolean isBound() {
        if (previewClass != null && cameraView != null)
            return true;
        if (osdBuilder != null && cameraView != null)
            return true;
        return false;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    /**
     * 清除 重置资源文件
     */
    public void reset() {
        // The handler queue is emptied first, so no pending status message reaches a callback that
        // is cleared below. Any exception stops the remaining steps and is only printed; System.gc
        // still runs.
        try {
            mode = -1;
            handler.removeCallbacksAndMessages(null);
            if (musicController != null)
                musicController.release();
            musicController = null;
            delayMillis = 0;
            pendingRecord = false;
            cameraParam = null;
            zoomRatio = 1f;
            previewCallback = null;
            // Goes through setTextureCallback rather than the field, so the texture flags are
            // cleared too and pushed to the camera view while it still exists.
            setTextureCallback(null, false);
            infoCallback = null;
            recordCallback = null;
            if (customSource != null) {
                customSource.release();
                customSource = null;
            }
            if (cameraView != null) {
                // Pending posts on the view's own handler are dropped before release, so none of
                // them run against a released view.
                if (cameraView.getHandler() != null)
                    cameraView.getHandler().removeCallbacksAndMessages(null);
                cameraView.release();
                cameraView = null;
            }
            previewClass = null;
            osdBuilder = null;

            if (container != null) {
                container.removeAllViews();
                container = null;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        System.gc();
    }

    public boolean isRecording() {
        return cameraView != null && cameraView.isRecording();
    }

    public boolean isBeautifyEnabled() {
        return getSettings().isEnableBeautify();
    }

    /**
     * Created on demand. reset drops the instance, so the first call after reset makes a fresh
     * controller.
     */
    public MusicController getMusicController() {
        if (musicController == null)
            musicController = new MusicController();
        return musicController;
    }

    public int getExposureCompensation() {
        return getSettings().getExposureCompensation();
    }

    public boolean isFrontCamera() {
        if (cameraView != null)
            return cameraView.isFrontCamera();
        return false;
    }

    /**
     * Returns the view's status only while the view is prepared and not recording. In every other
     * case, including when there is no view, it returns -28.
     */
    public int getStatusCode() {
        if (cameraView != null && cameraView.isPrepared() && !cameraView.isRecording())
            return cameraView.getRecorderStatus();
        return -28;
    }

    public boolean isExtSourceEnabled() {
        return extSourceEnabled;
    }

    public boolean switchCamera() {
        if (cameraView != null)
            return cameraView.switchCamera();
        return false;
    }

    public MediaObject getMediaObject() {
        if (cameraView != null) {
            return cameraView.getMediaObject();
        }
        return null;
    }

    public void flush() {
        if (cameraView != null)
            cameraView.focusCenter();
    }

    /**
     * Recreated if null, so callers always get a settings object.
     */
    RecorderSettings getSettings() {
        if (settings == null) {
            settings = new RecorderSettings();
        }
        return settings;
    }

    /**
     * In modes 0 and 3 this needs isCameraActive, which also checks the view. Mode 2 asks the
     * custom source, and mode -1 gives false.
     */
    public boolean isRecordingActive() {
        if (mode == 0 || (mode == 3 && cameraView != null)) {
            if (isCameraActive()) {
                return cameraView.isRecordingActive();
            }
        }
        if (mode == 2) {
            if (customSource != null)
                return customSource.isRecordingActive();
        }
        return false;
    }

    /**
     * Reported only while the view is prepared and recording; otherwise -1.
     */
    public int getCameraId() {
        if (cameraView != null && cameraView.isPrepared() && cameraView.isRecording())
            return cameraView.getCameraId();
        return -1;
    }

    public boolean isAutoFocus() {
        if (cameraView != null)
            return cameraView.isAutoFocus();
        return false;
    }

    public boolean isJellyBeanMr2() {
        return CoreUtils.hasJELLY_BEAN_MR2();
    }

    public boolean isRecordAudio() {
        return recordAudio;
    }


    /**
     * Unlike reset, this keeps the mode, the callbacks and the music controller reference. The
     * controller is released, but getMusicController hands out that same object again. Removing
     * the view uses container, which attach sets together with cameraView.
     */
    public void destroy() {
        if (cameraView != null) {
            container.removeView(cameraView);
            cameraView.release();
            cameraView = null;
        }
        // Called with false whether or not a view existed.
        RecorderCore.clearAllResource(false);
        if (musicController != null) {
            musicController.release();
        }
    }

    public int getMinExposure() {
        if (cameraView != null && cameraView.getParameters() != null)
            return cameraView.getParameters().getMinExposureCompensation();
        return 0;
    }

    /**
     * Always returns true.
     */
    public boolean clearPaths() {
        pathIds.clear();
        hashIds.clear();
        return true;
    }

    public boolean removeAllBlends() {
        if (cameraView != null)
            return cameraView.removeAllBlends();
        return false;
    }

    /**
     * Returns the live settings object, so changes made through it change this manager's settings.
     */
    public RecorderConfig getRecorderConfig() {
        return getSettings();
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    public boolean hasBinding() {
        if (previewClass != null)
            return true;
        if (osdBuilder != null)
            return true;
        return false;
    }

    /**
     * True only when a texture callback is set and the ready flag was last set true through
     * setTextureCallback.
     */
    public boolean isTextureReady() {
        return textureCallback != null && textureReady;
    }

    IRecorderPreivewCallBack getPreviewCallback() {
        return previewCallback;
    }


    MusicFilterType getMusicFilter() {
        return musicFilter;
    }

    int getEffectMode() {
        return effectMode;
    }

    /**
     * While the camera or custom source is active, the reset is deferred: pendingRecord is set,
     * and notifyRecordEnd calls this again after a recording ends. Otherwise the delay is zeroed
     * at once and the view's countdown is cleared.
     */
    public void deferStart() {
        if (isCameraActive()) {
            pendingRecord = true;
        } else {
            delayMillis = 0;
            if (cameraView != null)
                cameraView.clearDelay();
        }
    }

    /**
     * Reports a status through the prepared callback with no texture. For example,
     * postStatus(-202, null) reaches onPrepared(-202, null).
     */
    private void postStatus(int what, String path) {
        notifyPrepared(what, path, null);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void createCameraView(Context context) {
        // On API 23 and later, both the camera and audio permissions must be granted. Each missing
        // one is added to the message, separated by a comma, and reported as -101 through
        // onPermissionFailed, and no view is built. Earlier versions grant permissions at install,
        // so the view is created directly.
        if (Build.VERSION.SDK_INT >= 23) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Request permission ");
            boolean isShowMessage = false;
            if (MiscUtils.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                isShowMessage = true;
                stringBuilder.append(Manifest.permission.CAMERA);
            }
            if (MiscUtils.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (isShowMessage)
                    stringBuilder.append(",");
                stringBuilder.append(Manifest.permission.RECORD_AUDIO);
                isShowMessage = true;
            }
            if (isShowMessage) {
                if (recordCallback != null)
                    recordCallback.onPermissionFailed(-101, stringBuilder.toString());
            } else {
                cameraView = new RecorderCameraView(context);
            }
        } else {
            cameraView = new RecorderCameraView(context);
        }
    }

    /**
     * Returns false if the work directory cannot be set up; otherwise it returns the result of
     * initAuth. With useHS true, NativeSetup and ExImageReader are skipped, while the three later
     * native_init calls always run.
     */
    public boolean init(Context context, String id, String name, String dir, String appId, boolean useHS) {
        try {
            WorkDirSetup.init(context, new File(dir));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
        // appContext must be set before initAuth, which passes it to AlvaZaAuth and LiveUtils.
        appContext = context.getApplicationContext();
        this.appId = appId;
        CoreUtils.init(appContext);
        CpuInfoReader.readCpuAllInfo();

        if (CoreUtils.hasJellyBean() && !useHS)
            NativeSetup.init(context, null);
        if (CoreUtils.hasKitKat() && !useHS)
            ExImageReader.native_init();
        RecorderPreviewUtil.native_init();
        Recorder.native_init();
        RecordMediaPlayer.native_init();
        return initAuth(id, name);
    }

    /**
     * The callback is posted to the view's thread, but the pendingRecord check below runs at once
     * on the caller's thread.
     */
    void notifyRecordEnd(final int ret, final String path) {
        if (recordCallback != null && cameraView != null)
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    if (recordCallback != null)
                        recordCallback.onRecordEnd(ret, path);
                }
            });
        // The flag is cleared before deferStart runs so that deferStart can decide again. If the
        // source is still active it sets the flag anew; otherwise it clears the delay.
        if (pendingRecord) {
            pendingRecord = false;
            deferStart();
        }
    }

    /**
     * Stores the flag. When a view exists, the music controller is also pointed at the view's
     * recorder; startRecord calls this with the current flag to refresh that link.
     */
    public void setRecordAudio(boolean recordAudio) {
        this.recordAudio = recordAudio;
        if (cameraView != null) {
            getMusicController().setRecorder(cameraView.getRecorder());
        }
    }

    public void applyBeautify(boolean enable) {
        if (cameraView != null)
            cameraView.applyBeautify(enable);
    }

    public boolean restartPreview(boolean preview) {
        if (cameraView != null) {
            return cameraView.restartPreview(preview);
        }
        return false;
    }

    /**
     * 检查视频是否为加密视频
     *
     * @param s 视频路径
     */
    public int isVideoEncrypted(String s) {
        return Recorder.apiIsRDEncyptVideo(s);
    }

    /**
     * Posts onRecordBegin to the view's thread. When ret is 1 or more, the preview is also flushed
     * at once. Nothing happens without both a view and a callback.
     */
    void notifyRecordBegin(final int ret, final String path) {
        if (recordCallback != null && cameraView != null) {
            cameraView.post(new Runnable() {
                @Override
                public void run() {
                    if (recordCallback != null)
                        recordCallback.onRecordBegin(ret, path);
                }
            });
            if (ret >= 1)
                cameraView.flushPreview();
        }
    }


    /**
     * Same check as notifyRecordBegin, but it calls the callback directly on the caller's thread
     * and does not flush the preview.
     */
    void dispatchRecordBegin(final int ret, final String path) {
        if (recordCallback != null && cameraView != null)
            recordCallback.onRecordBegin(ret, path);
    }

    public void setPreviewEnabled(boolean enabled) {
        this.previewEnabled = enabled;
    }

    public boolean enableDisplay(boolean enable) {
        if (cameraView != null)
            return cameraView.setTorch(enable);
        return false;
    }

    /**
     * Works only for a path currently stored as a value. Removing through values() drops the first
     * entry holding that path. The hash cache entry is dropped only if it exists, so a later
     * resolvePathId reads the file again and gives a new id.
     */
    public boolean removePath(String path) {
        if (!TextUtils.isEmpty(path) && pathIds.containsValue(path)) {
            String id = hashIds.get(path.hashCode());
            pathIds.values().remove(path);
            if (!TextUtils.isEmpty(id))
                hashIds.remove(path.hashCode());
            return true;
        }
        return false;
    }

    /**
     * Posted to the main handler. The callback is checked again when the runnable runs, because
     * reset may clear it in between.
     */
    void notifyCamera(final int ret, final String path) {
        if (recordCallback != null && handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordCallback != null)
                        recordCallback.onCamera(ret, path);
                }
            });
    }


    /**
     * 视频加密
     *
     * @param path 原视频路径
     */
    public int encryptVideo(String path) {
        return Recorder.apiRDVideoEncypt(path);
    }

    /**
     * The mode is stored before updateFilter runs on the view. Always returns true, even without a
     * view.
     */
    public boolean setEffectMode(int effectMode) {
        this.effectMode = effectMode;
        if (cameraView != null)
            cameraView.updateFilter();
        return true;
    }

    public void setBeautify(boolean brightness) {
        getSettings().setEnableBeautify(brightness);
        if (cameraView != null)
            cameraView.setBeautifyEnabled(brightness);
    }

    public void setDebugEnabled(boolean enabled) {
        this.debugEnabled = enabled;
        LogUtil.enableDebug(enabled);
    }

    /**
     * Stored even without a view, so notifyPrepared can apply it once the source is ready.
     */
    public void setCameraParam(String param) {
        this.cameraParam = param;
        if (cameraView != null)
            cameraView.setFilter(param);
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Replaces every child of parent with a new camera view that fills it. The mode is set from
     * the callback type even if the view could not be built for lack of permissions.
     */
    public void attach(ViewGroup parent, IRecorderCallBack callback) {
        if (parent == null)
            throw new NullPointerException("RecorderCore got null parent.");
        // Stored before createCameraView, so a permission failure can be reported through this
        // callback.
        recordCallback = callback;
        container = parent;
        parent.removeAllViews();
        createCameraView(parent.getContext());
        if (cameraView != null)
            container.addView(cameraView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

        if (callback instanceof IRecorderExtSourceCallBack) {
            mode = 3;
        } else {
            mode = 0;
        }
    }

    /**
     * Seconds become milliseconds, with truncation: 1.5 gives 1500 and 0.0005 gives 0. A zero
     * result goes through deferStart, which may wait for the current recording to end. A nonzero
     * result is pushed to the view at once.
     */
    public RecorderManager setDelayMillis(float second) {
        delayMillis = (long) (second * 1000);
        if (delayMillis == 0)
            deferStart();
        else if (cameraView != null) {
            cameraView.updateDelay();
        }
        return this;
    }

    /**
     * Posted to the main thread and delivered only when the callback also implements
     * IRecorderCallBackShot.
     */
    void notifyScreenShot(final int ret, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (recordCallback != null && recordCallback instanceof IRecorderCallBackShot)
                    ((IRecorderCallBackShot) recordCallback).onScreenShot(ret, path);
            }
        });
    }

    /**
     * The value is always kept in settings. Without a view this returns true; with one it returns
     * the camera helper's result.
     */
    public boolean setExposure(int exposure) {
        getSettings().setExposureCompensation(exposure);
        if (cameraView != null)
            return CameraParamHelper.setExposureCompensation(cameraView.getCamera(), exposure);
        return true;
    }

    public boolean applyBlendEffect(BlendEffectObject effect) {
        if (cameraView != null)
            return cameraView.applyBlendEffect(effect);
        return false;
    }

    /**
     * True means the runnable was queued on the view, not that it has run.
     */
    public boolean runOnGlThread(Runnable runnable) {
        if (cameraView != null) {
            cameraView.postGlRunnable(runnable);
            return true;
        }
        return false;
    }

    public boolean applyEffect(EffectInfo effectInfo) {
        if (cameraView != null)
            return cameraView.applyEffect(effectInfo);
        return false;
    }

    public void setInfoCallback(IRecorderInfoCallBack mInfoCallback) {
        this.infoCallback = mInfoCallback;
    }

    /**
     * Called directly on the caller's thread, not through the handler.
     */
    void notifyInfo(final int what, final int extra,final Object obj) {
        if (infoCallback != null)
            infoCallback.onInfo(what, extra,obj);
    }

    public boolean setMusic(Music music) {
        return getMusicController().setMusic(music);
    }

    public void setRecorderMode(int mode) {
        if (cameraView != null)
            cameraView.setRecorderMode(mode);
    }

    public void setSkinBeauty(VisualFilterConfig.SkinBeauty skinBeauty) {
        if (cameraView != null)
            cameraView.setSkinBeauty(skinBeauty);
    }

    public void setFaceAdjustment(VisualFilterConfig.FaceAdjustment faceAdjustment) {
        if (cameraView != null)
            cameraView.setFaceAdjustment(faceAdjustment);
    }

    public void setZoomHandler(ICameraZoomHandler zoomHandler) {
        if (cameraView != null)
            cameraView.setZoomHandler(zoomHandler);
    }

    /**
     * "none", in any letter case, removes the filter by passing null; any other value, null
     * included, is passed through. Without a view, nothing is stored.
     */
    public void setVisualFilter(final String filterUri) {

            if (cameraView != null&&"none".equalsIgnoreCase(filterUri)) {
                cameraView.setFilter((String) null);
            } else if (cameraView != null) {
                cameraView.setFilter(filterUri);
            }
    }

    /**
     * Clamps to the range 0 to 1, so 1.5 becomes 1 and -0.2 becomes 0. The clamped value is kept
     * for notifyPrepared to apply again.
     */
    public void setZoomRatio(float ratio) {
        zoomRatio = Math.max(0, Math.min(ratio, 1));
        if (cameraView != null)
            cameraView.setZoomRatio(zoomRatio);
    }

    public void setCameraValue(int width, int height, double ratio) {
        if (cameraView != null)
            cameraView.setCameraValue(width, height, ratio);
    }

    private boolean initAuth(String accid, String mAppName) {
        // An empty id makes init return false; nothing is sent to AlvaZaAuth.
        if (TextUtils.isEmpty(accid))
            return false;
        if (!TextUtils.isEmpty(mAppName)) {
            // The stored app name is cut to 32 characters, so a 40-character name keeps its first
            // 32. AlvaZaAuth receives the name as passed, while LiveUtils receives the cut one.
            final int MAX_NAME_LENGTH = 32;
            if (mAppName.length() > MAX_NAME_LENGTH)
                this.appName = mAppName.substring(0, MAX_NAME_LENGTH);
            else appName = mAppName;
        } else appName = mAppName;
        AlvaZaAuth.init( appContext, accid, mAppName, appId);
        // LiveUtils is set up only when the OkHttp client class can be loaded. A missing class or
        // any failure in initApp is ignored, and the result stays true.
        try {
            Class.forName("okhttp3.OkHttpClient");
            LiveUtils.initApp(appContext, accid, appName);
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Setting a preview class clears any OSD builder, and setOsdBuilder does the reverse, so at
     * most one of them is held.
     */
    public void setPreviewClass(Class<?> osdClass) {
        this.osdBuilder = null;
        this.previewClass = osdClass;
    }

    public void setOsdBuilder(OSDBuilder osdBuilder) {
        this.previewClass = null;
        this.osdBuilder = osdBuilder;
    }

    /**
     * Copies the config into settings, then overrides the frame rate, sizes and hardware encoding.
     * The frame rate is capped, so 60 becomes 30 and 25 stays 25. A null config changes nothing.
     */
    public void applyConfig(RecorderConfig config) {
        if (config != null) {
            getSettings().applyChange(config);
            getSettings().setVideoFrameRate(Math.min(30, config.getVideoFrameRate()));
            int vw = config.getVideoWidth();
            int vh = config.getVideoHeight();
            VideoConfig2 videoConfig2 = getSettings().getVideoConfiguration();
            // On API 18 and later, the camera size depends on the output shape and the output size
            // comes from the config. For example, 720x1280 uses 1280x720 capture on API 19 and
            // later, or 640x480 before that, while 720x720 uses 1280x960. Older versions capture
            // and encode at 1280x960 and ignore the requested size.
            if (CoreUtils.hasJELLY_BEAN_MR2()) {
                if (vh != vw) {
                    if (CoreUtils.hasKitKat())
                        videoConfig2.setCameraSize(1280, 720);
                    else videoConfig2.setCameraSize(640, 480);
                } else videoConfig2.setCameraSize(1280, 960);
                videoConfig2.setVideoSize(vw, vh);
            } else {
                videoConfig2.setCameraSize(1280, 960);
                videoConfig2.setVideoSize(videoConfig2.getCameraWidth(), videoConfig2.getCameraHeight());
            }

            // Hardware encoding is turned off when the key frame time is 0 and the device check
            // for all key frames fails. Otherwise it needs API 18 and the config's own flag. The
            // settings field is read directly because getSettings above has already filled it.
            if (settings.getKeyFrameTime() == 0 && !DeviceSupportUtils.checkSupportAllKeyFrame()) {
                settings.setEnableHW(false);
            } else {
                settings.setEnableHW(CoreUtils.hasJELLY_BEAN_MR2() && config.isEnableHW());
            }

        }
    }


    /**
     * Posted to the main thread. reset can clear the callback before the runnable runs, so the
     * callback is checked again.
     */
    void notifyRecordFailed(final int ret, final String path) {
        if (recordCallback != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordCallback != null)
                        recordCallback.onRecordFailed(ret, path);
                }
            });
    }


    /**
     * 开始编码
     */
    public void startRecord(String path, String audio, double max) {
        // The maximum is clamped to the range 0.1 to 10, so 20 becomes 10 and 0 becomes 0.1.
        max = Math.max(0.1, Math.min(10, max));
        // On the camera path, a null audio path becomes an empty string and the audio flag is
        // applied again before recording. A RecorderException goes to onRecordFailed with its code
        // and message and is logged; any other exception is only logged.
        if (mode == 0 || (mode == 3 && cameraView != null)) {
            try {
                if (audio == null) audio = "";
                setRecordAudio(recordAudio);
                cameraView.startRecord(path, audio, max);
            } catch (RecorderException e) {
                notifyRecordFailed(e.getCode(), e.getMessage());
                ErrorLogger.log(e);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        // The custom source gets audio unchanged, and a failure there is reported but not logged.
        if (mode == 2) {
            if (customSource != null) {
                try {
                    customSource.startRecord(path, audio, max);
                } catch (RecorderException e) {
                    if (recordCallback != null)
                        notifyRecordFailed(e.getCode(), e.getMessage());
                }
            }
        }
    }


    public void focusAt(int x, int y, AutoFocusCallback callback) {
        if (cameraView != null)
            cameraView.focusAt(false, x, y, callback);
    }

    /**
     * 截图
     */
    public boolean takeShot(boolean autoSave, String by, int width, int height, int quality) {
        // Refuses while a shot is running, returning false without any callback. Otherwise it
        // returns the view's own result.
        if (cameraView != null) {
            if (cameraView.isShotInProgress())
                return false;
            return cameraView.takeShot(autoSave, by, width, height, quality);
        }
        return false;
    }


    /**
     * A shot already running is reported as -7 through onShotFailed. Once a new shot starts, this
     * returns true and the outcome goes to the callback.
     */
    public boolean takeShot(boolean autoSave, ShotPictureCallBack callback) {
        if (cameraView != null && callback != null) {
            if (cameraView.isShotInProgress()) {
                callback.onShotFailed(-7, "shooting...");
                return false;
            }
            cameraView.takeShot(autoSave, callback);
            return true;
        }
        return false;
    }


    /**
     * Before the callback is told, the stored camera parameter and zoom are pushed to the view, so
     * values set before the view existed take effect. The callback then runs on the main thread:
     * an IRecorderExtSourceCallBack also gets the SurfaceTexture, while other callbacks get only
     * the code and path.
     */
    void notifyPrepared(final int ret, final String path, final SurfaceTexture st) {
        setCameraParam(cameraParam);
        setZoomRatio(zoomRatio);
        if (recordCallback != null && handler != null)
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (recordCallback != null)
                        if (recordCallback instanceof IRecorderExtSourceCallBack) {
                            ((IRecorderExtSourceCallBack) recordCallback).onPrepared(ret, path, st);
                        } else
                            recordCallback.onPrepared(ret, path);
                }
            });
    }


    /**
     * Can be called from any thread, because delivery happens on the main looper.
     */
    void postMessage(int arg1, int arg2) {
        handler.obtainMessage(1, arg1, arg2).sendToTarget();
    }


    public void setPreviewCallback(IRecorderPreivewCallBack callback) {
        this.previewCallback = callback;
    }

    /**
     * A non-null callback marks the texture as ready. Null clears both the ready and the external
     * flags, here and on the view.
     */
    public void setTextureCallback(final IRecorderTextureCallBack callback, final boolean ext) {
        this.textureCallback = callback;
        setTextureFlags(callback != null, ext);
    }

    private void setTextureFlags(final boolean isReady, final boolean isExt) {
        textureReady = isReady;
        extSourceEnabled = isExt;
        if (cameraView != null)
            cameraView.setTextureFlags(isReady, isExt);
    }


    /**
     * Allowed only before attach or while already in mode 2. Otherwise -202 goes out through
     * onPrepared and null is returned. The source is created once and then reused.
     */
    public IRecorderSourceCustom getCustomSource(Context context) {
        if (mode != -1 && mode != 2) {
            postStatus(-202, null);
            return null;
        }
        boolean firstCall = mode == -1;
        mode = 2;
        try {
            if (customSource == null)
                customSource = new CustomSource(context);
            return customSource;
        } finally {
            // Status 1 is posted only on the first call from mode -1. Being in finally, it runs
            // after the return value has been computed; later calls in mode 2 post nothing.
            if (firstCall)
                postStatus(1, null);
        }
    }


    public void setMusicFilter(MusicFilterType filterType) {
        this.musicFilter = filterType;
        if (cameraView != null)
            cameraView.updateFilter();
    }

    /**
     * 获取path对应的id
     */
    public String resolvePathId(Context context, String path) {
        // Returns the cached id when the path's hash is known. Otherwise it opens the file or
        // asset and gives a new id only when available() reports bytes. Empty paths, missing
        // files, I/O errors and empty files give null and store nothing.
        InputStream inputStream = null;
        try {
            if (TextUtils.isEmpty(path))
                return null;
            if (!TextUtils.isEmpty(hashIds.get(path.hashCode())))
                return hashIds.get(path.hashCode());

            if (path.startsWith("asset://") && context != null) {
                String assetPath;
                if (path.startsWith("asset:///"))
                    assetPath = path.replace("asset:///", "");
                else assetPath = path.replace("asset://", "");
                inputStream = context.getAssets().open(assetPath);
            } else {
                inputStream = new FileInputStream(path);
            }
            if (inputStream.available() > 0) {
                // Ids are decimal strings starting at 111 and growing with the map size, so the
                // first path gets 111 and the second 112. An id still held after removePath is
                // skipped. After clearPaths, numbering starts at 111 again.
                int next = pathIds.size() + 111;
                while (pathIds.containsKey(String.valueOf(next)))
                    next++;
                String id = String.valueOf(next);
                pathIds.put(id, path);
                hashIds.put(path.hashCode(), id);
                return id;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {

        } finally {
            // Closes the stream on every exit, including an early return where it is still null.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            }
        }
        return null;
    }


    public RecorderAEFragmentCtrl addAEFragment(AEFragmentInfo aeFragmentInfo, RecorderAEFragmentCtrl.Parameters param) {
        if (cameraView != null) {
            return cameraView.addAEFragment(aeFragmentInfo, param);
        }
        return null;
    }

    public boolean setAEFragment(AEFragmentInfo aeFragmentInfo) {
        if (cameraView != null) {
            return cameraView.setAEFragment(aeFragmentInfo);
        }
        return false;
    }

    public RecorderMediaObjectCtrl addMediaObject(MediaObject object, boolean top) {
        if (cameraView != null) {
            return cameraView.addMediaObject(object, top);
        }
        return null;
    }

    public boolean setMediaObject(MediaObject object) {
        if (cameraView != null) {
            return cameraView.setMediaObject(object);
        }
        return false;
    }

    public RecorderBlendEffectCtrl addBlendEffect(BlendEffectObject effect) {
        if (cameraView != null) {
            return cameraView.addBlendEffect(effect);
        }
        return null;
    }

    /**
     * Added with 0 as the second argument; returns null without a view.
     */
    public RecorderFilterEffectCtrl addFilterEffect(EffectInfo effectInfo) {
        if (cameraView != null) {
            return cameraView.addFilterEffect(effectInfo, 0);
        }
        return null;
    }

    /**
     * Goes to the music controller, which is created on demand, so this works before attach.
     */
    public boolean addMusic(Music music) {
        return getMusicController().addMusic(music);
    }
    public List<String> getPathList(){
        return null;
    }

    /**
     * Value pair compared field by field.
     */
    public static class IntPair {
        public int first;
        public int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof IntPair)) {
                return false;
            }
            IntPair that = (IntPair) o;
            return (this.first == that.first) &&
                    (this.second == that.second);
        }

        @Override
        public int hashCode() {
            // Mixes the two fields, so (1, 2) gives 32715 and (2, 1) gives 65427. Pairs that
            // equals matches always get the same hash.
            return first * 32713 + second;
        }
    }

}
