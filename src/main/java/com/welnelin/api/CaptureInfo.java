package com.welnelin.api;

import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 捕捉信息设置
 * Capture information settings.
 */
public class CaptureInfo implements Parcelable {

    /**
     * 麦克风录音
     * microphone
     */
    public static final int CAPTURE_AUDIO_MICROPHONE = 1;
    /**
     * 其他App声音录音
     * other app.It only surpports over android q.
     */
    public static final int CAPTURE_AUDIO_ALL = 2;
    /**
     * 麦克风和其他App声音同时录制
     * microphone and other app.It only surpports over android q.It will be change to {@link #CAPTURE_AUDIO_MICROPHONE} when os below android q.
     */
    public static final int CAPTURE_AUDIO_MICROPHONE_AND_ALL = 3;

    public static final int DEFAULT_VALUE_FPS = 30;//30fps
    public static final boolean DEFAULT_VALUE_REC_AUDIO = false;

    private int audioSource;

    private int nWidth = 540;
    private int nHeight = 960;
    /**
     * 创建视频帧率
     * video fps.60 max
     */
    private int nFrameRate = DEFAULT_VALUE_FPS;
    /**
     * default:4M.50M Max.
     */
    private int nVideoEncodingBitRate = 4096000;

    private boolean muted = DEFAULT_VALUE_REC_AUDIO;
    /**
     * The default name uses the time this object was created, so each instance gets its own file
     * name.
     */
    private String mVideoPath = Environment.getExternalStorageDirectory()
            + "/Video_" + System.currentTimeMillis() + ".mp4";

    private String mWatermarkPath;
    private RectF mWaterRectF;
    /**
     * The constructors overwrite this initializer with a level-dependent value.
     */
    private int mSplitSize = 3500;

    /**
     * 获取音频源；麦克风，或麦克风和app内播放声音。
     * Get audio source;microphone,or microphone and other app.
     *
     * @return the audio source
     */
    public int getAudioSource() {
        return audioSource;
    }

    /**
     * 获取视频帧率<br>
     * fps
     *
     * @return the int
     */
    public int getFrameRate() {
        return nFrameRate;
    }

    /**
     * Gets height.
     *
     * @return the height
     */
    public int getHeight() {
        return nHeight;
    }

    /**
     * Gets split file size.
     *
     * @return the split file size
     */
    public int getSplitFileSize() {
        return mSplitSize;
    }

    /**
     * 获取视频编码率
     *
     * @return the video encoding bit rate
     */
    public int getVideoEncodingBitRate() {
        return nVideoEncodingBitRate;
    }

    /**
     * Gets video path.
     *
     * @return the video path
     */
    public String getVideoPath() {
        return mVideoPath;
    }

    /**
     * Gets water rect f.
     *
     * @return the water rect f
     */
    public RectF getWaterRectF() {
        return mWaterRectF;
    }

    /**
     * Gets watermark path.
     *
     * @return the watermark path
     */
    public String getWatermarkPath() {
        return mWatermarkPath;
    }

    /**
     * Gets width.
     *
     * @return the width
     */
    public int getWidth() {
        return nWidth;
    }

    /**
     * Is mute boolean.
     *
     * @return the boolean
     */
    public boolean isMuted() {
        return muted;
    }

