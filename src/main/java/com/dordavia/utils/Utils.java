/*
 * Stateless helpers used around the recorder: converting between milliseconds and seconds,
 * formatting times, toasts, registering a finished video with the media store, deleting temp files
 * and writing a thumbnail PNG for an image or a video. The only mutable state is the MP4 metadata
 * flag, a static boolean set from outside.
 */
package com.dordavia.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.alvaza.VirtualVideo;
import com.alvaza.models.MediaObject;
import com.alvaza.models.MediaType;
import com.alvaza.models.Scene;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * The SDK's small helpers: time units and text, toasts, gallery, temp files, thumbnails.
 */
public class Utils {

    /**
     * Pixels the thumbnail's longer side may reach before the divisor stops doubling.
     */
    private static final int THUMB_SIZE = 512;
    private static boolean canWriteMP4Metadata = true;

    public static float ms2s(int ms) {
        // Float division keeps the fraction: 1500 gives 1.5.
        return ms / 1000f;
    }

    public static int s2ms(float s) {
        // Rounds to the nearest millisecond: 0.0625 s gives 62.5, rounded to 63.
        return Math.round(s * 1000);
    }

    public static void autoToastNomal(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static View getRootView(Activity activity) {
        // The decor view, the top of the window's view tree.
        return activity.getWindow().getDecorView();
    }

    /** The engine's own recorder (not Android's MediaRecorder) records. */
    public static boolean isUseInternalRecorder() {
        return true;
    }

    public static void setCanWriteMP4Metadata(boolean can) {
        canWriteMP4Metadata = can;
    }

    /**
     * "HH:mm:ss" with hours, else "mm:ss"; with tenths, ".t" after it.
     */
    public static String stringForTime(int ms, boolean hours, boolean tenths) {
        // Negative times count as zero.
        int s = Math.max(0, ms) / 1000;
        // With hours, two-digit hours always show: 3725000 ms gives "01:02:05"; without, minutes
        // run past 59 and the same time gives "62:05".
        String text = hours ? String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
        // Tenths are cut, not rounded: 65480 ms gives "01:05.4".
        return tenths ? text + "." + (Math.max(0, ms) % 1000) / 100 : text;
    }

    /**
     * Adds a video to the system gallery.
     */
    public static void insertToGallery(Context context, String path, int durationMs, int width, int height) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        // Inserts into the external video table; the scan broadcast then carries the new row's
        // uri, or the file's uri when the insert returned null.
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri != null ? uri : Uri.fromFile(file)));
    }

    /** Deletes a temp file; nothing for null. */
    public static void cleanTempFile(String path) {
        // Empty paths are skipped as well.
        if (path != null && !path.isEmpty()) {
            new File(path).delete();
        }
    }

    /**
     * A PNG of the media (an image's picture, a video's first frame), at most THUMB_SIZE across, in
     * the cache; null when none can be made.
     */
    public static String fixThumb(Context context, MediaObject media) {
        Bitmap bitmap = null;
        int scale = 1;
        // Doubles the divisor until the longer side fits: 1920x1080 gives 4 (1920 > 512, 1920 >
        // 1024, 1920 ≤ 2048), so the thumbnail is 480x270.
        while (Math.max(media.getWidth(), media.getHeight()) > THUMB_SIZE * scale) {
            scale *= 2;
        }
        if (media.getMediaType() == MediaType.MEDIA_IMAGE_TYPE) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The decoder takes the sample size as a divisor of each side, so a scale of 4 reads a
            // quarter of the width and height.
            options.inSampleSize = scale;
            bitmap = BitmapFactory.decodeFile(media.getMediaPath(), options);
        } else if (media.getWidth() > 0 && media.getHeight() > 0) {
            // A one-scene engine project around just this media, used only to take the frame at
            // time 0 and then released.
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
        // Named by the hash of the media's path, so the same media overwrites its earlier
        // thumbnail in the cache folder.
        File file = new File(context.getCacheDir(), "thumb_" + media.getMediaPath().hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
