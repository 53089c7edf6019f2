/*
 * Records the screen through a MediaProjection and feeds video and audio to a Recorder. start
 * stores the projection and listener; doPush then configures the Recorder (output, video size,
 * audio, watermark) and starts an audio thread. That thread's first audio read posts
 * msgRecordStart, and mainHandler then calls recorder.startRecord. Frames reach the Recorder
 * through RecorderCallback, which shares width, height, mediaProjection, virtualDisplay, stopped
 * and recordingOk with this class. pause and resume hold and release rendering and split the
 * duration into elapsedTime plus the segment since startTime; stop holds rendering, asks the
 * Recorder to stop, stops the audio thread via pushHandler and releases the display.
 */
package com.welnelin.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.RectF;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.welnelin.api.CaptureInfo;
import com.welnelin.api.StateListener;
import com.welnelin.utils.AudioParams;
import com.welnelin.utils.NativeUtil;
import com.welnelin.utils.RecordException;
import com.welnelin.utils.VideoParams;
import com.alvaza.base.lib.utils.LogUtil;

/**
 * 屏幕录制和推流
 *
 */
public class ScreenRecorder {
    /**
     * Created by RecorderCallback.onTextureReady; stop releases it and sets it to null.
     */
    VirtualDisplay virtualDisplay;
    /**
     * startTime is the wall-clock ms at which the current unpaused segment began; elapsedTime sums
     * the earlier segments and is added to by pause.
     */
    long startTime = 0;
    long elapsedTime = 0;

    /**
     * 录制主要处理类
     */
    Recorder recorder;
    /**
     * 是否静音
     */
    private boolean audioMuted = false;
    private AudioRecordThread audioThread;
    /**
     * Message codes handled by mainHandler: start the recorder after the first audio read, an
     * audio read exception, and an audio start failure.
     */
    private final int msgRecordStart = 100;
    private final int msgReadError = -100;
    private final int msgAudioStartFailed = -101;

    /**
     * 屏幕录像状态变化监听器
     */
    StateListener stateListener;
    private Context context;
    /**
     * width and height start as the real display size; doPush replaces them with the encoder's
     * video size, and onTextureReady sizes the texture buffer and virtual display from them.
     */
    int width;
    int height;
    int densityDpi;

    /**
     * getRealMetrics gives the full display size, including the areas behind system bars, and
     * seeds width, height and densityDpi.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScreenRecorder(Context context, StateListener listener) {
        this.stateListener = listener;
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        display.getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        densityDpi = metrics.densityDpi;
        LogUtil.i("LLScreen", "LLScreen: " + metrics);
    }

    /**
     * 是否正在录制
     */
    public boolean isRecording() {
        // False before the first start, when no Recorder exists yet.
        return recorder != null && recorder.isRecording();
    }

    /**
     * Set by start before doPush; onTextureReady builds the virtual display from it, and prepare
     * uses it for playback capture.
     */
    MediaProjection mediaProjection;

    /**
     * One callback per ScreenRecorder, handed to each new Recorder that doPush creates.
     */
    private Recorder.RecorderListener recorderCallback = new RecorderCallback(this);

    /**
     * recordingOk is passed by stop to requestStop; onRecordFailed sets it false, while
     * onTextureReady and onRecordStarted set it true. stopped is read by onRecordTick under this
     * object's monitor to skip frames.
     */
    boolean recordingOk = true;
    boolean stopped = false;
    /**
     * Created by doPush on the calling thread's looper; message 1 stops the audio thread.
     */
    Handler pushHandler;
    RecordListener listener;

    /**
     * 开始录制
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean start(CaptureInfo captureInfo, RecordListener l,
                         MediaProjection mediaProjection) {
        // The timers are reset before the projection check, so even a refused start clears the
        // duration.
        elapsedTime = 0;
        startTime = System.currentTimeMillis();
        if (mediaProjection == null) {
            return false;
        }
        // The projection must be stored before doPush, because prepare reads it for playback
        // capture.
        setRecordListener(l);
        this.mediaProjection = mediaProjection;
        doPush(captureInfo);
        return true;
    }

    /**
     * 静音
     */
    public void setAudioMute(boolean mute) {
        // Applies at once to a live Recorder; a later doPush overwrites the flag with
        // captureInfo.isMuted().
        this.audioMuted = mute;
        if (recorder != null) {
            recorder.setAudioMute(mute);
        }
    }

