package com.dordavia.model;

import com.alvaza.models.MediaObject;
import com.dordavia.ui.SubInfo;

/**
 * A picture laid over the video (the watermark): its media, thumbnail, scale and time line.
 */
public class CollageInfo {

    private MediaObject mediaObject;
    private String thumbPath;
    private float disf = 1f;
    private final SubInfo subInfo;

    public CollageInfo(MediaObject mediaObject, String thumbPath, SubInfo subInfo) {
        this.mediaObject = mediaObject;
        this.thumbPath = thumbPath;
        this.subInfo = subInfo;
    }

    public CollageInfo(CollageInfo info) {
        this(info.mediaObject, info.thumbPath, info.subInfo);
        // The three-argument constructor leaves disf at 1, so the copy has to set it after the
        // this(...) call, or every copy would start unscaled.
        disf = info.disf;
    }

    public void setMedia(MediaObject mediaObject, String thumbPath) {
        this.mediaObject = mediaObject;
        this.thumbPath = thumbPath;
    }

    public MediaObject getMediaObject() {
        return mediaObject;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public float getDisf() {
        return disf;
    }

    public void setDisf(float disf) {
        this.disf = disf;
    }

    public SubInfo getSubInfo() {
        return subInfo;
    }

    /**
     * Shows from start to end (seconds) of the video.
     */
    public void fixMediaLine(float start, float end) {
        mediaObject.setTimelineRange(start, end);
    }
}
