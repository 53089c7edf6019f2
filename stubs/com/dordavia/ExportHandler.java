// Stand-in for the editor SDK's export (com.dordavia.ExportHandler), which drives the engine's
// encoder: nothing is encoded here. A GIF export takes the caller's scenes into a VirtualVideo and
// answers onSuccess with the path the GIF would have (the file is made, empty), or onCancel when
// there is nothing to export. What the last export was asked stays readable (getLastExport).
package com.dordavia;

import android.app.Activity;
import android.os.Environment;

import com.alvaza.VirtualVideo;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class ExportHandler {

    public interface ExportStatueCallBack {
        void addData(VirtualVideo virtualVideo);

        void onSuccess(String outPath);

        void onCancel();
    }

    private static String lastExport;
    private final Activity activity;
    private final ExportStatueCallBack callBack;

    public ExportHandler(Activity activity, ExportStatueCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
    }

    /** "WIDTHxHEIGHT FRAMERATEfps watermark|no watermark", or null before any export. */
    public static String getLastExport() {
        return lastExport;
    }

    public void onExportGIF(int width, int height, int frameRate, boolean haveWater) {
        VirtualVideo video = new VirtualVideo();
        callBack.addData(video);
        lastExport = String.format(Locale.ROOT, "%dx%d %dfps %s", width, height, frameRate, haveWater ? "watermark" : "no watermark");
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File out = new File(dir, "gif_" + System.currentTimeMillis() + ".gif");
        try {
            if (video.getScenes().isEmpty() || width <= 0 || height <= 0 || !(dir.exists() || dir.mkdirs()) || !out.createNewFile()) {
                callBack.onCancel();
                return;
            }
        } catch (IOException e) {
            callBack.onCancel();
            return;
        }
        video.release();
        callBack.onSuccess(out.getAbsolutePath());
    }
}