    /**
     * 设置音频源
     * It only surpports over android q.when os below q,{@link #CAPTURE_AUDIO_ALL} and {@link #CAPTURE_AUDIO_MICROPHONE_AND_ALL} will be change to {@link #CAPTURE_AUDIO_MICROPHONE}
     * @see #CAPTURE_AUDIO_MICROPHONE
     * @see #CAPTURE_AUDIO_ALL
     * @see #CAPTURE_AUDIO_MICROPHONE_AND_ALL
     * @param audioSource the audio source
     */
    public void setAudioSource(int audioSource) {
        // Values outside 1..3 are ignored, keeping the previous source (microphone from the
        // default constructor).
        if (audioSource == CAPTURE_AUDIO_MICROPHONE || audioSource == CAPTURE_AUDIO_ALL || audioSource == CAPTURE_AUDIO_MICROPHONE_AND_ALL) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this.audioSource = audioSource;
            } else {
                // Below Android Q, other-app audio is not captured, so values 2 and 3 become
                // microphone-only (1).
                this.audioSource = (audioSource == CAPTURE_AUDIO_ALL || audioSource == CAPTURE_AUDIO_MICROPHONE_AND_ALL) ? CAPTURE_AUDIO_MICROPHONE : audioSource;
            }
        }

    }

    /**
     * frame.60 max
     *
     * @param frameRate the frame rate
     */
    public void setFrameRate(int frameRate) {
        // Only the upper bound is enforced: 90 becomes 60, but zero or negative values are stored
        // unchanged.
        this.nFrameRate = Math.min(60, frameRate);
    }

    /**
     * Sets height.
     *
     * @param height the height
     */
    public void setHeight(int height) {
        this.nHeight = height;
    }

    /**
     * 设置mute
     *
     * @param mute the mute
     */
    public void setMute(boolean mute) {
        this.muted = mute;
    }

    /**
     * api30 以下最大不超过3500.
     * Set pushing file size if push stream at the same time.It will split file if total record exceeding this value.
     * 10M min.below api30 max is 3500.
     * @param splitFileSize the split file size
     */
    public void setSplitSize(int splitFileSize) {
        // Floor is 10 on every level. Example: 5 becomes 10; 5000 stays 5000 on R and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.mSplitSize = Math.max(10, splitFileSize);
        } else {
            // Below R the value is also capped. Example: 5000 becomes 3500.
            this.mSplitSize = Math.min(3500, Math.max(10, splitFileSize));
        }
    }

    /**
     * Sets video encoding bit rate.
     * <50M.
     *
     * @param encodingBitRate the encoding bit rate
     */
    public void setVideoEncodingBitRate(int encodingBitRate) {//<50M
        // Cap is 50 * 1024 * 1024 = 52,428,800. The 4,096,000 default is under it; negative values
        // pass through.
        this.nVideoEncodingBitRate = Math.min(50 * 1024 * 1024, encodingBitRate);
    }

    /**
     * 设置视频存储路径
     *
     * @param videoPath the video path
     */
    public void setVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }

    /**
     * Sets water mark info.
     *
     * @param watermarkPath the watermark path
     * @param waterRectF    the water rect f
     */
    public void setWatermark(String watermarkPath, RectF waterRectF) {
        this.mWatermarkPath = watermarkPath;
        // Copies the rectangle, so later changes to the caller's RectF don't move the stored
        // watermark.
        this.mWaterRectF = new RectF(waterRectF);
    }

    /**
     * Sets width.
     *
     * @param width the width
     */
    public void setWidth(int width) {
        this.nWidth = width;
    }

    @Override
    public String toString() {
        return "CaptureInfo{" +
                "mAudioSource=" + audioSource +
                ", nWidth=" + nWidth +
                ", nHeight=" + nHeight +
                ", nFrameRate=" + nFrameRate +
                ", nVideoEncodingBitRate=" + nVideoEncodingBitRate +
                ", muted=" + muted +
                ", mVideoPath='" + mVideoPath + '\'' +
                ", mWatermarkPath='" + mWatermarkPath + '\'' +
                ", mWaterRectF=" + mWaterRectF +
                ", mSplitSize=" + mSplitSize +
                '}';
    }

    // Parcelable 对象序列化
    // Object Serialization

    /**
     * 反序列化流程
     *
     * @param in the in
     */
    protected CaptureInfo(Parcel in) {
        // Reads must follow exactly the order of writeToParcel; a mismatch shifts every later
        // field.
        audioSource = in.readInt();
        nWidth = in.readInt();
        nHeight = in.readInt();
        nFrameRate = in.readInt();
        nVideoEncodingBitRate = in.readInt();
        // Boolean travels as a byte, 1 for true and 0 for false, matching writeToParcel.
        muted = in.readByte() != 0;
        mVideoPath = in.readString();
        mWatermarkPath = in.readString();
        mWaterRectF = in.readParcelable(RectF.class.getClassLoader());
        mSplitSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {//注意顺序
        //不要忘记其他成员的序列化
        dest.writeInt(audioSource);
        dest.writeInt(nWidth);
        dest.writeInt(nHeight);
        dest.writeInt(nFrameRate);
        dest.writeInt(nVideoEncodingBitRate);
        dest.writeByte((byte) (muted ? 1 : 0));
        dest.writeString(mVideoPath);
        dest.writeString(mWatermarkPath);
        dest.writeParcelable(mWaterRectF, flags);
        dest.writeInt(mSplitSize);
    }

    /**
     * 序列化流程 静态类CREATOR实现了Parcelable.Creator接口
     * 必须使用public
     */
    public static final Creator<CaptureInfo> CREATOR = new Creator<CaptureInfo>() {
        @Override
        public CaptureInfo createFromParcel(Parcel in) {
            return new CaptureInfo(in);
        }

        @Override
        public CaptureInfo[] newArray(int size) {
            return new CaptureInfo[size];
        }
    };


    /**
     * Instantiates a new Capture info.
     */
    public CaptureInfo() {
        audioSource = CAPTURE_AUDIO_MICROPHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // R and above allow a much larger split size, and setSplitSize leaves it uncapped
            // there.
            mSplitSize = 100000;
        } else {
            // Below R the default equals the 3500 cap that setSplitSize enforces.
            mSplitSize = 3500;
        }
    }

}
