/*
 * Runs a camera screen that records video in segments, or takes a photo, against an optional
 * template, then merges the segments and returns the result to the caller. onCreate reads the SDK
 * camera configuration, builds the layouts and the template handler, and that handler's listener
 * turns button presses into start/stop, countdown, beauty, camera switch and delete actions. The
 * nested IRecoder receives the recorder core's callbacks: status ticks update the running time and
 * the OSD, and each successful onRecordEnd appends the new file to mRecordVideoList and adds its
 * length to mRecordTotalTime. gotoEdit checks the minimum length and may record a watermark
 * trailer segment first; saveMedia then returns a single file or fast-exports all segments with
 * the template music. Closing goes through finishCamGate, which plays a closing animation before
 * the real finish unless mFinishWithoutGate is set.
 */
package com.dordavia;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.alvaza.Music;
import com.alvaza.PlayerControl;
import com.alvaza.VirtualAudio;
import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.ui.PreviewFrameLayout;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.ThreadPoolUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.internal.editor.EnhanceVideoEditor;
import com.alvaza.listener.ExportListener;
import com.alvaza.models.MediaObject;
import com.alvaza.models.VideoConfig;
import com.alvaza.models.VisualFilterConfig;
import com.alvaza.recorder.api.IRecorderCallBackShot;
import com.alvaza.recorder.api.RecorderConfig;
import com.alvaza.recorder.api.RecorderCore;
import com.alvaza.utils.ExportUtils;
import com.alvaza.utils.MiscUtils;
import com.dordavia.ae.model.AETemplateInfo;
import com.dordavia.api.SdkEntry;
import com.dordavia.database.HistoryMusicCloud;
import com.dordavia.fragment.helper.IFilterHandler;
import com.dordavia.manager.CameraConfiguration;
import com.dordavia.manager.VEOSDBuilder;
import com.dordavia.model.AudioMusicInfo;
import com.dordavia.ui.GlTouchView;
import com.dordavia.utils.AppConfiguration;
import com.dordavia.utils.CheckSDSize;
import com.dordavia.utils.PathUtils;
import com.dordavia.utils.StorageUtils;
import com.dordavia.utils.SysAlertDialog;
import com.dordavia.utils.Utils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 录制
 */
public class RecorderTemplateActivity extends AbstractRecordActivity implements IFilterHandler {
    private CameraConfiguration mCameraConfig;
    private RelativeLayout mCameraParent;

    protected FrameLayout mLayoutBlackScreen;
    private PreviewFrameLayout mCameraPreview;
    /**
     * Parity counter for the delete button: set to 1 when recording is pressed, reset to 0 by
     * goPreviewByCameraSizeMode and incremented on every delete. When a maximum time applies,
     * deleteVideo removes a segment only on an even count, so after recording the first delete
     * press only arms it and the second one removes.
     */
    private int mEven;
    //操作临时对象
    protected boolean mIsRecording;//录制结束处理逻辑
    /**
     * Created once per prepare in initCameraLayout; stopLiveOrRecordStream calls setSave on it, so
     * it must exist before any recording is stopped.
     */
    private IRecoder iListener;
    /**
     * Set when a stopped segment paused the background music, so that the next segment resumes
     * from there instead of seeking back to the music's start.
     */
    private boolean mIsPause;
    protected GestureDetector mGdBlackScreen;
    protected boolean mUseMediaRecorder = false;
    /**
     * Recorded segments in capture order; deleteVideo removes from the end and fastExport merges
     * them all. The files stay on disk until a cleanup loop deletes them.
     */
    private ArrayList<MediaObject> mRecordVideoList = new ArrayList<>();
    /**
     * Milliseconds, from the configured seconds times 1000; 0 means no limit and turns off the
     * automatic stop in onGetRecordStatus.
     */
    private int mVideoMaxTime = 0;//录制视频的时长限制
    private int mVideoMinTime = 0; //录制视频的时长限制
    private int mUIType = 0;//界面风格0----1----2----3----
    private boolean mUseMultiShoot = false;
    private boolean mIsSaveToAlbum = false;
    private boolean mEnableWatermark = false;
    private VEOSDBuilder mOsd = null;
    /**
     * Reused for several paths: the current segment while recording, the trailer segment, and then
     * the merged output written by fastExport.
     */
    private String mLocalSaveFileName;
    private String mLocalSavePicName;

    private VirtualAudio mAudioPlayer;
    private String mDefaultMusicPath;
    private AudioMusicInfo mAudioMusic;
    private CameraZoomHandler m_hlrCameraZoom;
    private RelativeLayout mTemplateCameraLayout;//模版录制显示的View
    /**
     * Equal to osdEnd after onCreate; onGetRecordStatus ends the trailer segment once its time
     * passes either value.
     */
    private int trailerTime = 0;//片尾添加时长
    private int osdHeader = 0;//片头开始时间
    private int osdEnd = 0;//片尾开始时间
    /**
     * Set by gotoEdit when the watermark trailer segment starts. From then on, status ticks only
     * watch for the trailer's end, music control is skipped, and onRecordEnd does not add the
     * trailer's length to mRecordTotalTime.
     */
    private boolean mStartTrailer = false;
    private boolean mLastEnableBeauty = false;//上次美颜的配置信息

    private boolean bSelectPhoto;
    private final int POSITION_REC = 1;
    private final int POSITION_PHOTO = 2;
    private int curPosition = POSITION_REC;
    private boolean mEnableBeauty = true;//是否支持美颜
    private boolean mEnableFrontMirror = false;//前景镜像
    private boolean mEnableFaceUnity = false;//高清美颜或者脸部道具添加
    private boolean hasJben_MR2 = false;
    private boolean isFullScreen = true;
    private int mRecordOrientation = 0;
    private boolean mTempEdit = false;//模版编辑
    private boolean mIsFrontCamera = true;//是否前置摄像头
    /**
     * Facing chosen at start and passed to the encoder config; mIsFrontCamera instead follows the
     * live camera after each switch or prepare.
     */
    private boolean isFrontCamera;
    private boolean mCanBeauty = false;//是否美颜
    private int mRecordTotalTime = 0;
    private int mCurrentTotalTime;
    /**
     * When true, finish() skips the closing animation and calls the superclass finish at once.
     */
    private boolean mFinishWithoutGate = false;
    private double mRecordSpeed = 1.0;//录制速度设置
    private boolean mEnabledRepeat = false;
    private boolean isSameStyle = false;

    /**
     * Cleared when the exit dialog chooses to save; onSaveSucceed then neither opens the preview
     * nor sets a result.
     */
    private boolean isGotoEdit = true;
    /**
     * Set by onStop when the camera could not be reset mid-recording; onRecordEnd then resets the
     * prepared state once the segment closes.
     */
    private boolean needPostRecycleCameraView;
    /**
     * Set just before the real finish so that a following onStop does not reset the camera a
     * second time.
     */
    private boolean isFinish = false;
    //------
    private RecorderFaceHandler mFaceHandler;//美颜
    private RecorderTempHandler mTemplateHandler;//模板

    /**
     * Intent extra keys shared by gotoRecorderTemplate, which writes them, and onCreate, which
     * reads them.
     */
    private static final String PARAM_AE = "ae_Info";
    private static final String PARAM_AE_SAME_STYLE = "ae_same_style";
    private static final String PARAM_AE_ENABLED_REPEAT = "ae_enabled_repeat";
    private static final String PARAM_AE_MEDIA = "ae_Info_media";
    private AETemplateInfo mAETemplateInfo;
    /**
     * Output orientation compared in onCheckLock; an orientation equal to this value leaves the
     * hint at 0.
     */
    private final int VIDEO_OUT_ORIENTAION = 0;//0 竖屏  1 横屏
    private int tempVideoOrientaion = 0;
    private GlTouchView mGlTouchView;

