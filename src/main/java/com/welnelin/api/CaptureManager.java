/*
 * Gates screen recording behind an AlvaZaAuth check and relays a ScreenRecorder's callbacks to a
 * StateListener. start checks the API level and the auth result, posting an ERROR message on
 * failure; otherwise it creates the recorder once and starts it. Recorder callbacks become
 * messages on ListenerHandler, so the listener runs on that handler's looper. stateListener and
 * recorder are shared between the public methods and the handler. The control methods do nothing,
 * or return false, while recorder is null.
 */
package com.welnelin.api;

import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.os.Message;

import com.welnelin.screen.ScreenRecorder;
import com.welnelin.utils.NativeUtil;
import com.alvaza.base.auth.AlvaZaAuth;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 屏幕录制管理类;SDK提供的功能接口；
 * Screen recording management class.
 */
public class CaptureManager {

    /**
     * App Key校验未通过
     * App Key verification failed.
     **/
    public static final int RESULT_AUTH_FAILED = -1;
    public static final String TAG = "CaptureManager";
    public static final String SR_AUTH_RESULT = "sr_auth_result";
    public static final String SR_AUTH_BUNDLE = "sr_auth_bundle";

    private ScreenRecorder recorder;

    private Context context;
    private StateListener stateListener;
    /**
     * Created with the no-argument Handler constructor, so it binds to the Looper of the thread
     * that constructs this manager, and that thread must have one.
     */
    private ListenerHandler listenerHandler = new ListenerHandler();

    /**
     * Instantiates a new Capture manager.
     *
     * @param context the context
     */
    public CaptureManager(Context context) {
        this.context = context;
    }

    /**
     * Maps the auth code to a boolean: 0 passes, 1 fails, and any other value passes unless it
     * equals RESULT_AUTH_FAILED, so 2 gives true and -1 gives false.
     */
    public static boolean checkAppKey(Context context) {
        int ret = AlvaZaAuth.enableScreenBase();
        if (ret == 0) {
            return true;
        } else if (ret == 1) {
            return false;
        } else {
            return ret != RESULT_AUTH_FAILED;
        }
    }

    /**
     * 初始化
     *
     * @param context            the context
     * @param appKey             the app key
     * @param appSign            the app sign
     * @param secret             the secret
     * @param enableLog          the enable log
     */
    public static void initilize(Context context, String appKey,String appSign, String secret,
                                 boolean enableLog) {
        NativeUtil.init();
        LogUtil.enableDebug(enableLog);
        AlvaZaAuth.init(context,appKey,appSign,secret);
    }

    /**
     * If continue success,it will be return true.
     *
     * @return boolean
     */
    public boolean continueCapture() {
        // The short-circuit keeps resume from being called on a null recorder, which is also the
        // case after onPush clears it.
        return recorder != null && recorder.resume();
    }

    /**
     * If pause success,it will be return true.
     *
     * @return boolean
     */
    public boolean pause() {
        return recorder != null && recorder.pause();
    }

    /**
     * @param isMute Whether mute audio
     * 是否设置静音
     */
    public void setAudioMute(boolean isMute) {
        if (null != recorder) {
            recorder.setAudioMute(isMute);
        }
    }

    /**
     * 开始录制.额外信息详见{@link CaptureInfo}
     * Start recording.Extra information see {@link CaptureInfo}
     *  @param info          the info
     * @param listener      the listener
     * @param mediaProjection the media projection
     */
    public void start(CaptureInfo info, StateListener listener,MediaProjection mediaProjection) {
        stateListener = listener;

        if (!CoreUtils.hasL()) {
            // arg1 carries the -201 code that the handler passes to onFailed, and obj carries the
            // text.
            listenerHandler.obtainMessage(ListenerHandler.ERROR, -201, 1,
                    "Low API level, need 21+.").sendToTarget();
        } else {
            // Any non-zero auth result blocks recording: 1 reports code -100, and every other
            // non-zero value reports -200.
            if(AlvaZaAuth.enableScreenBase()!=0){
                if (AlvaZaAuth.enableScreenBase()==1) {
                    listenerHandler.obtainMessage(ListenerHandler.ERROR, -100, 1,
                            "This feature has expired, please contact us!").sendToTarget();
                } else {
                    listenerHandler.obtainMessage(ListenerHandler.ERROR, -200, 1,
                            "This feature is not yet available!").sendToTarget();
                }
            }else{
                startRecording(info, listener,mediaProjection);
            }
        }
    }

    /**
     * 停止录制，根据force判断是否立即终止录制
     * If it will save the video immediately if stop forcibly.
     *
     * @param stopStream the stop stream
     * @param isForce    the isForce
     */
    public void stop(boolean isForce,boolean stopStream) {
        if (null != recorder) {
            // recorder stays set after stop, so the next start reuses this instance instead of
            // creating a new one.
            recorder.stop(isForce,stopStream);
        }
    }

    private void startRecording(CaptureInfo config, StateListener stateListener,MediaProjection mediaProjection) {
        this.stateListener = stateListener;
        // The listener reaches ScreenRecorder only when it is created; a reused recorder keeps its
        // first listener, while handler messages go to the newest stateListener.
        if (null == recorder) {
            recorder = new ScreenRecorder(context, stateListener);
        }
        recorder.start(config, new ScreenRecorder.RecordListener() {
            @Override
            public void onGetRecordStatus(int progress) {
                listenerHandler.obtainMessage(ListenerHandler.RECORD_PROGRESS, progress, 0).sendToTarget();
            }

            @Override
            public void onBegin() {
                listenerHandler.sendEmptyMessage(ListenerHandler.RECORD_BEGIN);
            }

            @Override
            public void onPush() {
                // Clearing recorder turns later pause, stop and resume calls into no-ops and lets
                // the next start build a new recorder.
                recorder = null;
                // Removing any pending PUSH_FAIL before posting a new one with a 1000 ms delay
                // means several onPush calls within a second produce a single onPushFailed.
                listenerHandler.removeMessages(ListenerHandler.PUSH_FAIL);
                listenerHandler.sendEmptyMessageDelayed(ListenerHandler.PUSH_FAIL, 1000);
            }
        },mediaProjection);
    }

    private class ListenerHandler extends Handler {
        static final int RECORD_PROGRESS = 10;
        static final int RECORD_BEGIN = 8;
        static final int ERROR = -11;
        static final int PUSH_FAIL= -9;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RECORD_BEGIN:
                    stateListener.onRecordBegin();
                    break;
                case PUSH_FAIL:
                    stateListener.onPushFailed();
                    break;
                case RECORD_PROGRESS:
                    // Progress is dropped unless a recorder exists and reports it is recording, so
                    // updates that arrive after onPush clears the recorder are not delivered.
                    if (recorder != null && recorder.isRecording()) {
                        stateListener.onGetRecordStatus(msg.arg1);
                    }
                    break;
                case ERROR:
                    // msg.arg1 is the negative error code and msg.obj is the message text set in
                    // start.
                    stateListener.onFailed(msg.arg1, (String) msg.obj);
                    break;
                default:
                    break;
            }

        }
    }

}
