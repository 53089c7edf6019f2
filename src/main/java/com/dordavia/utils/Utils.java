package com.dordavia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    private static final int THUMB_SIZE = 512;

    public static float ms2s(int ms) {
        return ms / 1000f;
    }

    public static int s2ms(float s) {
        return (int) (s * 1000);
    }

    /**
     * A PNG of the media (an image's picture, a video's first frame), at most THUMB_SIZE across, in
     * the cache; null when none can be made.
     */
    public static String fixThumb(Context context, MediaObject media) {
        Bitmap bitmap = null;
        int scale = Math.max(1, Math.max(media.getWidth(), media.getHeight()) / THUMB_SIZE);
        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(media.getMediaPath(), options);
        } else if (media.getWidth() > 0 && media.getHeight() > 0) {
            VirtualVideo video = new VirtualVideo();
            Scene scene = VirtualVideo.createScene();
            scene.addMedia(media);
            video.addScene(scene);
            bitmap = Bitmap.createBitmap(media.getWidth() / scale, media.getHeight() / scale, Bitmap.Config.ARGB_8888);
            if (!video.getSnapshot(context, 0, bitmap, true)) {
                bitmap.recycle();
                bitmap = null;
            }
            video.release();
        }
        if (bitmap == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "thumb_" + media.getMediaPath().hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
