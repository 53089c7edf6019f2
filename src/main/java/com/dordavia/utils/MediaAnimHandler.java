package com.dordavia.utils;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alvaza.models.AnimationObject;
import com.alvaza.models.MediaObject;

/**
 * Where a clip shows in the preview, and moving its key frames.
 */
public class MediaAnimHandler {

    /**
     * The clip's show rect (parts of the preview, 0..1); without one, the clip fitted whole into a
     * preview of width x height, centred; empty when sizes are unknown.
     */
    public static RectF getShowRectF(MediaObject media, int width, int height) {
        if (media.getShowRectF() != null) {
            return new RectF(media.getShowRectF());
        }
        if (width <= 0 || height <= 0 || media.getWidth() <= 0 || media.getHeight() <= 0) {
            return new RectF();
        }
        float scale = Math.min(width / (float) media.getWidth(), height / (float) media.getHeight());
        float w = media.getWidth() * scale / width / 2, h = media.getHeight() * scale / height / 2;
        return new RectF(0.5f - w, 0.5f - h, 0.5f + w, 0.5f + h);
    }

    /**
     * Moves a key frame's corners by (offX, offY) pixels, turns them by angleDelta and scales them by
     * scale about their centre, in a preview of width x height; returns the frame's new angle.
     */
    public static float fixAnimPointFs(int index, AnimationObject frame, int offX, int offY, int width, int height,
                                       float angleDelta, float angle, float scale) {
        float cx = (frame.getLt().x + frame.getRb().x) / 2 * width, cy = (frame.getLt().y + frame.getRb().y) / 2 * height;
        double radians = Math.toRadians(angleDelta);
        PointF[] corners = {frame.getLt(), frame.getRt(), frame.getRb(), frame.getLb()};
        PointF[] moved = new PointF[4];
        for (int i = 0; i < 4; i++) {
            float dx = (corners[i].x * width - cx) * scale, dy = (corners[i].y * height - cy) * scale;
            float x = (float) (dx * Math.cos(radians) - dy * Math.sin(radians)) + cx + offX;
            float y = (float) (dx * Math.sin(radians) + dy * Math.cos(radians)) + cy + offY;
            moved[i] = new PointF(x / width, y / height);
        }
        frame.setPoints(moved[0], moved[1], moved[2], moved[3]);
        return angle + angleDelta;
    }
}
