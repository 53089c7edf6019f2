/*
 * Plain holder of a scene's background colour, background image path and blur amount, plus the
 * clip's angle and the rect it is shown in. Each getter returns what its setter stored: 0 or null
 * until set.
 */
package com.dordavia.model;

import android.graphics.RectF;

/**
 * Background settings kept with a scene (its tag): colour, image, blur and the clip's angle and rect.
 */
public class ExtSceneParam {

    private float bgBlur;
    private String bgPath;
    private int angle;
    private RectF mediaShowRectF;
    private int color;

    public float getBgBlur() {
        return bgBlur;
    }

    public void setBgBlur(float bgBlur) {
        this.bgBlur = bgBlur;
    }

    public String getBgPath() {
        return bgPath;
    }

    public void setBgPath(String bgPath) {
        this.bgPath = bgPath;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public RectF getMediaShowRectF() {
        return mediaShowRectF;
    }

    /**
     * Keeps the RectF it is given, not a copy, so later changes to that object show through this
     * getter too.
     */
    public void setMediaShowRectF(RectF mediaShowRectF) {
        this.mediaShowRectF = mediaShowRectF;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
