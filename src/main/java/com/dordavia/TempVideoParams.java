/*
 * One lazily created, lock-guarded instance holds the session's video length and watermark. Every
 * caller of getInstance shares the same values until they are set again.
 */
package com.dordavia;

import com.dordavia.model.CollageInfo;

/**
 * State of the current editing session.
 */
public class TempVideoParams {

    private static TempVideoParams instance;
    private int editingVideoDuration;
    private CollageInfo watermark;

    public static synchronized TempVideoParams getInstance() {
        if (instance == null) {
            instance = new TempVideoParams();
        }
        return instance;
    }

    /** ms */
    public void setEditingVideoDuration(int duration) {
        editingVideoDuration = duration;
    }

    public CollageInfo getWatermark() {
        return watermark;
    }

    public void setWatermark(CollageInfo watermark) {
        this.watermark = watermark;
    }
}
