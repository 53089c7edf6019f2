/*
 * Drives a native screen encoder from a dedicated HandlerThread: caller threads change flags under
 * the object's monitor and post messages, and handleMessage runs start, stop, frame encoding,
 * periodic ticks and render notices on the worker. The flags recording, starting, stopPending and
 * paused are shared between the caller threads and the worker, and most reads and writes of them
 * go through synchronized(this). Output, audio, video and colour settings are meant to be set
 * before startRecord. Frames posted by submitFrame only take effect after startEncoding has set
 * recording, which happens once the native start returns 0. A handled stop while recording quits
 * the worker looper, so messages posted after that are not handled.
 */
package com.welnelin.screen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.welnelin.utils.AudioParams;
import com.welnelin.utils.RecordException;
import com.welnelin.utils.VideoParams;
import com.alvaza.base.lib.utils.FileUtils;
import com.alvaza.base.lib.utils.LogUtil;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 录制实现
 * </P>
 *
 */
class Recorder implements Handler.Callback {

    private static final String TAG = "Recorder";

    /**
     * 录制类型-直播
     */
    private static final int RECORD_TYPE_LIVE = 1;
    /**
     * 录制类型-本地录制
     */
    private static final int RECORD_TYPE_LOCAL = 2;

    private int recorderId = 0;
    /**
     * startRecord accepts only 1 or 2 here; any other value set through setRecordType makes it
     * throw a RecordException with code -1.
     */
    private int recordType = RECORD_TYPE_LOCAL;

    private String outputPath = null;
    /**
     * Passed as the last argument of the native start call; the separate per-frame-rate value from
     * computeBitrate goes through initialize before that call.
     */
    private int bitrateKbps = 3500;
    /**
     * setColorFormat only lets 17, or -1 on API 18 and up, replace this default.
     */
    private int colorFormat = 17;
    /**
     * Starts at 1 and goes up once per getSplitVideoPath call; setOutput does not reset it, so
     * numbering continues across outputs.
     */
    private int splitIndex = 1;
    /**
     * After setOutput this holds the output path first, followed by each generated split path in
     * order.
     */
    private List<String> splitPaths = new ArrayList<>();
    private int frameRate = 0; //原始帧率
    /**
     * Written under the monitor by setTextureId and read on the worker when a texture frame is
     * encoded.
     */
    private int textureId;
    private RecorderListener listener;
    /**
     * Set by requestStop and cleared by handleStopRecord, so further stop requests return false
     * until the worker has handled the queued stop.
     */
    private boolean stopPending;
    /**
     * Becomes true only in startEncoding after a native start that returns 0, and false in
     * handleStopRecord; frame, render and tick paths check it.
     */
    private boolean recording;
    /**
     * Set by pauseRecord and cleared by resumeRecord or a handled stop; while true,
     * handleEncodeMessage skips frames.
     */
    private boolean paused = false;
    /**
     * Set when a start is queued and cleared at the end of startEncoding, so a second startRecord
     * throws while one is still pending.
     */
    private boolean starting;

    /**
     * Set by setOsdImage, pushed to the encoder after each texture frame, and recycled when a
     * recording stops.
     */
    private Bitmap osdBitmap;
    private RectF osdRect;

    private Context context;
    /**
     * Receives a message with what 1, arg1 the record type and arg2 the result code when encoding
     * fails during recording.
     */
    private Handler callbackHandler;
    private HandlerThread workerThread;
    private Handler workHandler;
    private long m_nNativeHandle;
    /**
     * Used as the type argument of initialize: 3 for video metadata, 5 for the encode mode, 9 for
     * the bitrate.
     */
    private static final int initialEncoderMetaData = 3;
    private static final int initialEncoderMode = 5;
    private static final int initialBitrate = 9;