    /**
     * The context must be an Activity because it is cast to start this screen for a result; the
     * outcome returns to that activity's onActivityResult with the given request code.
     */
    static void gotoRecorderTemplate(Context context, AETemplateInfo info, ArrayList<MediaObject> list,
                                     boolean enabledRepeat, boolean sameStyle, int requestCode) {
        Intent intent = new Intent(context, RecorderTemplateActivity.class);
        intent.putExtra(PARAM_AE, info);
        intent.putExtra(PARAM_AE_MEDIA, list);
        intent.putExtra(PARAM_AE_ENABLED_REPEAT, enabledRepeat);
        intent.putExtra(PARAM_AE_SAME_STYLE, sameStyle);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle onCreate) {
        TAG = "RecorderActivity";
        //隐藏虚拟按键
        CoreUtils.hideVirtualBar(this);
        super.onCreate(onCreate);
        hasJben_MR2 = CoreUtils.hasJELLY_BEAN_MR2();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮

        // Clears preview and texture callbacks on the recorder core before this screen configures
        // it.
        RecorderCore.setPreviewCallBack(null);
        RecorderCore.setTextureCallBack(null);
        // Saved beauty preference, restored by resetBeautify each time the camera finishes
        // preparing.
        mLastEnableBeauty = AppConfiguration.enableBeauty();
        mCameraConfig = SdkEntry.getSdkService().getCameraConfig();
        mEnableBeauty = mCameraConfig.enableBeauty;
        mEnableFrontMirror = mCameraConfig.enableFrontMirror;
        mEnableFaceUnity = mCameraConfig.enableFaceU;
        // Config limits are whole seconds, e.g. 15 becomes 15000 ms to match the millisecond
        // totals used everywhere else.
        mVideoMaxTime = mCameraConfig.videoMaxTime * 1000;
        mVideoMinTime = mCameraConfig.videoMinTime * 1000;
        mUIType = 0;
        mUseMultiShoot = mCameraConfig.useMultiShoot;
        mIsSaveToAlbum = mCameraConfig.isSaveToAlbum;
        mEnableWatermark = mCameraConfig.enableWatermark;
        mIsFrontCamera = !mCameraConfig.dafaultRearCamera;
        isFrontCamera = mIsFrontCamera;
        // Clamped to 0..2000 ms: 1.5 s gives 1500, 3.5 s gives 2000, and a negative value gives 0.
        osdHeader = Math.max(0, Math.min(2000, (int) (mCameraConfig.cameraOsdHeader * 1000)));
        osdEnd = Math.max(0, Math.min(2000, (int) (mCameraConfig.cameraOsdEnd * 1000)));
        trailerTime = osdEnd;
        setContentView(R.layout.activity_camera_templet);

        if (CoreUtils.hasIceCreamSandwich()) {
            Utils.getRootView(this).setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Any system UI change other than exactly hidden navigation removes the black
                    // overlay, so it does not cover the screen while the bars are visible.
                    if (visibility != View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) {
                        mLayoutBlackScreen.setVisibility(View.GONE);
                    }
                }
            });
        }
        mAETemplateInfo = getIntent().getParcelableExtra(PARAM_AE);
        mEnabledRepeat = getIntent().getBooleanExtra(PARAM_AE_ENABLED_REPEAT, false);
        isSameStyle = getIntent().getBooleanExtra(PARAM_AE_SAME_STYLE, false);
        // A same-style session cannot run without a template, so it leaves at once without the
        // closing animation and skips the rest of setup.
        if (mAETemplateInfo == null && isSameStyle) {
            mFinishWithoutGate = true;
            finish();
            return;
        }
        initLayouts();
        // mUIType was just set to 0, so the first branch runs here; only the pre-4.3 check below
        // changes it, to 3.
        mRecordOrientation = 0;
        if (mUIType == 0) {
            isFullScreen = true;
            mRecordOrientation = mCameraConfig.orientation;
        } else if (mUIType == 1) {
            isFullScreen = false;
            mRecordOrientation = mCameraConfig.orientation;
        } else if (mUIType == 2) {
            isFullScreen = false;
        } else if (mUIType == 3) {
            isFullScreen = true;
            mRecordOrientation = mCameraConfig.orientation;
        }
        // Devices below Jelly Bean MR2 are forced into the full-screen style with the configured
        // orientation.
        if (!hasJben_MR2) {
            mUIType = 3;
            isFullScreen = true;
            mRecordOrientation = mCameraConfig.orientation;
        }

        checkPermission();
        // Resets segment state and decides whether the core's own beautify or the face handler
        // will supply beauty before the camera is configured.
        goPreviewByCameraSizeMode();

        // The face handler exists only when face effects are enabled; its hide-menu callback
        // brings back the template controls that onBeautify hides.
        if (mEnableFaceUnity) {
            byte[] pack = mCameraConfig.pack;
            mFaceHandler = new RecorderFaceHandler($(R.id.rl_faceUnity), this, pack, SdkEntry.getSdkService().getFaceUnityConfig());
            mFaceHandler.setListener(new RecorderFaceHandler.OnFaceListener() {
                @Override
                public void onHideMenu() {
                    mTemplateCameraLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        mTemplateCameraLayout = (RelativeLayout) $(R.id.rl_template_camera);
        mTemplateCameraLayout.setVisibility(View.VISIBLE);
        // True for types 0, 1 and 3; the lock flag passed is true only for type 1, so the default
        // type 0 passes false.
        if (mUIType == 3 || mUIType == 1 || mUIType == 0) {
            onCheckLock((mUIType == 1 || mUIType == 2));
        }
        // The audio player is created only when music playback is enabled, and later code that
        // uses it checks the same flag.
        if (mCameraConfig.enablePlayMusic) {
            initPlayer();
        }
        // Runs last because it reads mFaceHandler and the core beauty state to set the initial
        // beauty button.
        initTemplateHandler();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initLayouts() {
        // Runs first so the preview container gets its navigation-bar margins before the views
        // inside it are used.
        setMargins();
        imageView_top = (ImageView) $(R.id.ivOpenCamAnimTop);
        imageView_bottom = (ImageView) $(R.id.ivOpenCamAnimBottom);

        mLayoutBlackScreen = (FrameLayout) $(R.id.flBlackScreen);
        // A double tap on the black overlay hides it; the touch listener below forwards every
        // event to this detector.
        mGdBlackScreen = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLayoutBlackScreen.setVisibility(View.GONE);
                return true;
            }
        });
        mLayoutBlackScreen.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGdBlackScreen.onTouchEvent(event);
            }
        });

        // Without the internal recorder, the media recorder path is used and MP4 metadata writing
        // is turned off.
        if (!Utils.isUseInternalRecorder()) {
            mUseMediaRecorder = true;
            Utils.setCanWriteMP4Metadata(false);
        } else {
            Utils.setCanWriteMP4Metadata(true);
        }
        mGlTouchView = (GlTouchView) $(R.id.glTouch);
        // The touch view sends taps to glListener and pinch gestures to the zoom handler, which
        // initCameraLayout also gives to the core.
        mGlTouchView.setViewHandler(glListener);
        m_hlrCameraZoom = new CameraZoomHandler(this, null);
        mGlTouchView.setZoomHandler(m_hlrCameraZoom);
        mTemplateCameraLayout = (RelativeLayout) $(R.id.rl_template_camera);
    }

    private void initTemplateHandler() {
        mTemplateHandler = new RecorderTempHandler(mTemplateCameraLayout, this, getSupportFragmentManager(), isSameStyle);
        mTemplateHandler.setEnabled(6, mCameraConfig.enablePlayMusic);

        // Initial beauty button state: the face handler's setting on 4.3+ when it exists,
        // otherwise the core's, and off when beautify is unsupported or disabled in config.
        if (RecorderCore.isSupportBeautify() && mEnableBeauty) {
            if (hasJben_MR2 && mFaceHandler != null) {
                boolean enabledBeautify = mFaceHandler.isEnabledBeautify();
                mTemplateHandler.selectBeauty(enabledBeautify);
            } else {
                boolean beautyEnabled = RecorderCore.isBeautyEnabled();
                mTemplateHandler.selectBeauty(beautyEnabled);
            }
        } else {
            mTemplateHandler.selectBeauty(false);
        }

        mTemplateHandler.setListener(new RecorderTempHandler.OnTemplateListener() {
            // Debounce for record presses: a press within 1000 ms of the last accepted one is
            // ignored, e.g. presses at 5000 and 5800 ms start only one action.
            private long mLastClickTime;

            @Override
            public void onRecOrPhoto(int pos) {
                // Position 2 selects photo mode; any other value is treated as video.
                curPosition = pos;
                if (curPosition == POSITION_PHOTO) {
                    bSelectPhoto = true;
                } else {
                    bSelectPhoto = false;
                }
            }

            @Override
            public void onDelay() {
                // A countdown starts only when none is running and nothing is recording;
                // mRunnableWaiting then ticks once per second until it shoots or records.
                if (!m_bIsWaiting && !mIsRecording) {
                    m_bIsWaiting = true;
                    setViewVisibility(R.id.waiting_text, true);
                    mHandler.post(mRunnableWaiting);
                    finishCountdown = false;
                }
            }

            @Override
            public void onMusic() {
                onMusicYUN();
            }

            @Override
            public void onFullScreen() {
                //切换全屏与方形录制
                isFullScreen = !isFullScreen;
                onCheckLock(!isFullScreen);
                goPreviewByCameraSizeMode();
                onCameraPermissionGranted();
            }

            @Override
            public boolean onSwitchCamera() {
                onSwitchCameraButtonClick();
                // Returns true when the camera now in use is the rear one.
                return !mIsFrontCamera;
            }

            @Override
            public void onBack() {
                onBackPressed();
            }

            @Override
            public void onSetting() {//跳转至录制配置
                onConfigClick();
            }

            @Override
            public int onDelete() {
                return deleteVideo();
            }

            @Override
            public void onRecorder(MotionEvent event) {
                // Press starts or stops recording through onRecordButtonClick. Release takes the
                // photo in photo mode; in video mode a release later than the system long-press
                // timeout stops the recording, giving hold-to-record, while a quick tap leaves it
                // running until the next tap.
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        //按下开始录制
                        if (!bSelectPhoto) {
                            long now = SystemClock.uptimeMillis();
                            if (now - mLastClickTime >= 1000) {
                                mLastClickTime = now;
                                mEven = 1;
                                onRecordButtonClick();
                            }
                        }
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        //选择照片，截图
                        if (bSelectPhoto) {
                            // The photo uses the full-screen recorder size at quality 100 and goes
                            // to the album path only when album saving is configured.
                            EnhanceVideoEditor.char_ size = AppConfiguration.getRecorderSize(false);
                            RecorderCore.shotPicture(true, PathUtils.getShotPath(mIsSaveToAlbum), size.width, size.height, 100);
                        } else {
                            long now = SystemClock.uptimeMillis();
                            if (now - mLastClickTime > ViewConfiguration.getLongPressTimeout()) {
                                //超过时间，长按模式 暂停录制
                                if (mIsRecording) {
                                    stopLiveOrRecordStream(false);
                                }
                            }
                        }
                    }
                    break;
                    default: {
                    }
                    break;
                }
            }

            @Override
            public boolean onBeautify() {
                // With a face handler, the toggle goes to the handler, is saved in
                // AppConfiguration and mLastEnableBeauty, and opens its menu while the template
                // controls are hidden until onHideMenu.
                if (mFaceHandler != null) {//是否美颜
                    final boolean enabledBeautify = !mFaceHandler.isEnabledBeautify();
                    AppConfiguration.enableBeauty(enabledBeautify);
                    mLastEnableBeauty = enabledBeautify;
                    mFaceHandler.enableBeautify(enabledBeautify);
                    mFaceHandler.onShowMenu();
                    mTemplateCameraLayout.setVisibility(View.GONE);
                    return enabledBeautify;
                }

                if (RecorderCore.isSupportBeautify() && mEnableBeauty) {
                    if (hasJben_MR2 && mFaceHandler != null) {
                        final boolean enabledBeautify = !mFaceHandler.isEnabledBeautify();
                        AppConfiguration.enableBeauty(enabledBeautify);
                        mLastEnableBeauty = enabledBeautify;
                        mFaceHandler.enableBeautify(enabledBeautify);
                        return enabledBeautify;
                    } else {
                        // Without a face handler, the core's beautify is toggled and saved the
                        // same way so resetBeautify can restore it after the next prepare.
                        boolean enabledBeautify = !RecorderCore.isBeautyEnabled();
                        AppConfiguration.enableBeauty(enabledBeautify);
                        mLastEnableBeauty = enabledBeautify;
                        RecorderCore.enableBeauty(enabledBeautify);
                        return enabledBeautify;
                    }
                }
                return false;
            }

            @Override
            public void onDeleteMusic() {
                deleteSelectMusic();
            }

            @Override
            public void onAlbum() {
                goToAlbum();
            }

            @Override
            public void onSure() {
                //录制完成，进行相应的处理
                //进行模板处理编辑
                onCloseOrPauseRecordClick();
            }

            @Override
            public void onFilter() {

            }
        });

        mTemplateHandler.sameStyle();

        if (mAETemplateInfo != null) {
            mTemplateHandler.setAETemplateInfo(mAETemplateInfo);
        }
        // The control at index 4 is enabled only for the rear camera, and the one at index 9 only
        // when beauty is allowed by config.
        mTemplateHandler.setEnabled(4, !mIsFrontCamera);
        mTemplateHandler.setEnabled(9, mEnableBeauty);
    }

    private void goToAlbum() {
        // Result code 10 with an empty intent; finish() runs through the closing animation.
        setResult(10, new Intent());
        finish();
    }

    /**
     * Resets segment bookkeeping without deleting segment files. When the face handler is used on
     * 4.3+, mCanBeauty is false so the encoder config leaves the core's beautify off.
     */
    private void goPreviewByCameraSizeMode() {
        mRecordTotalTime = 0;
        mEven = 0;
        mRecordVideoList.clear();
        mIsRecording = false;
        mCanBeauty = RecorderCore.isBeautyEnabled();
        if (mFaceHandler != null && hasJben_MR2) {
            mFaceHandler.enableBeautify(true);
            mCanBeauty = false;
        }
    }

    /**
     * 删除音乐，如果选择了的话
     */
    private void deleteSelectMusic() {
        // Ignored while recording; otherwise stops playback and forgets the chosen music.
        if (!mIsRecording) {
            if (mAudioMusic != null) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.stop();
                }
                mAudioMusic = null;
            }
        }
    }

    /**
     * 删除一段视频
     *
     * @return :当前已拍摄的时长
     */
    private int deleteVideo() {
        // Photo mode treats the limit as 0, so every call removes. Example with a 15000 ms limit,
        // segments 3000 and 4000 and mEven 1: the first call only raises mEven to 2 and returns
        // 7000; the second removes the 4000 ms segment and its file and returns 3000.
        int videoMaxTime = (curPosition == POSITION_REC) ? mVideoMaxTime : 0;
        if (!isFullScreen) {
            // The square path updates the total and deletes the file but does not refresh the
            // duration label.
            if ((videoMaxTime == 0 || mEven % 2 == 0) && mRecordVideoList.size() > 0) {
                MediaObject vs = mRecordVideoList.remove(mRecordVideoList.size() - 1);
                mRecordTotalTime = mRecordTotalTime - Utils.s2ms(vs.getDuration());
                PathUtils.deleteFile(vs.getMediaPath());
            }
            mEven++;
        } else {
            if ((videoMaxTime == 0 || mEven % 2 == 0) && mRecordVideoList.size() > 0) {
                MediaObject videoObject = mRecordVideoList.remove(mRecordVideoList.size() - 1);
                mRecordTotalTime = mRecordTotalTime - Utils.s2ms(videoObject.getDuration());
                // With a limit, the label uses the other time format, matching the one onRecordEnd
                // uses.
                if (videoMaxTime != 0) {
                    initScreenDuration(Utils.stringForTime(mRecordTotalTime, false, true));
                } else {
                    initScreenDuration(Utils.stringForTime(mRecordTotalTime, true, false));
                }
                PathUtils.deleteFile(videoObject.getMediaPath());
            }
            mEven++;
        }
        return mRecordTotalTime;
    }

    /**
     * 显示已录制时长，有分段时附带段数
     */
    private void initScreenDuration(String duration) {
        // With segments the label ends with two spaces and the segment count, e.g. "00:07  2";
        // with none, only the time is shown.
        int size = mRecordVideoList.size();
        if (size > 0) {
            if (mTemplateHandler != null) {
                mTemplateHandler.setScreenDuration(duration + "  " + size);
            }
        } else {
            if (mTemplateHandler != null) {
                mTemplateHandler.setScreenDuration(duration);
            }
        }
    }

    @TargetApi(14)
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }
            return hasNav;
        } else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Reads the hidden system property through reflection on API 19+; any failure returns null, so
     * hasNavBar keeps the resource value.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                Class c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
            }
        }
        return sNavBarOverride;
    }

    public boolean isNavigationBarShow() {
        boolean result = false;
        // On API 17+ the bar counts as shown when the real display height differs from the usable
        // height, e.g. 2340 vs 2214 px; older devices count it as shown when they have neither a
        // menu key nor a back key.
        if (Build.VERSION.SDK_INT >= 17) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            //判断是否开启虚拟按键模式
            result = realSize.y != size.y;
        } else {
            boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean back = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            result = !(menu || back);
        }
        return result;

    }

    public int getNavigationBarHeights(Context context) {
        int result = 0;
        // Returns the system bar height only when both checks pass, and 0 otherwise or when the
        // dimension is missing.
        if (hasNavBar(context) && isNavigationBarShow()) {
            Resources res = context.getResources();
            int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    public static int getCurrentNavigationBarHeight(Activity activity) {
        if (isNavigationBarShown(activity)) {
            return getNavigationBarHeight(activity);
        } else {
            return 0;
        }
    }

    /**
     * Uses the decor's navigation bar background view; when it is absent, GONE or INVISIBLE the
     * bar counts as hidden.
     */
    public static boolean isNavigationBarShown(Activity activity) {
        //虚拟键的view,为空或者不可见时是隐藏状态
        View view = activity.findViewById(android.R.id.navigationBarBackground);
        if (view == null) {
            return false;
        }
        int visible = view.getVisibility();
        return visible != View.GONE && visible != View.INVISIBLE;
    }

    public static int getNavigationBarHeight(Context activity) {
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * Gesture navigation reports 0. The context must be an Activity because of the cast below.
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (navigationGestureEnabled(context)) {
            // Is gestural
            return 0;
        }
        return getCurrentNavigationBarHeight((Activity) context);
    }

    public static boolean navigationGestureEnabled(Context context) {
        // Reads a brand-specific global setting; when the setting is absent the default 0 means no
        // gesture navigation.
        int val = Settings.Global.getInt(context.getContentResolver(), getDeviceInfo(), 0);
        return val != 0;
    }

    /**
     * The key depends on Build.BRAND, compared without case; an empty or unlisted brand gets the
     * default key.
     */
    public static String getDeviceInfo() {
        String brand = Build.BRAND; //手机品牌
        String key = "navigationbar_is_min";
        if (TextUtils.isEmpty(brand)) {
            return key;
        }
        if (brand.equalsIgnoreCase("HUAWEI")) {
            key = "navigationbar_is_min";
        } else if (brand.equalsIgnoreCase("XIAOMI")) {
            key = "force_fsg_nav_bar";
        } else if (brand.equalsIgnoreCase("VIVO")) {
            key = "navigation_gesture_on";
        } else if (brand.equalsIgnoreCase("OPPO")) {
            key = "navigation_gesture_on";
        } else {
            key = "navigationbar_is_min";
        }
        return key;
    }

    private void setMargins() {
        int navigationBarHeight = getNavigationBarHeights(this);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.fl_recorder);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) frameLayout.getLayoutParams();
        // Only bars taller than 80 px inset the preview, and by the same amount at top and bottom
        // so it stays centered: 126 gives 126 on both sides, 72 gives 0.
        if (navigationBarHeight > 80) {
            params.topMargin = navigationBarHeight;
            params.bottomMargin = navigationBarHeight;
        } else {
            params.topMargin = 0;
            params.bottomMargin = 0;
        }
        frameLayout.setLayoutParams(params);
    }

    /**
     * 保存到系统的视频相册当中,以及相关信息
     *
     * @param videoPath
     */
    private void doSaveAlbum(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                VideoConfig config = new VideoConfig();
                // getMediaInfo returns seconds and fills the config with width and height; any
                // exception is swallowed, so a failed insert leaves the gallery unchanged without
                // notice.
                int duration = Utils.s2ms(VirtualVideo.getMediaInfo(videoPath, config));
                Utils.insertToGallery(this, videoPath, duration, config.getVideoWidth(), config.getVideoHeight());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Raw MediaStore column names; the one timestamp fills the taken, modified and added dates,
     * and the size is the file's current length.
     */
    public static ContentValues getVideoContentValues(File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("title", paramFile.getName());
        localContentValues.put("_display_name", paramFile.getName());
        localContentValues.put("mime_type", "video/mp4");
        localContentValues.put("datetaken", Long.valueOf(paramLong));
        localContentValues.put("date_modified", Long.valueOf(paramLong));
        localContentValues.put("date_added", Long.valueOf(paramLong));
        localContentValues.put("_data", paramFile.getAbsolutePath());
        localContentValues.put("_size", Long.valueOf(paramFile.length()));
        return localContentValues;
    }

    public static void saveVideo(Context paramContext, File paramFile) {
        ContentResolver localContentResolver = paramContext.getContentResolver();
        ContentValues localContentValues = getVideoContentValues(paramFile, System.currentTimeMillis());
        // The scan broadcast carries the Uri returned by the insert.
        Uri localUri = localContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, localContentValues);
        paramContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
    }

    protected void onVerOHor(boolean isPortrait) {
        // Portrait gives a 0 degree hint, otherwise 270.
        setOrientationIndicator(isPortrait ? 0 : 270);
    }

    private void onCheckLock(boolean checkLock) {
        // Resets the hint first, so when the record orientation equals the output orientation the
        // hint stays 0. Orientation 1 sets the 0 hint; any other non-zero value sets 270 unless
        // checkLock is true.
        tempVideoOrientaion = 0;
        if (mRecordOrientation != VIDEO_OUT_ORIENTAION) {
            if (mRecordOrientation == 1) {
                onVerOHor(true);//横屏录制
            } else {
                onVerOHor(checkLock);
            }
        }
    }

    /**
     * Sets the orientation hint for output video playback.*/
    protected void setOrientationIndicator(int degrees) {
        tempVideoOrientaion = degrees;
        RecorderCore.setOrientation(degrees);
    }

    /**
     * Synchronized with the countdown runnable's block. Each segment re-registers the OSD, gets a
     * new file name and reapplies the saved orientation hint before starting at mRecordSpeed.
     */
    private synchronized void startLiveOrRecordStream() {
        onRegisterOsd();
        mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
        RecorderCore.setOrientation(tempVideoOrientaion);
        try {
            // An exception leaves the UI in its idle state. mIsRecording changes only through
            // onRecordBegin or onRecordFailed, not here.
            RecorderCore.startRecord(mLocalSaveFileName, null, mRecordSpeed);
        } catch (Exception e) {
            e.printStackTrace();
            setViewVisibility(R.id.waiting_text, false);
            return;
        }
        // The template controls switch to recording only when startRecord did not throw.
        if (mTemplateHandler != null) {
            setViewVisibility(R.id.waiting_text, false);
            mTemplateHandler.recorderStart();
        }
    }

    private void onRegisterOsd() {
        // Any earlier OSD is unregistered first, so a disabled watermark leaves no overlay from a
        // previous segment.
        if (RecorderCore.isRegistedOsd()) {
            RecorderCore.registerOSD(null);
        }
        if (mEnableWatermark) {//片头以及片尾OSD
            // A new builder per segment starts in the header state; setRecordOSDProgress moves it
            // to recording once osdHeader ms have passed.
            mOsd = SdkEntry.createOSDBuilder(this, !isFullScreen);
            if (mOsd != null) {
                mOsd.setOSDState(VEOSDBuilder.OSDState.header);
                RecorderCore.registerOSD(mOsd);
            }
        }
    }

    /**
     * Does nothing when not recording. The flag reaches IRecoder.mSave: true makes onRecordEnd
     * continue to gotoEdit, false only pauses between segments.
     */
    private void stopLiveOrRecordStream(boolean isStopOnly) {
        if (mIsRecording) {
            iListener.setSave(isStopOnly);
            RecorderCore.stopRecord();
            if (mTemplateHandler != null) {
                mTemplateHandler.recorderPause();
            }
        }
    }

    protected void onRecordButtonClick() {
        // Low storage shows a toast and leaves the recording state unchanged.
        if (!CheckSDSize.getSDIsThanCurrentSize(StorageUtils.getStorageDirectory())) {
            onAutoToast("", getString(R.string.sd_not_enough_record));
        }
        else {
            if (!mIsRecording) {
                startLiveOrRecordStream();
            } else {
                stopLiveOrRecordStream(false);
            }
        }
    }

    private void onAutoToast(String title, String message) {
        SysAlertDialog.showAutoHideDialog(this, title, message, 0);
    }

    private void setRecordingStatus(final Boolean recording) {
        // Runs on the UI thread because recorder callbacks may arrive on other threads. Music
        // control is skipped during the trailer; it relies on mAudioPlayer existing whenever
        // enablePlayMusic is true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsRecording = recording;
                if (mStartTrailer) {
                    return;
                }
                if (mIsRecording) {
                    // Starting a segment resumes music paused by the previous stop, or seeks to
                    // the music's start offset on the first segment, and mixes it into the
                    // recording.
                    if (mCameraConfig.enablePlayMusic && !mAudioPlayer.isPlaying() && mAudioMusic != null) {
                        RecorderCore.enableMixAudio(true);
                        if (mIsPause) {
                            mAudioPlayer.start();
                            mIsPause = false;
                        } else {
                            mAudioPlayer.seekTo(mAudioMusic.getStart());
                            mAudioPlayer.start();
                        }
                    }
                } else if (mCameraConfig.enablePlayMusic && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.pause();
                    mIsPause = true;
                }
                checkFlashMode();
            }
        });
    }

    /**
     * Receives every recorder core callback after RecorderCore.prepare and drives the segment list
     * and totals. mIsFailed makes the onRecordBegin that follows a failure get ignored once.
     */
    class IRecoder implements IRecorderCallBackShot {
        private boolean mIsFailed = false;
        private boolean mSave = true;

        @Override
        public void onGetRecordStatus(int time, int sampleTime, int filterTime) {//当前录制的时间戳
            // Time is the current segment's length in ms. During the trailer, the segment ends
            // once it passes trailerTime or osdEnd, and the normal timer is not updated.
            if (mStartTrailer) {
                if (time > trailerTime || time > osdEnd) {
                    onCloseOrPauseRecordClick();
                }
                return;
            }
            if (mTemplateHandler != null) {
                int total = mRecordTotalTime + time;
                mTemplateHandler.setSceenDuration(total);
            }
            // Automatic stop at the limit: with max 15000 and 12000 ms recorded, a tick of 3100
            // gives 15100 > 15000 and closes with saving.
            if (curPosition == POSITION_REC && mVideoMaxTime != 0 && mIsRecording && mRecordTotalTime + time > mVideoMaxTime) {
                onCloseOrPauseRecordClick();
                return;
            }
            initScreenDuration(Utils.stringForTime(mRecordTotalTime + time, true, false));
            mCurrentTotalTime = mRecordTotalTime + time;//总时长设置
            setRecordOSDProgress(mCurrentTotalTime);
        }

        @Override
        public void onPrepared(int quality, String error) {
            // Quality 1 means the camera opened: the facing is refreshed, face effects start, the
            // saved beauty setting is restored, the opening animation plays and the template props
            // load. Quality -2 shows the camera failure state.
            if (quality == 1) {
                //相机加载成功初始化，
                mIsFrontCamera = RecorderCore.isFaceFront();
                if (mFaceHandler != null) {
                    mFaceHandler.onInitFaceunity();
                }
                resetBeautify();
                startOpenCamGate();
                if (mFaceHandler != null) {
                    mFaceHandler.setFuNotifyPause(false);
                }
                //初始化模版定制道具
                mTemplateHandler.initAETemp();
            } else if (quality == -2) {//摄像头：加载异常
                mCameraPrepared = false;
                onCameraPermissionFailed();
            }
        }

        @Override
        public void onPermissionFailed(int s, String string) {
            // Marks the session idle and drops the pending file name so it is not treated as a
            // finished segment.
            mIsRecording = false;
            if (isFullScreen) {
                setRecordingStatus(false);
            } else {
                setRecordingStatus(false);
            }
            mLocalSaveFileName = null;
        }

        @Override
        public void onCamera(int error, String string) {
            // -2 reports a camera failure; values of 1 or more refresh the facing after a switch
            // and resume face processing.
            if (error == -2) {//摄像头：加载异常
                mCameraPrepared = false;
                onCameraPermissionFailed();
            } else if (error >= 1) {
                mIsFrontCamera = RecorderCore.isFaceFront();
                if (mFaceHandler != null) {
                    mFaceHandler.setFuNotifyPause(false);
                }
            }
        }

        @Override
        public void onRecordBegin(int error, String string) {
            // Swallows the begin event once after onRecordFailed. Otherwise the status follows the
            // core's real state instead of assuming the start succeeded.
            if (mIsFailed) {
                mIsFailed = false;
                return;
            }
            if (RecorderCore.isRecording()) {
                setRecordingStatus(true);
            } else {
                setRecordingStatus(false);
            }
        }

        @Override
        public void onRecordEnd(int quality, String error) {
            mIsRecording = false;
            // Completes the camera reset that onStop had to defer because a segment was still
            // open.
            if (needPostRecycleCameraView) {
                needPostRecycleCameraView = false;
                RecorderCore.resetPrepared();
            }

            if (isFullScreen) {
                // Full-screen path: the file is checked with onCheckRDEncypt, measured, added to
                // the list (the trailer segment too) and counted unless it is the trailer. Then
                // mSave decides between gotoEdit and handing the running total back to the core.
                if (quality >= 1) {
                    VideoConfig config = new VideoConfig();
                    onCheckRDEncypt(mLocalSaveFileName);
                    int duration = Utils.s2ms(VirtualVideo.getMediaInfo(mLocalSaveFileName, config));
                    if (duration > 0 && !mStartTrailer) {
                        mRecordTotalTime = mRecordTotalTime + duration;
                    }
                    mCurrentTotalTime = mRecordTotalTime;//当前时间的总时长
                    try {
                        MediaObject vs = VirtualVideo.createScene().addMedia(mLocalSaveFileName);
                        mRecordVideoList.add(vs);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    if (!mStartTrailer) {
                        if (curPosition == POSITION_REC) {
                            if (mVideoMaxTime != 0) {
                                initScreenDuration(Utils.stringForTime(mRecordTotalTime, false, true));
                            } else {
                                initScreenDuration(Utils.stringForTime(mRecordTotalTime, true, false));
                            }
                        } else {
                            initScreenDuration(Utils.stringForTime(mRecordTotalTime, true, false));
                        }
                    }

                    setRecordingStatus(false);
                    //录制编辑页面
                    if (mSave) {
                        gotoEdit();
                    } else {
                        if (mTemplateHandler != null) {
                            RecorderCore.setRecordTime(mRecordTotalTime);
                        }
                    }

                }
            } else {
                // Square path: a failed or zero-length segment only resets the status and is not
                // added; otherwise it is counted and appended like the full-screen path.
                if (quality < 1) {
                    setRecordingStatus(false);
                } else {
                    VideoConfig config = new VideoConfig();
                    onCheckRDEncypt(mLocalSaveFileName);
                    long duration = Utils.s2ms(VirtualVideo.getMediaInfo(mLocalSaveFileName, config));
                    if (duration <= 0) {
                        setRecordingStatus(false);
                        return;
                    }
                    if (!mStartTrailer) {
                        mRecordTotalTime = (int) (mRecordTotalTime + duration);
                        mCurrentTotalTime = mRecordTotalTime;
                    }
                    try {
                        MediaObject vs = new MediaObject(mLocalSaveFileName);
                        mRecordVideoList.add(vs);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                    if (!mStartTrailer) {
                        setRecordingStatus(false);
                    }
                    // 在这里把视频拿出去编辑
                    if (mSave) {
                        gotoEdit();
                    }
                }
            }
        }

        @Override
        public void onRecordFailed(int error, String string) {
            mIsRecording = false;
            mIsFailed = true;
            // -3 shows the audio permission toast and -16 shows the code; the next begin callback
            // is swallowed through mIsFailed.
            if (error == -3) {//音频错误
                onAutoToast(getString(R.string.dialog_tips), getString(R.string.permission_audio_error_p_allow));
            } else if (error == -16) {
                onAutoToast(getString(R.string.dialog_tips), getString(R.string.error_code, error));
            }
            setRecordingStatus(false);
            mLocalSaveFileName = null;
        }

        @Override
        public void onScreenShot(int quality, String path) {
            shootSound();
            // Multi-shoot only adds each photo to the gallery and stays on the camera; otherwise
            // the photo is stored, added to the gallery if configured, and passed to gotoEdit.
            if (mUseMultiShoot) {
                insertPicToGallery(path);
            } else {
                if (mIsSaveToAlbum) {
                    insertPicToGallery(path);
                }
                mLocalSavePicName = path;
                gotoEdit();
            }
        }

        public void setSave(boolean save) {
            this.mSave = save;
        }
    }

    public void shootSound() {
        // Plays the system camera click only when notification volume is non-zero; the player
        // releases itself on completion and any error is ignored.
        try {
            AudioManager mgr = (AudioManager) getSystemService(AUDIO_SERVICE);
            int streamVolume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            if (streamVolume != 0) {
                MediaPlayer player = MediaPlayer.create(this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                if (player != null) {
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    player.start();
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void insertPicToGallery(String filename) {
        // Width and height come from decoding the file. The success toast shows whenever the
        // insert does not throw, and the new-picture broadcast is sent only when a Uri came back.
        Bitmap bitmap = BitmapFactory.decodeFile(filename);
        String title = "title";
        ContentValues values = new ContentValues();
        File file = new File(filename);

        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        values.put(MediaStore.Images.Media.ORIENTATION, 0);
        values.put(MediaStore.Images.Media.DATA, filename);
        values.put(MediaStore.Images.Media.WIDTH, bitmap.getWidth());
        values.put(MediaStore.Images.Media.HEIGHT, bitmap.getHeight());
        try {
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                sendBroadcast(new Intent("com.android.camera.NEW_PICTURE", uri));
            }
            onAutoToast("", getString(R.string.photo_save_success));
        } catch (Exception e) {
            onAutoToast("", getString(R.string.photo_save_fail));
        }
    }

    /**
     * 片头片尾的OSD设置状态
     *
     * @param currentTime
     */
    private void setRecordOSDProgress(int currentTime) {
        // Before osdHeader ms the overlay stays in its header state, and once in the end state it
        // is never updated. Example with osdHeader 2000: at 1500 nothing changes; at 2100 the
        // state becomes recording and recorderTime is 2100.
        if (mOsd == null || currentTime < osdHeader || mOsd.mState == VEOSDBuilder.OSDState.end) {
            return;
        }
        if (mOsd == null || (mOsd.mState != VEOSDBuilder.OSDState.recording && mOsd.mState != VEOSDBuilder.OSDState.end))
            mOsd.setOSDState(VEOSDBuilder.OSDState.recording);
        mOsd.recorderTime = currentTime;
    }

    private void onCheckRDEncypt(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            // Only an existing non-empty file is checked; when apiIsRDEncyptVideo reports a type
            // of 0 or less, apiRDVideoEncypt is applied to the file.
            if (file.exists() && (file.length() > 0)) {
                int type = RecorderCore.apiIsRDEncyptVideo(path);
                if (type <= 0) {
                    RecorderCore.apiRDVideoEncypt(path);
                }
            }
        }
    }

    private void onCloseOrPauseRecordClick() {
        if (mIsRecording) {//录制暂停处理
            // Stopping below the video minimum is refused with a toast and recording goes on;
            // otherwise it stops with saving so onRecordEnd continues to gotoEdit.
            if (curPosition == POSITION_REC && !bSelectPhoto && isInMin()) {
                onAutoToast("", getString(R.string.camera_min_limit_text, String.valueOf(mVideoMinTime / 1000)));
                return;
            }
            stopLiveOrRecordStream(true);
        } else {//直接录制编辑页面
            gotoEdit();
        }
    }

    private boolean isInMin() {
        boolean isMin = false;
        if (curPosition == POSITION_REC) {
            if (mVideoMinTime == 0) {
                isMin = false;
            } else {
                // A gap of 800 ms or more between minimum and maximum, or no maximum, makes the
                // minimum strict. A smaller gap allows 500 ms less: minimum 5000 and maximum 5500
                // accept 4600 ms.
                if (mVideoMaxTime <= 0 || Math.abs(mVideoMinTime - mVideoMaxTime) >= 800) {
                    if (mCurrentTotalTime < mVideoMinTime) {
                        isMin = true;
                    }
                } else {
                    if (mCurrentTotalTime < mVideoMinTime - 500) {
                        isMin = true;
                    } else {
                        isMin = false;
                    }
                }
            }
        } else {
            isMin = false;
        }
        return isMin;
    }

    private void gotoEdit() {
        // Two floors apply in video mode: the configured minimum and 800 ms in any case, e.g. 700
        // ms of video is refused with a 0.8 toast.
        if (curPosition == POSITION_REC && !bSelectPhoto && isInMin()) {
            onAutoToast("", getString(R.string.camera_min_limit_text, String.valueOf(mVideoMinTime / 1000)));
            return;
        }
        if (curPosition == POSITION_REC && mCurrentTotalTime < 800) {
            onAutoToast("", getString(R.string.camera_min_limit_text, String.valueOf(0.8)));
            return;
        }
        // With a watermark, the first call starts the trailer segment and returns; that segment's
        // onRecordEnd calls back here with mStartTrailer set and the media is saved. When
        // trailerTime and osdEnd are both 0, only the flag is set and the next call saves.
        if (mEnableWatermark) {
            if (mStartTrailer) {
                saveMedia();
            } else {
                mStartTrailer = true;
                if (trailerTime > 0 || osdEnd > 0) {
                    if (mOsd != null)
                        mOsd.setOSDState(VEOSDBuilder.OSDState.end);
                    SysAlertDialog.showLoadingDialog(this, null);
                    mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
                    RecorderCore.setOrientation(tempVideoOrientaion);
                    try {
                        RecorderCore.startRecord(mLocalSaveFileName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            saveMedia();
        }
    }

    private void resetVideo() {
        // Clears the list and the total only; the segment files stay on disk.
        mLocalSaveFileName = "";
        mRecordVideoList.clear();
        mRecordTotalTime = 0;
        if (mTemplateHandler != null)
            mTemplateHandler.resetUI();
    }


    private void fastExport(final ExportEndListener listener) {//音乐+视频+图片
        ArrayList<Music> musics = null;
        // A template recording with music mutes every segment and uses the template music as the
        // only soundtrack; otherwise musics stays null and the segments keep their audio.
        if (mTemplateHandler.isTemplateRecord()) {
            if (mTemplateHandler.getMusic() != null) {
                for (MediaObject object : mRecordVideoList) {
                    object.setAudioMute(true);
                }
                Music music = mTemplateHandler.getMusic();
                musics = new ArrayList<Music>();
                musics.add(music);
            }
        }
        // Writes to mLocalSaveFileName, so callers set a fresh path first. onExporting always
        // returns true so the export continues, and the loading dialog opened here is closed in
        // each caller's listener.
        ExportUtils.fastExport(this, mRecordVideoList, musics, mLocalSaveFileName, new ExportListener() {
            @Override
            public void onExportStart() {
                SysAlertDialog.showLoadingDialog(RecorderTemplateActivity.this, null);
            }

            @Override
            public boolean onExporting(int progress, int total) {
                return true;
            }

            @Override
            public void onExportEnd(int resultCode, int requestCode, String outputPath) {
                if (listener != null) {
                    listener.onExportEnd(resultCode);
                }
            }
        });

    }

    private void export() {
        mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
        fastExport(new ExportEndListener() {
            @Override
            public void onExportEnd(final int resultCode) {
                SysAlertDialog.cancelLoadingDialog();
                onCheckRDEncypt(mLocalSaveFileName);
                if (resultCode >= VirtualVideo.RESULT_SUCCESS) {
                    if (!TextUtils.isEmpty(mLocalSaveFileName)) {
                        onSaveSucceed();
                    }
                } else {
                    // On failure every segment except the first is deleted, so the first can still
                    // be used.
                    for (MediaObject object : mRecordVideoList) {
                        if (!object.equals(mRecordVideoList.get(0)))
                            Utils.cleanTempFile(object.getMediaPath());
                    }
                }
            }
        });
    }

    private void saveMedia() {
        // Multi-shoot without a template saves to the album and stays on the camera: one segment
        // is saved as it is, several are merged. Otherwise the result goes back to the caller: one
        // plain segment is returned directly, several or a template with music are merged, and
        // none returns the photo.
        if (mUseMultiShoot && !mTemplateHandler.isTemplateRecord()) {//多分段保存到相册
            if (mRecordVideoList.size() == 1) {//保存到相册，保存到云
                mLocalSaveFileName = mRecordVideoList.get(0).getMediaPath();
                if (!TextUtils.isEmpty(mLocalSaveFileName)) {
                    try {
                        onCheckRDEncypt(mLocalSaveFileName);
                        doSaveAlbum(mLocalSaveFileName);
                        onAutoToast("", getString(R.string.video_save_success));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onAutoToast("", getString(R.string.video_save_failed));
                }
                resetVideo();
            } else if (mRecordVideoList.size() > 1) {//保存到相册，保存到云
                onMultiShootVideoSave();
            }
        } else {
            if (mRecordVideoList.size() == 1) {
                if (mTemplateHandler.isTemplateRecord() && mTemplateHandler.getMusic() != null) {
                    onSingleVideoSavedEndGoResultMore();
                } else {
                    onSingleVideoSavedEndGoResultSize1();
                }
            } else if (mRecordVideoList.size() > 1) {
                onSingleVideoSavedEndGoResultMore();
            } else {
                onSingleVideoSavedEndGoResultSize0();
            }
        }
    }

    private void onMultiShootVideoSave() {
        // After a successful merge every segment file is deleted before the merged file is saved
        // to the album; either way the session is cleared for the next recording.
        mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
        fastExport(new ExportEndListener() {
            @Override
            public void onExportEnd(int resultCode) {
                SysAlertDialog.cancelLoadingDialog();
                onCheckRDEncypt(mLocalSaveFileName);
                if (resultCode >= VirtualVideo.RESULT_SUCCESS) {
                    for (MediaObject object : mRecordVideoList) {
                        Utils.cleanTempFile(object.getMediaPath());
                    }
                    if (!TextUtils.isEmpty(mLocalSaveFileName)) {
                        doSaveAlbum(mLocalSaveFileName);
                        onAutoToast("", getString(R.string.video_save_success));
                    } else {
                        onAutoToast("", getString(R.string.video_save_failed));
                    }
                } else {
                    for (MediaObject object : mRecordVideoList) {
                        if (!object.equals(mRecordVideoList.get(0)))
                            Utils.cleanTempFile(object.getMediaPath());
                    }
                }
                resetVideo();
            }
        });
    }


    /**
     * 没有录制视频时，返回拍照结果
     */
    private void onSingleVideoSavedEndGoResultSize0() {
        // Returns the photo path when there is no video; multi-shoot leaves through the back
        // handling instead.
        if (!mUseMultiShoot) {
            Intent intent = new Intent();
            intent.putExtra("intent_key_picture_path", mLocalSavePicName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            onBackPressed();
        }
    }

    /**
     * 只录制了一段视频
     */
    private void onSingleVideoSavedEndGoResultSize1() {
        // Returns the single segment's own file without re-encoding.
        mLocalSaveFileName = mRecordVideoList.get(0).getMediaPath();
        if (!TextUtils.isEmpty(mLocalSaveFileName)) {
            onSaveSucceed();
        }
        finishCamGate();
    }

    /**
     * 多分段或带模板音乐：合并导出
     */
    private void onSingleVideoSavedEndGoResultMore() {
        // After a successful merge the segment files are deleted and only the merged output is
        // reported; a failure falls back to returning the first segment.
        mLocalSaveFileName = PathUtils.getMp4FileNameForSdcard();
        fastExport(new ExportEndListener() {
            @Override
            public void onExportEnd(int resultCode) {
                SysAlertDialog.cancelLoadingDialog();
                onCheckRDEncypt(mLocalSaveFileName);
                if (resultCode >= VirtualVideo.RESULT_SUCCESS) {
                    for (MediaObject object : mRecordVideoList) {
                        Utils.cleanTempFile(object.getMediaPath());
                    }
                    if (!TextUtils.isEmpty(mLocalSaveFileName)) {
                        onSaveSucceed();
                    }
                    finishCamGate();
                } else {
                    for (MediaObject object : mRecordVideoList) {
                        if (!object.equals(mRecordVideoList.get(0)))
                            Utils.cleanTempFile(object.getMediaPath());
                    }
                    onSingleVideoSavedEndGoResultSizeBiggerFailed();
                }
            }
        });
    }


    /**
     * 合并导出失败时，返回第一段视频
     */
    private void onSingleVideoSavedEndGoResultSizeBiggerFailed() {
        // The first segment is still on disk because the failure cleanup skipped it.
        if (!mUseMultiShoot) {
            Intent intent = new Intent();
            intent.putExtra("intent_key_picture_path", mLocalSavePicName);
            intent.putExtra("intent_key_video_path", mRecordVideoList.get(0).getMediaPath());
            intent.putExtra("intent_key_use_mv_edit", false);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            onBackPressed();
        }
    }

    private void onSaveSucceed() {
        // Multi-shoot without a template hands the file to the SDK entry handler and stops there.
        if (mUseMultiShoot && !mTemplateHandler.isTemplateRecord()) {
            SdkEntryHandler.getInstance().onExportRecorder(this, mLocalSaveFileName);
            return;
        }

        // A template recording first opens the preview once, with mTempEdit marking that it is
        // open; that screen's answer returns in onActivityResult. Other cases build the result
        // intent directly, saving to the album first when configured.
        if (mTemplateHandler != null && !mTempEdit && mTemplateHandler.isTemplateRecord() &&
                !TextUtils.isEmpty(mLocalSaveFileName) && isGotoEdit) {
            mTemplateHandler.resetUI();
            Intent intent = new Intent(this, RecorderPreviewActivity.class);
            intent.putExtra("PATH", mLocalSaveFileName);
            startActivityForResult(intent, RECORDER_PREVIEW);
            mTempEdit = true;
        } else {
            mTempEdit = false;
            Intent intent = new Intent();
            intent.putExtra("intent_key_picture_path", mLocalSavePicName);
            intent.putExtra("intent_key_video_path", mLocalSaveFileName);
            intent.putExtra("intent_key_use_mv_edit", false);
            if (mIsSaveToAlbum) {
                doSaveAlbum(mLocalSaveFileName);
            }
            if (isGotoEdit) {
                setResult(RESULT_OK, intent);
            }
        }
    }

    private void onConfigClick() {
        Intent intent = new Intent();
        intent.setClass(RecorderTemplateActivity.this, RecorderConfigActivity.class);
        startActivityForResult(intent, REQUEST_CONFIG);
    }

    private void onInitializeScreenRecorder() {
        // Full screen and square differ only in the OSD reset and the flag before
        // initCameraLayout; full screen unregisters only when an OSD is registered.
        if (RecorderCore.isRegistedOsd()) {
            RecorderCore.registerOSD(null);
        }
        isFullScreen = true;
        initCameraLayout();
    }

    private void onInitializeSquareRecorder() {
        RecorderCore.registerOSD(null);
        isFullScreen = false;
        initCameraLayout();
    }

    private void initCameraLayout() {
        // Face callbacks are paused while the encoder is reconfigured and resumed at the end.
        if (hasJben_MR2) {
            if (mFaceHandler != null) {
                mFaceHandler.registerCallBack();
            }
        }
        if (mFaceHandler != null) {
            mFaceHandler.setFuNotifyPause(true);
        }
        if (mCameraParent == null) {
            mCameraParent = (RelativeLayout) $(R.id.cameraParentLayout);
            mCameraPreview = (PreviewFrameLayout) $(R.id.cameraPreviewLayout);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Aspect ratio 0 lets full screen use the whole container; 1 makes the preview square.
        if (isFullScreen) {
            layoutParams.setMargins(0, 0, 0, 0);
            mCameraPreview.setLayoutParams(layoutParams);
            mCameraPreview.setAspectRatio(0);
        } else {
            mCameraPreview.setLayoutParams(layoutParams);
            mCameraPreview.setAspectRatio(1);
        }
        VirtualVideo.Size size = AppConfiguration.getRecorderSize(!isFullScreen);
        // The bitrate setting is multiplied by 1000, e.g. 4000 becomes 4000000. The beauty level
        // is fixed at 5, and autofocus stays off while recording.
        RecorderConfig config = new RecorderConfig()
                .setVideoSize(size.getWidth(), size.getHeight())
                .setVideoFrameRate(mCameraConfig.getRecordVideoFrameRate())
                .setVideoBitrate(AppConfiguration.getRecorderBitrate() * 1000)
                .setEnableFront(isFrontCamera)
                .setEnableBeautify(mCanBeauty)
                .setBeauitifyLevel(5)
                .setEnableFrontMirror(mEnableFrontMirror)
                .setKeyFrameTime(mCameraConfig.recordVideoKeyFrameTime)
                .setEnableAutoFocus(true)
                .setEnableAutoFocusRecording(false);
        RecorderCore.setEncoderConfig(config);

        // The core is prepared and the callback created only once until mRecordPrepared is
        // cleared, as after a preview return; later calls only apply the new encoder config.
        if (!mRecordPrepared) {
            iListener = new IRecoder();
            mRecordPrepared = true;
            RecorderCore.prepare(mCameraParent, iListener);
            RecorderCore.setCameraZoomHandler(m_hlrCameraZoom);
            RecorderCore.setMute(mCameraConfig.audioMute);
        }
        if (mFaceHandler != null) {
            mFaceHandler.setFuNotifyPause(false);
        }
    }

    /**
     * Only single taps act: they focus at the tap point on the rear camera. All filter swipe
     * callbacks are empty.
     */
    private GlTouchView.CameraCoderViewListener glListener = new GlTouchView.CameraCoderViewListener() {

        @Override
        public void onSwitchFilterToRight() {
        }

        @Override
        public void onSwitchFilterToLeft() {
        }

        @Override
        public void onSingleTapUp(MotionEvent e) {
            if (!RecorderCore.isFaceFront())
                RecorderCore.cameraFocus((int) e.getX(), (int) e.getY(), null);
        }

        @Override
        public void onFilterChangeStart(boolean left, double progress) {
        }

        @Override
        public void onFilterChanging(boolean left, double progress) {
        }

        @Override
        public void onFilterChangeEnd() {
        }

        @Override
        public void onFilterChangeCanceled() {
        }

        @Override
        public void onFilterCanceling(boolean left, double progress) {
        }

        @Override
        public void onDoubleTap(MotionEvent e) {
        }


    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled in detail; result code 1 closes this screen without
        // the animation.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ALBUM_REQUEST_CODE) {
                setResult(Activity.RESULT_OK, data);
                mFinishWithoutGate = true;
                finish();

            } else if (requestCode == 1000) {
                // Request 1000 returns the chosen music, which rebuilds the looping player.
                if (data != null) {
                    mAudioMusic = data.getParcelableExtra("musicinfo.....");
                    initMP3Player();
                }

            } else if (requestCode == REQUEST_CONFIG) {
            } else if (requestCode == RECORDER_PREVIEW) {
                // From the preview, value 88 closes this screen and 89 returns the given path as
                // the result after saving it to the album. No data means retake: segments and time
                // are reset, and the camera is prepared again with the music player rebuilt.
                if (data != null) {
                    int value = data.getIntExtra("value", 0);
                    if (value == 88) {
                        finish();
                    } else if (value == 89) {
                        String path = data.getStringExtra("path");
                        mLocalSaveFileName = path;
                        mTempEdit = false;
                        isGotoEdit = true;
                        mIsSaveToAlbum = true;
                        Intent intent = new Intent();
                        intent.putExtra("intent_key_picture_path", mLocalSavePicName);
                        intent.putExtra("intent_key_video_path", mLocalSaveFileName);
                        intent.putExtra("intent_key_use_mv_edit", false);
                        if (mIsSaveToAlbum) {
                            doSaveAlbum(mLocalSaveFileName);
                        }
                        if (isGotoEdit) {
                            setResult(RESULT_OK, intent);
                        }
                        finishCamGate();
                    }
                } else {
                    mRecordVideoList.clear();
                    mRecordTotalTime = 0;
                    mTemplateHandler.setScreenDuration(" 00:00:00 ");
                    mRecordPrepared = false;
                    onInitializeScreenRecorder();

                    if (mCameraConfig.enablePlayMusic) {
                        initPlayer();
                        initMP3Player();
                    }
                }
            }
        } else if (resultCode == 1) {
            //录制关闭
            mFinishWithoutGate = true;
            finish();
        }
    }

    @Override
    public void changeFilterType(int index, int count) {
    }

    @Override
    public void changeFilterLookup(VisualFilterConfig config, int id) {
        // A filter counts as active only when it is set with a non-zero id; it takes its starting
        // strength from the template handler, and null clears the lookup filter.
        if (mTemplateHandler != null) {
            mTemplateHandler.setFilterEnabled(config != null && config.getId() != 0);
            if (config != null) {
                config.setDefaultValue(mTemplateHandler.getFilterValue());
            }
        }
        RecorderCore.setLookupFilter(config != null ? config.getFilterFilePath() : null);
    }

    @Override
    public int getCurrentLookupIndex() {
        return 0;
    }

    @Override
    public void checkFlashMode() {
        mIsFrontCamera = RecorderCore.isFaceFront();
    }

    @Override
    public void onFlashModeClick() {
    }

    @Override
    public void onSwitchCameraButtonClick() {
        // The face handler is notified on both sides of the switch, then the live facing is read
        // back from the core.
        if (mFaceHandler != null) {
            mFaceHandler.onSwitchCamareAfter();
        }
        RecorderCore.switchCamera();
        if (mFaceHandler != null) {
            mFaceHandler.onSwitchCamareBefore();
        }
        mIsFrontCamera = RecorderCore.isFaceFront();
        checkFlashMode();
    }

    @Override
    public void onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped();
    }

    @Override
    public void setRecordSpeed(double speed) {
        mRecordSpeed = speed;
    }

    /**
     * Stored as given and compared with millisecond totals.
     */
    @Override
    public void setRecordVideoMaxTime(int max) {
        mVideoMaxTime = max;
    }

    @Override
    public void finish() {
        if (mFinishWithoutGate) {
            super.finish();
        } else {
            finishCamGate();
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving only when something is recorded and the time label is visible;
        // otherwise leaves directly.
        if (mRecordTotalTime > 0 && (mTemplateHandler.mTvTime.getVisibility() == View.VISIBLE)) {
            showExitDialog();
        } else {
            onBack();
        }
    }

    /**
     * 返回：取消倒计时、暂停录制，或清理临时文件后退出
     */
    private void onBack() {
        // Priority order: cancel a running countdown, then pause a recording, then let the
        // template and face panels close themselves. Only then are the segment and output files
        // deleted on a worker thread and the screen finished.
        if (m_bIsWaiting) {
            finishWaitingRecord();
            if (mTemplateHandler != null)
                mTemplateHandler.resetUI();
            return;
        }
        if (RecorderCore.isRecording()) {//正在录制暂停
            stopLiveOrRecordStream(false);
            return;
        }
        if (mTemplateHandler != null && mTemplateHandler.onBack()) {
            return;
        }
        if (mFaceHandler != null && mFaceHandler.onBack()) {
            return;
        }
        stopLiveOrRecordStream(false);
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (MediaObject object : mRecordVideoList) {
                    Utils.cleanTempFile(object.getMediaPath());
                }
                Utils.cleanTempFile(mLocalSaveFileName);
            }
        });
        finish();
    }

    /**
     * Cancel runs onBack, which discards the recording; confirm merges and saves to the album
     * without returning a result, with isGotoEdit false.
     */
    private void showExitDialog() {
        SysAlertDialog.createAlertDialog(this, getString(R.string.template_exit_tips), getString(R.string.template_exit_message),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBack();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isGotoEdit = false;
                        mIsSaveToAlbum = true;
                        export();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, false, null).show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When idle the camera is reset at once; mid-recording the reset waits for onRecordEnd. It
        // is skipped after the closing animation has started the real finish.
        if (!isFinish) {
            if (permissionGranted) {
                if (mIsRecording) {
                    needPostRecycleCameraView = true;
                } else {
                    needPostRecycleCameraView = false;
                    RecorderCore.resetPrepared();
                }
            }
        }
        mIsRecording = false;
        if (mHandler != null && mRunnableWaiting != null) {
            mHandler.removeCallbacks(mRunnableWaiting);
        }
    }

    @Override
    protected void onDestroy() {
        // Callbacks and views are detached before RecorderCore.onDestory so no late event reaches
        // a destroyed activity.
        if (mHandler != null && mRunnableWaiting != null) {
            mHandler.removeCallbacks(mRunnableWaiting);
        }
        if (mTemplateHandler != null) {
            mTemplateHandler.onDestroy();
        }
        if (mGlTouchView != null) {
            mGlTouchView.setViewHandler(null);
            mGlTouchView.setZoomHandler(null);
            mGlTouchView = null;
        }

        m_hlrCameraZoom = null;
        glListener = null;
        mOsd = null;
        iListener = null;

        if (imageView_top != null) {
            imageView_top.setImageResource(0);
            imageView_top = null;
        }
        if (imageView_bottom != null) {
            imageView_bottom.setImageResource(0);
            imageView_bottom = null;
        }

        if (mFaceHandler != null) {
            mFaceHandler.unRegister();
            mFaceHandler.onDestory();
            mFaceHandler = null;
        }
        RecorderCore.onDestory();
        super.onDestroy();

        System.gc();
        System.runFinalization();
    }


    private void startOpenCamGate() {
        // Plays once per prepare: mCameraPrepared blocks repeats until a camera failure or a
        // retake clears it.
        if (mCameraPrepared) {
            return;
        }
        closeCameraFailedDialog();
        Animation topAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        topAnimation.setFillAfter(true);
        Animation bottomAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_down_out);
        bottomAnimation.setFillAfter(true);
        imageView_top.startAnimation(topAnimation);
        imageView_bottom.startAnimation(bottomAnimation);
        mCameraPrepared = true;
    }

    private void finishCamGate() {
        // When returning from a template preview, only camera and audio are released and the
        // screen stays open. Otherwise two halves slide in over 400 ms, e.g. a 1920 px display
        // gives a 1060 px bottom image moving 960 px, and the real finish follows after 300 ms.
        if (mTemplateHandler != null && mTempEdit && mTemplateHandler.isTemplateRecord() &&
                !TextUtils.isEmpty(mLocalSaveFileName) && mRecordVideoList.size() > 0) {
            mTempEdit = false;
            if (mFaceHandler != null) {
                mFaceHandler.onPause();
            }
            RecorderCore.resetPrepared();
            releaseAudioPlayer();
        } else {
            int height = this.getWindowManager().getDefaultDisplay().getHeight();
            ViewGroup.LayoutParams layoutParams = imageView_bottom.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = height / 2 + 100;
                imageView_bottom.setLayoutParams(layoutParams);
            }
            Animation topAnimation = new TranslateAnimation(0, 0, -height / 2, 0);
            topAnimation.setDuration(400);
            Animation bottomAnimation = new TranslateAnimation(0, 0, height / 2, 0);
            bottomAnimation.setDuration(400);
            topAnimation.setFillAfter(true);
            bottomAnimation.setFillAfter(true);
            if (mCameraPrepared) {
                imageView_top.startAnimation(topAnimation);
                imageView_bottom.startAnimation(bottomAnimation);
            }
            imageView_bottom.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFinish = true;
                    RecorderCore.resetPrepared();
                    releaseAudioPlayer();
                    RecorderTemplateActivity.super.finish();
                    overridePendingTransition(0, 0);
                }
            }, 300);
        }
    }

    private void initPlayer() {
        // An existing player is only stopped and kept; a new one shows a toast on playback errors.
        if (mCameraConfig.enablePlayMusic) {
            if (mAudioPlayer != null) {
                mAudioPlayer.stop();
            } else {
                mAudioPlayer = new VirtualAudio(this);
                mAudioPlayer.setOnPlaybackListener(new PlayerControl.PlayerListener() {
                    @Override
                    public void onPlayerPrepared() {
                    }

                    @Override
                    public void onPlayerCompletion() {
                    }

                    @Override
                    public void onGetCurrentPosition(float seconds) {
                    }

                    @Override
                    public boolean onPlayerError(int what, int extra) {
                        onToast("error：" + what);
                        return super.onPlayerError(what, extra);
                    }
                });
            }
        }
    }

    private void initDefaultMusic() {
        if (mCameraConfig.enablePlayMusic) {
            if (FileUtils.isExist(mDefaultMusicPath)) {
                // Loads the bundled track only when the file exists and no music has been chosen,
                // using its full length in ms.
                if (mAudioMusic == null) {
                    int timemusic = MiscUtils.s2ms(VirtualVideo.getMediaInfo(mDefaultMusicPath, null));
                    mAudioMusic = new AudioMusicInfo(mDefaultMusicPath, "回忆", 0, timemusic, timemusic);
                    initMP3Player();
                }
            }
        }
    }

    private void exportDefaultMusic() {
        if (mCameraConfig.enablePlayMusic) {
            // Copies the bundled asset to storage once; later calls find the file and skip the
            // copy.
            mDefaultMusicPath = PathUtils.getAssetFileNameForSdcard("huiyi", ".mp3");
            if (!FileUtils.isExist(mDefaultMusicPath)) {
                CoreUtils.assetRes2File(getAssets(), "huiyi.mp3", mDefaultMusicPath);
            }
        }
    }

    private void initMP3Player() {
        // Rebuilds the player with the chosen track on loop; a rejected path leaves it empty but
        // the name is still shown.
        if (mAudioPlayer != null && mAudioMusic != null) {
            mAudioPlayer.stop();
            mAudioPlayer.reset();
            mAudioPlayer.setAutoRepeat(true);//循环播放
            try {
                mAudioPlayer.addMusic(mAudioMusic.getPath());//added music.
                mAudioPlayer.build();
            } catch (InvalidArgumentException e) {
                e.printStackTrace();
            }
            if (mTemplateHandler != null)
                mTemplateHandler.setMusicName(mAudioMusic.getName());
        }
    }

    private void releaseAudioPlayer() {
        if (mAudioPlayer != null) {
            // The inner check and the finally block make sure the field is cleared even when stop
            // or reset throws.
            synchronized (mAudioPlayer) {
                if (mAudioPlayer != null) {
                    try {
                        mAudioPlayer.stop();
                        mAudioPlayer.reset();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        mAudioPlayer = null;
                    }
                }
            }
        }
    }

    private void onMusicYUN() {
        HistoryMusicCloud.getInstance().initilize(this);
        // Uses the camera config's cloud music source when a URL is set; otherwise the UI config
        // URL without a type URL or authorization.
        if (!TextUtils.isEmpty(mCameraConfig.cloudMusicUrl)) {
            MoreMusicActivity.onYunMusic(RecorderTemplateActivity.this, true,
                    mCameraConfig.cloudMusicTypeUrl, mCameraConfig.cloudMusicUrl,
                    mCameraConfig.mCloudAuthorizationInfo);
        } else {
            MoreMusicActivity.onYunMusic(RecorderTemplateActivity.this, false, "", SdkEntry.getSdkService().getUIConfig().cloudMusicUrl, null);//不开通云音乐
        }
    }

    @Override
    public void onCameraPermissionGranted() {
        // The default music is prepared before the camera so that recording can mix it from the
        // first segment.
        exportDefaultMusic();
        initDefaultMusic();
        if (!isFullScreen) {
            onInitializeSquareRecorder();
        } else {
            onInitializeScreenRecorder();
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On API 19+ each regained focus hides the system bars again in sticky immersive mode.
        if (hasFocus && Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Request codes for onActivityResult: album return, config screen and template preview.
     */
    private final int ALBUM_REQUEST_CODE = 11;
    private final int REQUEST_CONFIG = 265;
    private final int RECORDER_PREVIEW = 266;

    private ImageView imageView_top;
    private ImageView imageView_bottom;

    private boolean m_bIsWaiting = false;//定时操作
    /**
     * Countdown start value, restored by finishWaitingRecord.
     */
    private int step = 5;
    private boolean finishCountdown = false;

    private Runnable mRunnableWaiting = new Runnable() {
        @Override
        public void run() {
            // Shows 5, 4, 3, 2, 1, 0 one second apart; the tick showing 0 ends the countdown and
            // then takes the photo or starts recording while holding the activity lock that
            // startLiveOrRecordStream also uses.
            if (m_bIsWaiting) {
                setText(R.id.waiting_text, Integer.toString(step));
                if (step-- < 1) {
                    finishWaitingRecord();
                    synchronized (RecorderTemplateActivity.this) {
                        if (bSelectPhoto) {//判断是拍照还是录制
                            EnhanceVideoEditor.char_ size = AppConfiguration.getRecorderSize(false);
                            if (size != null) {
                                RecorderCore.shotPicture(true, PathUtils.getShotPath(mIsSaveToAlbum), size.width, size.height, 100);
                            }
                        } else {
                            onRecordButtonClick();
                        }
                    }

                } else {
                    mHandler.postDelayed(mRunnableWaiting, 1000);
                }
            }
        }
    };

    private void finishWaitingRecord() {
        // Clears the pending tick and the label and marks the countdown finished, so onResume does
        // not treat it as interrupted.
        m_bIsWaiting = false;
        step = 5;
        setViewVisibility(R.id.waiting_text, false);
        mHandler.removeCallbacks(mRunnableWaiting);
        finishCountdown = true;
        mTemplateHandler.isOnBtnDelay = false;
    }

    /**
     * Reports the fastExport result code to its caller.
     */
    interface ExportEndListener {
        void onExportEnd(int resultCode);
    }

    private void resetBeautify() {
        // Restores the saved beauty choice to the face handler when it exists on 4.3+, otherwise
        // to the core.
        if (hasJben_MR2 && mFaceHandler != null) {
            AppConfiguration.enableBeauty(mLastEnableBeauty);
            mFaceHandler.enableBeautify(mLastEnableBeauty);
        } else {
            AppConfiguration.enableBeauty(mLastEnableBeauty);
            RecorderCore.enableBeauty(mLastEnableBeauty);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A countdown that a pause interrupted is cancelled and the template menu is restored.
        if (mTemplateHandler.isOnBtnDelay && !finishCountdown) {
            finishWaitingRecord();
            mTemplateHandler.restoreMenu();
        }

        needPostRecycleCameraView = false;
        if (mFaceHandler != null) {
            mFaceHandler.setFuNotifyPause(false);
        }
        try {
            mLayoutBlackScreen.setVisibility(View.INVISIBLE);
            if (AppConfiguration.isTrainingCaptureVideo()) {
                AppConfiguration.setTrainingCaptureVideo(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses an open segment without saving; when idle the template
        // controls are paused and the core is stopped before all recorder resources are released.
        if (mIsRecording) {
            stopLiveOrRecordStream(false);
        } else {
            mTemplateHandler.pause(true);
            RecorderCore.stopRecord();
        }
        if (mFaceHandler != null) {
            mFaceHandler.onPause();
        }
        if (mHandler != null && mRunnableWaiting != null) {
            mHandler.removeCallbacks(mRunnableWaiting);
        }
        RecorderCore.clearAllResource();
    }
}
