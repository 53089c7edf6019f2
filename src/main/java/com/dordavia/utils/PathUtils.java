package com.dordavia.utils;

import com.solnero.recorder.configs.AppConfig;

import java.io.File;

/**
 * Folders of the editor SDK.
 */
public class PathUtils {

    /**
     * The folder of the SDK's downloaded resources, under the app's external files folder; made if
     * missing.
     */
    public static String getAssetPath() {
        File dir = new File(AppConfig.INSTANCE.getExternalFilesPath(), "asset");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * A new photo file: in the app's pictures folder when it goes to the album, else a temp one.
     */
    public static String getShotPath(boolean saveToAlbum) {
        File dir = saveToAlbum ? new File(AppConfig.INSTANCE.getPicturePath()) : getTempDir();
        return new File(dir, "shot_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * A new temp video file (each take and each merge gets its own).
     */
    public static String getMp4FileNameForSdcard() {
        return new File(getTempDir(), "rec_" + System.nanoTime() + ".mp4").getAbsolutePath();
    }

    /**
     * Where an asset named name+ext is copied to.
     */
    public static String getAssetFileNameForSdcard(String name, String ext) {
        return new File(getAssetPath(), name + ext).getAbsolutePath();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    private static File getTempDir() {
        File dir = new File(AppConfig.INSTANCE.getExternalFilesPath(), "temp");
        dir.mkdirs();
        return dir;
    }
}