    /**
     * 执行子线程消息-编码音视频数据
     */
    private static final int workHandlerSendEncoderData = 4;
    /**
     * 执行子线程消息-编码视频纹理
     */
    private static final int workHandlerSendEncoderSurface = 7;
    /**
     * 执行子线程消息-开始录制
     */
    private static final int workHandlerSendStartEncode = 5;
    /**
     * 执行子线程消息-停止录制
     */
    private static final int workHandlerSendStopEncode = 6;
    /**
     * 执行子线程消息-录制中定时检查
     */
    private static final int workHandlerSendTick = 9;
    /**
     * 执行子线程消息-通知视图
     */
    private static final int workHandlerSendReadTick = 10;

    /**
     * Lets the transform matrix travel as Message.obj while the 64-bit timestamp is split across
     * arg1 and arg2.
     */
    private static class TransformHolder {
        float[] matrix;

        TransformHolder(float[] matrix) {
            this.matrix = matrix;
        }
    }

    /**
     * The worker thread invokes these callbacks, except for onRecordStopped from requestStop when
     * no worker handler exists; that call runs on the caller's thread.
     */
    interface RecorderListener {
        void onRecordFailed(boolean isLive, int resultCode, String msg);
        void onTextureReady(int textureId);
        void onRecordTick();
        void onRecordStopped();
        void onRecordStarted();
    }

    public Recorder(Context context, int recorderId, Handler callbackHandler) {
        LogUtil.i(TAG, "Recorder: " + Thread.currentThread().getName());
        this.context = context;
        this.recorderId = recorderId;
        this.callbackHandler = callbackHandler;
        // Runs before the worker thread exists, so this native setup runs on the thread that
        // builds the Recorder.
        initialize(7, new int[]{1});
        workerThread = new HandlerThread("ScreenRecorderThread" + recorderId);
        workerThread.start();
        // Passing this as the callback makes handleMessage run on the new worker thread's looper.
        workHandler = new Handler(workerThread.getLooper(), this);
    }

    /**
     * Pushes the computeBitrate value as native setting type 9 and returns the native code.
     */
    private int applyBitrate() {
        int bit = computeBitrate();
        return initialize(initialBitrate, new int[]{bit});
    }

    private boolean isLiveMode() {
        return recordType == RECORD_TYPE_LIVE;
    }