    @SuppressLint("NewApi")
    private void doPush(CaptureInfo captureInfo) {
        LogUtil.i("LLScreen", "doPush: " + captureInfo
        );
        // Handler(Callback) binds to the looper of the thread calling doPush, so stopRecord and
        // its join run there; unhandled messages return false and fall through to the Handler's
        // own handleMessage.
        pushHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (audioThread != null) {
                        audioThread.stopRecord();
                        audioThread = null;
                    }
                    return true;
                }
                return false;
            }
        });

        // A fresh Recorder for each push, given pushHandler and the shared callback.
        recorder = new Recorder(context, 0, pushHandler);
        recorder.setListener(recorderCallback);
        // A path starting with "rt" selects record type 1; any other path selects type 2.
        int value = captureInfo.getVideoPath().startsWith("rt") ? 1 : 2;
        recorder.setRecordType(value);
        recorder.setAudioParams(createAudioConfig());

        // The encoder's video size replaces the display size and is written back with setSize
        // before setVideoParams.
        VideoParams videoParams = NativeUtil.createVideoParams(captureInfo);
        width = videoParams.getWidth();
        height = videoParams.getHeight();

        // The full unit rectangle, 0 to 1 on both axes.
        RectF rect = new RectF(0, 0, 1, 1);

        recorder.setEncodeMode(0);
        recorder.setShowRect(rect);
        recorder.setColorFormat(-1);

        recorder.setOutput(captureInfo.getVideoPath(),
                captureInfo.getSplitFileSize());

        recorder.setOsdImage(captureInfo.getWatermarkPath(), captureInfo.getWaterRectF());
        // The mute state comes from captureInfo, replacing any value set earlier through
        // setAudioMute.
        audioMuted = captureInfo.isMuted();
        recorder.setAudioMute(audioMuted);
        videoParams.setSize(width, height);
        recorder.setVideoParams(videoParams);
        // An audio start failure is not thrown to start's caller: start still returns true, and
        // mainHandler later reports -3 through stateListener.
        try {

            startAudioRecord(captureInfo.getAudioSource());
        } catch (RecordException e) {
            e.printStackTrace();
            mainHandler.sendEmptyMessage(msgAudioStartFailed);
        }
    }

    /**
     * 停止录制
     */
    public boolean stop(boolean save, boolean isClearTask) {
        LogUtil.i("LLScreen", "stop: " + save + " isClearTask:" + isClearTask
                + " > " + recordingOk);
        // Set first, so onRecordTick stops submitting frames even before the Recorder has stopped.
        stopped = true;
        if (recorder != null) {
            // Rendering is held before the stop request; recordingOk, which is false after a
            // failure, goes to requestStop.
            recorder.holdRender();
            recorder.requestStop(recordingOk, isClearTask);
        }
        // The audio thread is stopped asynchronously on pushHandler's thread, so it may still be
        // reading when stop returns.
        if (pushHandler != null)
            pushHandler.sendEmptyMessage(1);
        LogUtil.i("LLScreen", "stop: " + this);

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }

        // Always returns true, whether or not a recording existed.
        return true;
    }

    /**
     * Runs on the main looper; the audio thread and doPush post to it, so the recorder calls on
     * these paths happen on the main thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.i("LLScreen", "handleMessage: " + msg.what);
            switch (msg.what) {
                // Reports the audio failure with code -3 after asking the Recorder to stop with
                // the recording-ok flag false.
                case msgAudioStartFailed:
                    recorder.requestStop(false, false);
                    audioThread = null;
                    if (stateListener != null)
                        stateListener.onFailed(-3,
                                "Audio recorder start failed!");
                    break;
                case msgRecordStart:
                    try {
                        // startTime is reset just before recording starts, so the reported
                        // duration excludes audio setup.
                        startTime = System.currentTimeMillis();
                        recorder.startRecord();

                    } catch (RecordException e) {
                        // Start errors are reported with the exception's own code and message.
                        e.printStackTrace();
                        if (stateListener != null)
                            stateListener.onFailed(e.getCode(), e.getMessage());
                    }
                    break;
                case msgReadError:
                    // A read exception stops the Recorder and reports -3 to stateListener.
                    recorder.requestStop(false, false);
                    audioThread = null;
                    if (stateListener != null)
                        stateListener.onFailed(-3,
                                "Audio recorder start failed!!");
                    break;
            }
        }

        ;
    };

    /**
     * 开始录音错误会抛出RecordException异常
     */
    private void startAudioRecord(int audioSource) throws RecordException {

        // When a thread already exists, only a fresh msgRecordStart is queued; removing pending
        // ones first keeps at most one queued.
        if (audioThread != null) {// 防止多次开启录音线程
            mainHandler.removeMessages(msgRecordStart);
            mainHandler.obtainMessage(msgRecordStart).sendToTarget();
        } else {
            try {
                // prepare and startRecord may throw; any exception stops the Recorder, clears the
                // thread and is rethrown as RecordException -3.
                audioThread = new AudioRecordThread();
                audioThread.prepare(
                        createAudioConfig(), audioSource
                );
                // start audio
                audioThread.startRecord();
            } catch (Exception e) {
                e.printStackTrace();
                recorder.requestStop(false, false);
                audioThread = null;
                throw new RecordException(-3,
                        "Audio recorder start failed!！", e);
            }
        }
    }


    /**
     * 音频参数配置
     */
    private AudioParams createAudioConfig() {
        // Fixed settings: 44100 Hz, 16 bits per sample, one channel and a bit rate of 65536; each
        // call builds a new object, used for both the Recorder and the audio thread.
        AudioParams ac = new AudioParams();
        ac.reset();
        ac.setSampleRate(44100);
        ac.setBitsPerSample(16);
        ac.setBitRate(65536);
        ac.setChannels(1);
        return ac;
    }


    /**
     * 恢复录制
     */
    public boolean resume() {
        // Only a paused recording resumes; startTime restarts so the new segment is timed from
        // now, and true means resumeRecord returned 0.
        if (recorder != null && recorder.isRecording()
                && recorder.isPaused()) {
            startTime = System.currentTimeMillis();
            recorder.notifyRender();
            return recorder.resumeRecord() == 0;
        }
        return false;
    }

    /**
     * 暂停录制
     */
    public boolean pause() {
        // Example: recording from t=1000 to a pause at t=4000 adds 3000 ms to elapsedTime, even if
        // pauseRecord fails; after a resume at t=9000, a tick at t=10000 reports 4000.
        if (recorder != null && recorder.isRecording()
                && !recorder.isPaused()) {
            recorder.holdRender();
            boolean pause = recorder.pauseRecord() == 0;
            elapsedTime += System.currentTimeMillis() - startTime;
            return pause;
        }
        return false;
    }

    /**
     * onGetRecordStatus gets the duration in ms on each tick, onBegin fires when recording starts,
     * and onPush fires when the Recorder fails while recording.
     */
    public interface RecordListener {
        void onGetRecordStatus(int duration);

        void onBegin();

        void onPush();
    }

    public void setRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    /**
     * 音频
     */
    protected class AudioRecordThread extends Thread {
        /**
         * sampleRate and channelConfig are set only by initMixRecord and passed to the mix
         * encoder; channelConfig holds a channel count, not a mask.
         */
        private int sampleRate, channelConfig;
        /**
         * micRecord is the primary source, which may capture media playback; playbackRecord exists
         * only for audio source 3 and reads the camcorder microphone.
         */
        private AudioRecord micRecord = null;
        private AudioRecord playbackRecord = null;

        private Boolean running = false;

        /**
         * Sizes from AudioRecord.getMinBufferSize, in bytes, also used as short-array lengths and
         * read counts.
         */
        private int micBufferSize = 0;
        private int mixBufferSize = 0;
        /**
         * Passed unchanged to audioMixEncodeAndTransmit.
         */
        final int mixMode = 1;
        final float mixGain = 1.0f;

        protected AudioRecordThread() {
        }

        private void setRunning(boolean run) {
            synchronized (running) {
                running = run;
            }
        }

        private boolean isRunning() {
            synchronized (running) {
                return running;
            }
        }

        /**
         * Waits until run() has ended, so the AudioRecords are stopped and released only after
         * reading ends. The wait happens only while running.
         */
        public void stopRecord() {
            LogUtil.i("LLScreen", "stopRecord: " + this);

            if (isRunning()) {
                setRunning(false);

                try {
                    join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The records are stopped and released whether or not the thread is still running, so
            // a thread that ended after a failed first read is still cleaned up.
            if (micRecord != null) {
                micRecord.stop();
                micRecord.release();
                micRecord = null;
            }

            if (playbackRecord != null) {
                playbackRecord.stop();
                playbackRecord.release();
                playbackRecord = null;
            }
        }

        @Override
        public void run() {
            LogUtil.i("LLScreen", "run: 录音中>" + this +
                    " " + 0);
            // The read buffers are allocated once per run, sized by the counts from prepare.
            short[] sources = new short[micBufferSize];
            // Read loop: the notifyAll below releases startRecord's wait; stopRecord waits for the
            // thread to end.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            synchronized (micRecord) {
                micRecord.notifyAll();
            }
            short[] sources2 = new short[mixBufferSize];
            // count numbers the loop passes; only pass 0 posts msgRecordStart.
            long count = 0;
            int len = 0;
            while (isRunning()) {
                try {
                    len = micRecord.read(sources, 0, micBufferSize);
                    String str = "AudioRecordThread: "
                            + count + " ,Read PCM data failed! result = " + len;
                    // A failed first read still posts msgRecordStart and then ends the loop; later
                    // failed reads just skip encoding.
                    if (len <= 0) {
                        if (count == 0) {
                            mainHandler.sendEmptyMessage(msgRecordStart);
                            break;
                        }
                    } else {
                        if (count == 0)
                            mainHandler.sendEmptyMessage(msgRecordStart);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String str = "AudioRecordThread: exception: Read PCM data failed! "
                            + count + "  result = " + len;
                    // An exception posts msgReadError, but the loop continues.
                    mainHandler.sendEmptyMessage(msgReadError);
                }
                // Samples reach the encoder only once the Recorder is recording; earlier reads are
                // dropped.
                if (recorder.isRecording() && len > 0) {
                    recorder.audioEncodeAndTransmit(sources, len);
                }
                // For source 3 the second record is read on each pass and handed to
                // audioMixEncodeAndTransmit with mode 1 and gain 1.0.
                if (playbackRecord != null) {
                    try {
                        int read = playbackRecord.read(sources2, 0,
                                mixBufferSize);
                        if (recorder.isRecording()
                                && read > 0) {

                            recorder.audioMixEncodeAndTransmit(sources2,
                                    read, mixMode, mixGain, sampleRate,
                                    channelConfig);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                count++;
            }
        }

        private void initMixRecord(AudioParams ap) {
            // Same format mapping as prepare: 8 bits gives 8-bit PCM and anything else 16-bit; 1
            // channel gives mono and anything else stereo.
            int bitsPerSample = ap.getBitsPerSample() == 8 ? AudioFormat.ENCODING_PCM_8BIT
                    : AudioFormat.ENCODING_PCM_16BIT;
            int channel = ap.getChannels() == 1 ? AudioFormat.CHANNEL_IN_MONO
                    : AudioFormat.CHANNEL_IN_STEREO;
            sampleRate = ap.getSampleRate();
            mixBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    channel, bitsPerSample);
            playbackRecord = new AudioRecord(
                    MediaRecorder.AudioSource.CAMCORDER, sampleRate, channel,
                    bitsPerSample, mixBufferSize);
            channelConfig = ap.getChannels();
        }

        /**
         * 初始化录音（来源为 2、3 时录制系统播放的声音，为 3 时另开混音录音）
         */
        public void prepare(AudioParams ap, int audioSource)
                throws UnsupportedOperationException {
            int bitsPerSample = ap.getBitsPerSample() == 8 ? AudioFormat.ENCODING_PCM_8BIT
                    : AudioFormat.ENCODING_PCM_16BIT;
            int channel = ap.getChannels() == 1 ? AudioFormat.CHANNEL_IN_MONO
                    : AudioFormat.CHANNEL_IN_STEREO;

            // The minimum buffer size for the chosen format, reused as the record's buffer size
            // and as the read length in run.
            micBufferSize = AudioRecord.getMinBufferSize(ap.getSampleRate(), channel, bitsPerSample);
            int s = MediaRecorder.AudioSource.CAMCORDER;

            // From API 23 the builder is used; playback capture also needs API 29 and source 2 or
            // 3, and captures media-usage audio through the projection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioFormat audioFormat = new AudioFormat.Builder()
                        .setEncoding(bitsPerSample)
                        .setSampleRate(ap.getSampleRate())
                        .setChannelMask(channel)
                        .build();
                AudioRecord.Builder builder = new AudioRecord.Builder()
                        .setAudioFormat(audioFormat)
                        .setBufferSizeInBytes(micBufferSize);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (audioSource == 2 ||
                        audioSource == 3)) {
                    AudioPlaybackCaptureConfiguration.Builder builder1 =
                            new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
                    builder1.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
                    builder.setAudioPlaybackCaptureConfig(builder1.build());
                    // Source 3 adds the separate microphone record that run reads alongside.
                    if (audioSource == 3) {
                        initMixRecord(ap);
                    }

                } else
                    builder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);

                micRecord = builder.build();


            } else
                micRecord = new AudioRecord(s,
                        ap.getSampleRate(), channel, bitsPerSample, micBufferSize);
        }

        /**
         * running is set before start() so the loop does not exit at once; the caller then blocks
         * until run() signals. The thread starts under the lock, so its signal comes only once the
         * caller waits.
         */
        public void startRecord() {
            // Both records start before the thread, so run's first read finds them recording.
            micRecord.startRecording();
            if (playbackRecord != null)
                playbackRecord.startRecording();
            setRunning(true);
            synchronized (micRecord) {
                start();
                try {
                    micRecord.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
