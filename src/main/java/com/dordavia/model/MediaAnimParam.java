/*
 * Keeps an ordered list of key frames. Each frame is an AnimationObject with a fixed angle and a
 * dstAngle that starts equal to it and may be changed later. getList hands out the live list, so
 * callers add and remove frames on it directly.
 */
package com.dordavia.model;

import com.alvaza.models.AnimationObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Key frames of a clip's animation, each with its angle as made and as moved.
 */
public class MediaAnimParam {

    private final List<IFrame> list = new ArrayList<>();

    public List<IFrame> getList() {
        return list;
    }

    public static class IFrame {
        private final AnimationObject animationObject;
        private final float angle;
        private float dstAngle;

        public IFrame(AnimationObject animationObject, float angle) {
            this.animationObject = animationObject;
            this.angle = angle;
            // dstAngle begins at the original angle, so a frame that was never moved reads the
            // same from both getters.
            dstAngle = angle;
        }

        public AnimationObject getAnimationObject() {
            return animationObject;
        }

        public float getAngle() {
            return angle;
        }

        public float getDstAngle() {
            return dstAngle;
        }

        public void setDstAngle(float dstAngle) {
            this.dstAngle = dstAngle;
        }
    }
}