    private void onTexturePrepared(int textureId) {
        if (listener != null) {
            listener.onTextureReady(textureId);
        }
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    /**
     * The previous value is kept when the input is rejected; for example -1 on API 17, or 21 on
     * any level, throws InvalidParameterException.
     */
    void setColorFormat(int colorFormat) {
        boolean isValidColorFormat = false;
        // -1 仅在 API 18 及以上可用
        if (colorFormat == -1 && Build.VERSION.SDK_INT >= 18) {
            isValidColorFormat = true;
        } else if (colorFormat == 17) {
            isValidColorFormat = true;
        }
        if (isValidColorFormat) {
            this.colorFormat = colorFormat;
        } else {
            throw new InvalidParameterException("颜色空间不支持");
        }
    }

    void setTextureId(int textureId) {
        synchronized (Recorder.this) {
            this.textureId = textureId;
        }
    }

    /**
     * Clamps frameRate to the range 0 to 30 and multiplies by one million: 25 gives 25000000, 60
     * is capped to 30000000 and a negative rate gives 0.
     */
    int computeBitrate() {
        int maxRate = 30;
        int fps = 0;
        fps = Math.max(frameRate, fps);
        fps = Math.min(maxRate, fps);
        return fps * 1000000;
    }
    /**
     * Only queues the start; the native start runs later on the worker and reports through
     * onRecordStarted or onRecordFailed. It throws code -4 while recording or while an earlier
     * start is still queued.
     */
    @SuppressLint("DefaultLocale")
    public void startRecord() throws RecordException  {
        synchronized (Recorder.this) {
            if (isRecording()) {
                throw new RecordException(-4, "录制进行中...");
            }
            synchronized (Recorder.this) {
                LogUtil.i(TAG, "startRecord: " + recordType);
                if (recordType == RECORD_TYPE_LOCAL) {
                    if (starting) {
                        throw new RecordException(-4, "本地录制正在准备...");
                    }
                    // The %s of null gives the text "null"; recorderId 3 and path /a.mp4 give
                    // "3|null|/a.mp4|0".
                    String value = String.format("%d|%s|%s|0", recorderId, null, outputPath);
                    starting = true;
                    // Dropping any queued start first keeps at most one start message pending.
                    workHandler.removeMessages(workHandlerSendStartEncode);
                    workHandler.obtainMessage(workHandlerSendStartEncode, value).sendToTarget();
                } else if (recordType == RECORD_TYPE_LIVE) {
                    if (starting) {
                        throw new RecordException(-4, "直播正在准备...");
                    }
                    // Live mode uses 1000 as the fourth field where local mode uses 0.
                    String value = String.format("%d|%s|%s|%s", recorderId, null, outputPath, 1000);
                    starting = true;
                    workHandler.removeMessages(workHandlerSendStartEncode);
                    workHandler.obtainMessage(workHandlerSendStartEncode, value).sendToTarget();
                } else {
                    throw new RecordException(-1, "Start record  failed,wrong recording type!");
                }
            }
        }
    }

    public boolean isPaused() {
        synchronized (Recorder.this) {
            return paused;
        }
    }

    /**
     * Returns -1 without touching native state when not recording; otherwise queued data messages
     * are dropped and paused makes later frames skip encoding.
     */
    int pauseRecord() {
        if (isRecording()) {
            workHandler.removeMessages(workHandlerSendEncoderData);
            paused = true;
            return pauseStreamTransmission(null);
        }
        return -1;
    }

    /**
     * Inserts _N before the first dot of the file name, so /sd/rec.v1.mp4 with splitIndex 1 gives
     * /sd/rec_1.v1.mp4, and /sd/rec gives /sd/rec_1. outputPath must already be set by setOutput.
     */
    public String getSplitVideoPath() {
        File oldFile = new File(outputPath);
        String fileName = oldFile.getName();
        String splitPath;
        if (fileName.contains(".")) {
            int index = fileName.indexOf(".");
            String preName = fileName.substring(0, index);
            splitPath = new File(oldFile.getParentFile(), preName + "_" + splitIndex + fileName.substring(index)).getAbsolutePath();
        } else {
            splitPath = outputPath + "_" + splitIndex;
        }
        splitPaths.add(splitPath);
        splitIndex++;
        return splitPath;
    }

    /**
     * Returns -1 when not paused; otherwise clears the flag and returns the native resume code.
     */
    int resumeRecord() {
        if (isPaused()) {
            paused = false;
            return continueStreamTransmission(null);
        } else {
            return -1;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            if (workHandler != null) {
                switch (msg.what) {
                    case workHandlerSendEncoderData:
                    case workHandlerSendEncoderSurface:
                        handleEncodeMessage(msg);
                        break;
                    case workHandlerSendStartEncode:
                        String value = String.valueOf(msg.obj);
                        startEncoding(value);
                        break;
                    case workHandlerSendStopEncode:
                        // requestStop encodes both booleans as 1 or 0.
                        handleStopRecord(msg.arg1 == 1, msg.arg2 == 1);
                        break;
                    case workHandlerSendTick: //录制中
                        {
                            // A positive code makes handleEncodeResult do nothing, so this tick
                            // only acts when it is rescheduled.
                            handleEncodeResult(1);
                            // Removing before re-posting keeps at most one tick pending; the tick
                            // repeats every 500 ms only while recording is true.
                            workHandler.removeMessages(workHandlerSendTick);
                            if (isRecording()) {
                                Message feedbackMessage = workHandler.obtainMessage(workHandlerSendTick);
                                workHandler.sendMessageDelayed(feedbackMessage, 500);
                            }
                        }
                        break;
                    case workHandlerSendReadTick:
                        if(listener != null){
                            listener.onRecordTick();
                        }
                        break;

                    default:
                        String cmd = "handleMessage: " + msg.what;

                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Posts a render tick only while recording; the worker then calls onRecordTick.
     */
    void notifyRender() {
        synchronized (Recorder.this) {
            if (recording) {
                if (workHandler != null) {
                    workHandler.sendEmptyMessage(workHandlerSendReadTick);
                }
            }
        }
    }

    void holdRender() {
        workHandler.removeMessages(workHandlerSendReadTick);
    }

    public void onGetNotifyStatus(int errorCode) {
        LogUtil.i(TAG, "onGetNotifyStatus: " + errorCode);
    }

    int getColorFormat() {
        return colorFormat;
    }

    void setEncodeMode(int mode) {
        initialize(initialEncoderMode, new int[]{mode});
    }

    void setRecording(boolean isRecording) {
        synchronized (Recorder.this) {
            recording = isRecording;
        }
    }

    /**
     * handleEncodeResult is the only shown caller, and it calls this only after a failure.
     */
    private void notifyResult(int resultCode) {
        if (callbackHandler != null) {
            callbackHandler.obtainMessage(1, recordType, resultCode).sendToTarget();
        }
    }
    public boolean isRecording() {
        synchronized (Recorder.this) {
            return recording;
        }
    }

    public List<String> getSplitPaths() {
        return splitPaths;
    }

    /**
     * Each entry maps a native error number to an app result code and message; lookup returns the
     * first entry whose number matches.
     */
    private static final NativeErrorInfo[] errorTable = {
            new NativeErrorInfo(2, -8, "录制失败！"),
            new NativeErrorInfo(3, -10, "推送直播数据失败！"),
            new NativeErrorInfo(4, -11, "打开视频编码器失败！"),
            new NativeErrorInfo(5, -12, "打开音频编码器失败！"),
            new NativeErrorInfo(6, -13, "打开视频解码器失败！"),
            new NativeErrorInfo(7, -14, "打开音频编码器失败！"),
            new NativeErrorInfo(8, -15, "视频编码失败！"),
            new NativeErrorInfo(9, -16, "音频编码失败！"),
            new NativeErrorInfo(10, -17, "视频解码失败！"),
            new NativeErrorInfo(11, -18, "音频编码失败！"),
            new NativeErrorInfo(14, -19, "无效参数！")
    };
    // 获取适合sdk的错误提示
    private NativeErrorInfo lookupErrorInfo(int resultCode) {
        int errorNo;
        int errorLine;
        // 本地错误码取反后高16位为出错行号，低16位为错误号
        if (resultCode < -65535) {
            resultCode = -resultCode;
            errorLine = resultCode >> 16;
            errorNo = 0xffff & resultCode;
        } else {
            errorNo = 0;
            errorLine=0;
        }
        String t = "getNativeErrorInfo: "+ errorLine+" "+resultCode+"--"+errorNo;
        for (int i = 0; i < errorTable.length; i++) {
            if (errorTable[i].nativeErrorNo == errorNo) {
                t =  String.format("errorLine:%d,errorNo:%d,appResult:%d", errorLine,errorTable[i].nativeErrorNo,errorTable[i].appResult);
                return errorTable[i];
            }
        }
        // An unmatched code yields null, so callers apply their own fallback result.
        return null;
    }

    /**
     * A null argument is ignored, and a non-zero native return is only logged.
     */
    void setVideoParams(VideoParams videoParams) {
        if (videoParams != null) {
            int ret = initialize(initialEncoderMetaData, videoParams.toIntArray());
            if (ret != 0) {
                LogUtil.e(TAG, "配置了无效视频参数！");
            }
        }
    }
    /**
     * Runs on the worker. When not recording it just clears stopPending and returns, without
     * quitting the worker. Otherwise it stops the native stream with the waiting flag, clears
     * recording, and maps the result for the log when notifyUI is false: 0 becomes 1, a table
     * match becomes its app code and anything else becomes -1.
     */
    private void handleStopRecord(boolean notifyUI, boolean waiting) {
        String cmd = "onStopRecord: "+notifyUI+" >"+waiting+" >"+recording;
        synchronized (Recorder.this) {
            if (!recording) {
                stopPending = false;
                return;
            }
        }
        // Queued frame messages are dropped before the native stop.
        workHandler.removeMessages(workHandlerSendEncoderSurface);
        workHandler.removeMessages(workHandlerSendEncoderData);
        int result = stopStreamTransmission(null, waiting);
        setRecording(false);
        int resultCode = result;
        String defaultMsg = "";
        if (notifyUI == false) { //=false,表示停止后不需要唤醒视图
            if (result != 0) {
                NativeErrorInfo errorIndfo = lookupErrorInfo(result);
                cmd = "onStopRecord: " + result + " >" + errorIndfo;
                if (errorIndfo != null) {
                    defaultMsg = errorIndfo.errorInfo;
                    resultCode = errorIndfo.appResult;
                } else {
                    resultCode = -1;
                }
            } else {
                resultCode = 1;
            }
        }
        LogUtil.i(TAG, "onStopRecord: > "+notifyUI+" >"+resultCode+" >"+defaultMsg);
        // Clearing stopPending lets a later requestStop post again; paused is cleared so a new
        // recording does not start paused.
        synchronized (Recorder.this) {
            stopPending = false;
            paused = false;
        }
        // onRecordStopped is called only when the caller asked for the UI to be notified; the
        // failure path in handleEncodeResult passes false and reports through onRecordFailed.
        if (notifyUI) {
            if (listener != null) {
                listener.onRecordStopped();
            }
        }
        // The bitmap is recycled here, so a later recording needs another setOsdImage call to show
        // an overlay.
        if (osdBitmap != null) {
            if (!osdBitmap.isRecycled()) {
                osdBitmap.recycle();
            }
            osdBitmap = null;
            osdRect = null;
        }
        // Each start builds a new Recorder, so the worker ends with the stop that ran here.
        workerThread.quitSafely();
    }

    void setAudioParams(AudioParams audioParams) {
        if (audioParams != null) {
            // Audio settings use native type 2; a non-zero return is only logged.
            int ret = initialize(2, audioParams.toIntArray());
            if (ret != 0) {
                LogUtil.e(TAG, "配置了无效音频参数！");
            }
        }
    }

    void setShowRect(RectF rect) {
        // The rectangle must not be null; its four edges are passed as left, top, right and
        // bottom.
        setShowRectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    void setOutput(String outputPath, int bitrateKbps) {
        this.bitrateKbps = bitrateKbps;
        this.outputPath = outputPath;
        // Resets the list so it starts with only the new output path.
        splitPaths.clear();
        splitPaths.add(this.outputPath);
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on the worker. A thrown exception counts as -1 with its message. A return of 0 sets
     * recording and reports success. A table match reports its app code; otherwise live mode
     * reports -8 and local mode the raw code, so an exception in local mode reports -1.
     */
    private void startEncoding(String value) {
        int ret = 0;
        String defaultMsg = "";
        try {
            //首先设置码率
            applyBitrate();
            // Arguments after the parameter string are the colour format, countdown 0, fixed frame
            // interval 0, the value 4, null and bitrateKbps.
            ret = startStreamTransmission(value, getColorFormat(), 0, 0, 4, null, bitrateKbps);

        } catch (Exception ex) {
            ex.printStackTrace();
            defaultMsg = ex.getMessage();
            ret = -1;
        }
        int resultCode = ret;
        if (ret != 0) {
            NativeErrorInfo errorInfo = lookupErrorInfo(ret);
            if (errorInfo != null) {
                String cmd = "onStartRecord: " + ret + " >" + errorInfo;
                defaultMsg = errorInfo.errorInfo;
                resultCode = errorInfo.appResult;
            } else {
                if (recordType == RECORD_TYPE_LIVE){
                    resultCode = -8;
                    String cmd = "onStartRecord failed-8 >>" + defaultMsg;
                }else{
                    String cmd = "onStartRecord failed"+ret+">" + defaultMsg;
                }
            }
        } else {
            setRecording(true);
            resultCode = 1;
        }
        if (resultCode == 1) {
            if (listener != null) {
                listener.onRecordStarted();
            }
        } else {
            if (listener != null) {
                // The failure message is always this fixed text, not the defaultMsg built above.
                listener.onRecordFailed(isLiveMode(), resultCode, "录制失败！");
            }
        }
        // Cleared on every path, success or failure, so startRecord can queue another start.
        synchronized (Recorder.this) {
            starting = false;
        }
    }

    /**
     * Acts only on values of 0 or below, 0 included, which stops the recording with notifyUI
     * false. Then it posts to callbackHandler and calls onRecordFailed. A code with no table match
     * becomes -10 in live mode and -1 in local mode.
     */
    private void handleEncodeResult(int thumbnailCode) {
        if (thumbnailCode <= 0) {
            //视频有问题了(停止录屏）
            String cmd = "handleVideoEncodeOrNotify--nEcodeResultOrNotifyStaus :" + thumbnailCode;
            int resultCode = -1;
            String errorMsg = "";
            int nRet = thumbnailCode;
            NativeErrorInfo errorInfo = lookupErrorInfo(thumbnailCode);
            if (errorInfo != null) {
                errorMsg = errorInfo.errorInfo;
                nRet = errorInfo.appResult;
                cmd = "handleVideoEncodeOrNotify->" + errorInfo;
            } else {
                if (recordType == RECORD_TYPE_LIVE) {
                    errorMsg = "推送直播数据失败！";
                    nRet = -10;
                } else {
                    if (recordType == RECORD_TYPE_LOCAL) {
                        errorMsg = "本地录制失败！";
                        nRet = -1;
                    }
                }
                cmd = "handleVideoEncodeOrNotify-live " + nRet + "---kei" + errorMsg;
            }
            // nRet can only still be 0 here when the code was 0 and recordType is neither live nor
            // local; resultCode then stays -1.
            if (nRet == 0) {
                cmd = "recorder.handleVideoEncodeOrNotify->" + nRet + "--" + errorMsg;
            } else {
                resultCode = nRet;
            }
            cmd = "handleVideoEncodeOrNotify: " + resultCode + " >" + errorMsg;
            handleStopRecord(false, false);
            notifyResult(resultCode);
            if (listener != null) {
                listener.onRecordFailed(isLiveMode(), resultCode, errorMsg);
            }
        }
    }

    /**
     * Returns false while a stop is already queued. Otherwise it drops pending ticks and stop
     * messages and posts one stop. The listener is called directly, on this thread and under the
     * monitor, only when no worker handler exists.
     */
    boolean requestStop(boolean notifyUI,boolean waiting) {
        synchronized (Recorder.this) {
            if (stopPending) {
                return false;
            }
            stopPending = true;
            if (workHandler != null) {
                workHandler.removeMessages(workHandlerSendTick);
                workHandler.removeMessages(workHandlerSendStopEncode);
                workHandler.obtainMessage(workHandlerSendStopEncode, notifyUI ? 1 : 0, waiting ? 1 : 0).sendToTarget();
            } else {
                if (listener != null) {
                    listener.onRecordStopped();
                }
            }
            return true;
        }
    }

    /**
     * For a data message enTextureRet stays 0, and handleEncodeResult treats 0 as a failure.
     */
    private void handleEncodeMessage(Message msg) {
        if (!isRecording() || isPaused()) {
            return;
        }
        int enTextureRet = 0;
        long timeStamp = 0;
        if (msg.what == workHandlerSendEncoderSurface) {
            // arg2 is masked so its sign does not spread: 0x180000000 travels as arg1 1 and arg2
            // -2147483648, the mask turns that into 0x80000000L, and the OR rebuilds 0x180000000.
            timeStamp = (long) msg.arg1 << 32 | (long) (msg.arg2 & 0xffffffffL);
            TransformHolder holder=(TransformHolder)msg.obj;
            enTextureRet = videoTextureEncodeAndTransmit(textureId, timeStamp, holder.matrix);
            if(osdBitmap!=null && !osdBitmap.isRecycled()){
                if(osdRect!=null && !osdRect.isEmpty()){
                    // The right and bottom edges are passed as the last two arguments.
                    this.updateOSD(osdBitmap,osdRect.left,osdRect.top,osdRect.right,osdRect.bottom);
                }
            }
        }
        handleEncodeResult(enTextureRet);
    }


    /**
     * A missing file or a thrown exception clears both OSD fields; the bitmap is then recycled
     * when a recording stops.
     */
    public void setOsdImage(String path,RectF rect){
        if(FileUtils.isExist(path)){
            try {
                osdBitmap= BitmapFactory.decodeFile(path);
                osdRect = rect;
            } catch (Exception e) {
                e.printStackTrace();
                osdBitmap = null;
                osdRect = null;
            }
        } else{
            osdBitmap = null;
            osdRect = null;
        }
    }

    /**
     * Submit a video frame and update transformation matrix.
     *
     * @param timestamp 时间戳
     * @param matrix    纹理变换矩阵
     */
    void submitFrame(long timestamp, float[] matrix) {
        synchronized (Recorder.this) {
            if (recording) {
                if (workHandler != null) {

                    // Only the newest frame is kept: a texture frame still waiting in the queue is
                    // replaced by this one.
                    workHandler.removeMessages(workHandlerSendEncoderSurface);

                    TransformHolder holder = new TransformHolder(matrix);
                    // The timestamp is split into its high 32 bits in arg1 and its low 32 bits in
                    // arg2; handleEncodeMessage reassembles it.
                    workHandler.obtainMessage(workHandlerSendEncoderSurface,
                                                        (int) (timestamp >> 32), (int) timestamp, holder).sendToTarget();
                }
            }
        }
    }

    /*********************jni编码相关 begin******************************/

    /**
     * Initialize.
     *
     * @param type       调用本地函数类型
     * @param paramArray 参数列表
     * @return 错误码（错误码定义）
     */
    private native int initialize(int type, int[] paramArray);

    public native void enableMixAudio(boolean enable);

    private native void setMixAudioFactor(double v);

    /**
     * Start stream transmission.
     *
     * @param siParamInfo 音视频编码所需的参数列表
     */
    private native int startStreamTransmission(String siParamInfo, int colorSpacesFormat, long nCountdown, long nFixedFrameInterval, int cbPARGB, Object SZCur, long bitrate);

    /**
     * Continue stream transmission.
     *
     * @param SZCur 这里设置为null即可
     */
    public native int continueStreamTransmission(Object SZCur);

    /**
     * Pause stream transmission.
     *
     * @param SZCur 这里设置为null即可
     */
    public native int pauseStreamTransmission(Object SZCur);

    /**
     * Stop stream transmission.
     *
     * @param SZCur        这里设置为null即可
     */
    private native int stopStreamTransmission(Object SZCur, boolean status);
    /**
     * Encode and transmit a video texture.
     *
     * @param surfaceTexture 纹理id
     * @param pts           时间戳
     * @param matrix        纹理变换矩阵
     */
    private native int videoTextureEncodeAndTransmit(int surfaceTexture, long pts, float[] matrix);

    public native int getRecordUploadedTime();

    private native int setCountdownTime(long time);

    /**
     * handleEncodeMessage calls this after every texture frame while an unrecycled bitmap and a
     * non-empty rectangle are set.
     */
    public native int updateOSD(Bitmap osd, float x, float y, float width, float height);

    public native int setAudioMute(boolean bMute);

    /**
     * Set recording display area
     *
     */
    private native void setShowRectF(float nLeft, float nTop, float nRight, float nBottom);

    /**
     * Audio coding while transmitting this stream
     *
     * @param pAudioBuffer 音频数据
     * @param nAudioLength 音频编码长度 (in shorts)
     * @return 错误码（错误码定义）
     */
    public native int audioEncodeAndTransmit(short[] pAudioBuffer, int nAudioLength);

    public native int audioMixEncodeAndTransmit(short[] pAudioBuffer, int nAudioLength, int nSampleRateInHz, float fAudioVolume, int nChannel, int nAudioAlignSize);

    /**
     * 获取当前帧率
     * @return 当前帧率
     */
    private native int getRecordFps();
    /********************* end*************************/
}
