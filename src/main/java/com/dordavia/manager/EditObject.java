package com.dordavia.manager;

import android.graphics.RectF;

/**
 * A video handed to the editor with its trim: the crop rectangle and the start and end (seconds).
 */
public class EditObject {

    public String path;
    public RectF cropRect;
    public float startTime;
    public float endTime;

    public EditObject(String path) {
        this.path = path;
    }
}
