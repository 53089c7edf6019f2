// Stand-in for the editor engine's key frame of a clip: its time and its four corners (0..1).
package com.alvaza.models;

import android.graphics.PointF;

public class AnimationObject implements Cloneable {

    private float atTime;
    private PointF lt = new PointF(), rt = new PointF(), rb = new PointF(), lb = new PointF();

    public AnimationObject(float atTime) {
        this.atTime = atTime;
    }

    public float getAtTime() {
        return atTime;
    }

    public PointF getLt() {
        return lt;
    }

    public PointF getRt() {
        return rt;
    }

    public PointF getRb() {
        return rb;
    }

    public PointF getLb() {
        return lb;
    }

    public void setPoints(PointF lt, PointF rt, PointF rb, PointF lb) {
        this.lt = lt;
        this.rt = rt;
        this.rb = rb;
        this.lb = lb;
    }

    @Override
    public AnimationObject clone() {
        AnimationObject copy = new AnimationObject(atTime);
        copy.setPoints(new PointF(lt.x, lt.y), new PointF(rt.x, rt.y), new PointF(rb.x, rb.y), new PointF(lb.x, lb.y));
        return copy;
    }
}
