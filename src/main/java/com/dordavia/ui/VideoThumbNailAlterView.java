/*
 * Builds a row of frame bitmaps from a video engine object and draws them left to right, edge to
 * edge. setVirtualVideo must come before setStartThumb, and setStartThumb only yields frames once
 * the view has been laid out with a height.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of frames of a video, side by side over its length.
 */
public class VideoThumbNailAlterView extends View {

    private VirtualVideo mVirtualVideo;
    private float mAspect = 1f;
    private final List<Bitmap> mThumbs = new ArrayList<>();

    public VideoThumbNailAlterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * aspect: width / height of the video's frames.
     */
    public void setVirtualVideo(float aspect, VirtualVideo virtualVideo) {
        // A non-positive aspect falls back to 1, that is square frames.
        mAspect = aspect > 0 ? aspect : 1f;
        mVirtualVideo = virtualVideo;
    }

    /**
     * Takes the frames that fill the strip; a frame the engine cannot give is left out.
     */
    public void setStartThumb() {
        // Old frames are dropped first, so any early return below leaves an empty strip.
        mThumbs.clear();
        int height = getHeight(), width = (int) (height * mAspect);
        if (mVirtualVideo == null || height <= 0 || width <= 0) {
            return;
        }
        // Enough frames to cover the width, the last one may stick out: width 1000 and frame width
        // 180 give ceil(5.56) = 6.
        int count = (int) Math.ceil(getWidth() / (float) width);
        // The length is the sum of the durations of every media in every scene.
        float duration = 0;
        for (Scene scene : mVirtualVideo.getScenes()) {
            for (MediaObject media : scene.getAllMedia()) {
                duration += media.getDuration();
            }
        }
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Frame i is taken at length·i/count, so frames are spaced evenly from the start: 6
            // frames over a length of 12 are taken at 0, 2, 4, 6, 8 and 10.
            if (mVirtualVideo.getSnapshot(getContext(), duration * i / count, bitmap, true)) {
                mThumbs.add(bitmap);
            } else {
                // A failed frame's bitmap is freed at once; the strip just gets shorter, and later
                // frames move left with no gap.
                bitmap.recycle();
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0;
        for (Bitmap bitmap : mThumbs) {
            canvas.drawBitmap(bitmap, x, 0, null);
            x += bitmap.getWidth();
        }
    }
}
