/*
 * Static media helpers. playVideo forwards to SdkEntry. saveVideoThumbnail renders a frame of the
 * video at path and writes it over the file that MediaStore lists as the thumbnail for the id at
 * the end of the Uri.
 */
package com.solnero.recorder.sdk.rd;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.alvaza.VirtualVideo;
import com.alvaza.base.lib.utils.BitmapUtils;
import com.alvaza.exception.InvalidArgumentException;
import com.alvaza.models.MediaObject;
import com.alvaza.models.Scene;
import com.dordavia.api.SdkEntry;

/**
 * 辅助功能
 */
public class SDKUtils {

    public static void playVideo(Context context, String videoPath) {
        SdkEntry.playVideo(context, videoPath);
    }


    /**
     * 保存视频封面
     */
    static void saveVideoThumbnail(Context context, Uri uri, String path, int width, int height) {
        String filePath = uri.getPath();
        // The id is the last Uri path segment; for example, ".../video/media/42" gives "42".
        // Long.parseLong below throws NumberFormatException if that segment is not numeric.
        String videoId = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Only the call itself matters here: the returned bitmap is recycled at once, and the
        // thumbnail row is looked up later by the same id.
        Bitmap loadBitmap = MediaStore.Video.Thumbnails.getThumbnail(context.getContentResolver(),
                Long.parseLong(videoId), MediaStore.Video.Thumbnails.MINI_KIND, options);
        if (loadBitmap != null) {
            loadBitmap.recycle();
        }
        //获取视频封面
        VirtualVideo virtualVideo = new VirtualVideo();
        Scene scene = VirtualVideo.createScene();
        MediaObject mediaObject = null;
        try {
            mediaObject = new MediaObject(path);
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
            virtualVideo.release();
            return;
        }
        scene.addMedia(mediaObject);
        virtualVideo.addScene(scene);
        // The snapshot is half the given size in each direction; for example, 1280x720 gives a
        // 640x360 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width / 2, height / 2, Bitmap.Config.ARGB_8888);
        if (virtualVideo.getSnapshot(context, 0.2f, bitmap, false)) {
            // The thumbnail row is queried only when the snapshot succeeds. The first matching
            // row's DATA path is overwritten at quality 100, and if there is no row nothing is
            // written.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, null, MediaStore.Video.Thumbnails.VIDEO_ID + " = ?", new String[]{videoId}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    String thumbnailPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA));
                    try {
                        BitmapUtils.saveBitmapToFile(bitmap, 100, thumbnailPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        }
        // Both the bitmap and the VirtualVideo are released on every path after the MediaObject is
        // created, including a failed snapshot.
        bitmap.recycle();
        virtualVideo.release();
    }

}
