package com.dordavia.manager;

/**
 * Settings of the camera recorder screen. Times in seconds; 0 means no limit.
 */
public class CameraConfiguration {

    public boolean enablePlayMusic = true;
    public boolean enableAlbum = true;
    public boolean enableBeauty = true;
    public boolean enableFrontMirror = false;
    public boolean enableFaceU = false;
    public boolean useMultiShoot = false;
    public boolean isSaveToAlbum = false;
    public boolean enableWatermark = false;
    public boolean dafaultRearCamera = false;
    public boolean audioMute = false;
    public int videoMaxTime = 0;
    public int videoMinTime = 0;
    /** Seconds of the watermark header and trailer. */
    public float cameraOsdHeader = 0;
    public float cameraOsdEnd = 0;
    /** 0: as the preview; 1: portrait; else as the screen's lock. */
    public int orientation = 0;
    /** The face beauty resource pack. */
    public byte[] pack;
    /** Seconds between key frames. */
    public int recordVideoKeyFrameTime = 1;
    public String cloudMusicUrl = "";
    public String cloudMusicTypeUrl = "";
    public CloudAuthorizationInfo mCloudAuthorizationInfo;
    private int recordVideoFrameRate = 24;

    public int getRecordVideoFrameRate() {
        return recordVideoFrameRate;
    }
}
